/*
 * Shows one card per StudentInfoModel with name, class and section, enrollment and admission
 * codes, a profile photo, learning hours and assignment progress, plus dashboard and delete
 * buttons. Clicks go to a ProfileDetailsListener: each button carries the row's current model in
 * its tag, set on every bind, so listeners attached once per inflated row act on whichever student
 * the recycled row now shows. The theme id and the main student's enrollment id are read from
 * shared preferences once in the constructor, so later changes are not seen by this adapter.
 * Photos use two image libraries, so each bind cancels or clears the other library's request on
 * the photo view before starting its own.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.ProfileDetailsListener;
import com.dalbenia.bharathi.model.AssignmentCountsModel;
import com.dalbenia.bharathi.model.LearningHoursModel;
import com.dalbenia.bharathi.model.StudentInfoModel;
import com.dalbenia.bharathi.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SiblingsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
    private Typeface fontMuseo;
	private ProfileDetailsListener listener;
	private ArrayList<StudentInfoModel> mSiblingsList=new ArrayList<StudentInfoModel>();
	private static final String TAG = SiblingsAdapter.class.getCanonicalName();

	public static class ViewHolder {
		TextView name;
		TextView className;
		TextView branchName;
		TextView mStudentCode;
		TextView mAdmissionNo;
		RelativeLayout mSiblingsRL;
		ImageView profilePic;
		ImageView imgDelete;
		TextView mLearningHours;
		TextView mTotalCompleted;
		TextView mOutOfTotal;
		TextView mDashBoard;
		ProgressBar mProgressbar;
	}

	private SharedPreferences mSharedPref;
	/**
	 * Kept as 1 when the preference holds no stored theme id.
	 */
	private int themeId = 1;
	/**
	 * Compared with each row's enrollment id to decide whether the delete icon shows; "0" is used
	 * when nothing is stored.
	 */
	private String mainStudentEnrollmentId;

	public SiblingsAdapter(Context context, ArrayList<StudentInfoModel> siblingsList, ProfileDetailsListener listener) {
		mContext = context;
		mSiblingsList = siblingsList;
		this.listener = listener;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
		mSharedPref = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
		mSharedPref.edit();
		themeId = mSharedPref.getInt("ThemeIdKey", themeId);
		mainStudentEnrollmentId = mSharedPref.getString("main_student_enrollment_id","0");
	}

	@Override
	public int getCount() {
		return mSiblingsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.list_item_siblings_new, null);

			holder.name = (TextView) view.findViewById(R.id.txv_name);
			holder.className = (TextView) view.findViewById(R.id.txv_class);
			holder.mStudentCode=(TextView)view.findViewById(R.id.txv_student_code);
			holder.branchName = (TextView) view.findViewById(R.id.txv_branch_name);
			holder.profilePic = (ImageView) view.findViewById(R.id.img_profile_pic);
			holder.mSiblingsRL =(RelativeLayout)view.findViewById(R.id.siblings_rl);
			holder.imgDelete =(ImageView)view.findViewById(R.id.img_delete);
			holder.mLearningHours = (TextView) view.findViewById(R.id.text_total_hours);
			holder.mTotalCompleted = (TextView) view.findViewById(R.id.txv_completed);
			holder.mOutOfTotal = (TextView) view.findViewById(R.id.txv_out_of_total);
			holder.mDashBoard = (TextView) view.findViewById(R.id.btn_dashboard);
			holder.mProgressbar = (ProgressBar) view.findViewById(R.id.progress_bar);
			holder.mAdmissionNo = (TextView) view.findViewById(R.id.txv_addmission_num);

			// Set to full once at inflation and never rebound, so every row's bar shows 100.
			holder.mProgressbar.setProgress(100);

			holder.name.setTypeface(fontMuseo);
			holder.className.setTypeface(fontMuseo);
			holder.mStudentCode.setTypeface(fontMuseo);
			holder.mAdmissionNo.setTypeface(fontMuseo);


			view.setTag(holder);

			// Attached once per inflated view; the model is taken from the tag rather than a
			// captured position, because a recycled row shows a different student later.
			holder.mDashBoard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StudentInfoModel model = (StudentInfoModel)v.getTag();
					if(listener != null){
						listener.navigateToNextScreen(model);

					}

				}
			});
			// Same tag lookup as the dashboard button, so the callback gets the model shown at
			// click time; with a null listener both clicks do nothing.
			holder.imgDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StudentInfoModel model = (StudentInfoModel)v.getTag();
					if(listener != null){
						listener.onProfileClickListener(model);

					}
				}
			});
		}
		else {
			holder = (ViewHolder) view.getTag();
		}

		StudentInfoModel model = mSiblingsList.get(position);
		// Both tags must be refreshed on every bind because the click listeners read them rather
		// than the position.
		holder.mDashBoard.setTag(model);
		holder.imgDelete.setTag(model);
		// Class and section are joined with " - " and parsed as HTML; by string concatenation a
		// null section shows as the text "null".
		holder.className.setText(Html.fromHtml(model.getClassName()+" - "+model.getSection()));
		holder.mStudentCode.setText(model.getStudentEnrollmentCode());

		String studentReferencesCode=model.getStudentReferencesCode();
		// Null, empty and the literal "null" count as missing; GONE collapses the admission number
		// line for those rows.
		if (studentReferencesCode != null && studentReferencesCode.length()>0 && !studentReferencesCode.equalsIgnoreCase("null")){
			holder.mAdmissionNo.setText(studentReferencesCode);
			holder.mAdmissionNo.setVisibility(View.VISIBLE);
		}else {
			holder.mAdmissionNo.setVisibility(View.GONE);
		}

		String photoUpload = model.getPhotoUpload();
		// With a usable URL, Glide loads it cropped to a circle; any Picasso request on this view
		// is cancelled first so a pending placeholder load from an earlier bind cannot replace the
		// photo.
		if (photoUpload != null && photoUpload.length() > 0 && !photoUpload.equalsIgnoreCase("null")){
			holder.profilePic.setVisibility(View.VISIBLE);
			Picasso.get().cancelRequest(holder.profilePic);
			Glide.with(mContext)
					.load(photoUpload)
					.apply(new RequestOptions().circleCrop())
					.into(holder.profilePic);

		}else {
			// Without a photo, Glide's request on the view is cleared so a late load cannot cover
			// the placeholder, then Picasso draws the bundled drawable resized to 75 by 76,
			// center-cropped and rounded, using the same drawable on error.
			Glide.with(mContext).clear(holder.profilePic);
			Picasso.get().load(R.drawable.nopicture)
					.error(R.drawable.nopicture)
					.transform(new RoundedTransformation(100, 2))
					.resize(75, 76)
					.centerCrop()
					.into(holder.profilePic);
		}
		holder.name.setText(Html.fromHtml(model.getFullName()));

		LearningHoursModel hourModel = model.getLearningHours();
		// Missing learning hours show 0, so a recycled row never keeps another student's value.
		if (hourModel != null) {
			holder.mLearningHours.setText(String.valueOf(hourModel.getReadTimeInHours()));	
		}
		else {
			holder.mLearningHours.setText(String.valueOf(0));
		}

		AssignmentCountsModel countModel = model.getAssignmentCounts();
		// With counts present the two views read as a fraction, e.g. 3 submitted of 10 shows "3"
		// then "/10"; without counts the total is blanked and 0 is shown.
		if (countModel != null) {
			holder.mTotalCompleted.setText(String.valueOf(countModel.getAssignmentSubmittedCount()));
			holder.mOutOfTotal.setText("/"+countModel.getTotalCount());
		} else {
			holder.mTotalCompleted.setText(String.valueOf(0));
			holder.mOutOfTotal.setText("");
		}

		// The main student's own profile cannot be removed
		if(model.getStudentEnrollmentId().equalsIgnoreCase(mainStudentEnrollmentId)){
			holder.imgDelete.setVisibility(View.GONE);
		}else{
			holder.imgDelete.setVisibility(View.VISIBLE);
		}

		return view;
	}
}

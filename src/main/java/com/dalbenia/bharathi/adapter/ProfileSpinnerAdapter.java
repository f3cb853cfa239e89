/*
 * Supplies rows for a list of students, each row showing the full name, the class with its
 * section, and a profile photo. getView reuses row views through a ViewHolder stored in the view's
 * tag and fills them from the list at the given position. A non-empty photo path is loaded with
 * Glide, and otherwise a bundled placeholder is loaded with Picasso. The constructor also reads a
 * main student enrollment id from shared preferences, which getView does not use.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.ProfileDetailsListener;
import com.dalbenia.bharathi.model.StudentInfoModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProfileSpinnerAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private SharedPreferences mSharedPref;
	private String mainStudentEnrollmentId;
	private Typeface fontMuseo;
	private static final String TAG = SiblingsAdapter.class.getName();
	private ProfileDetailsListener listener;

	private ArrayList<StudentInfoModel> mSiblingsList = new ArrayList<StudentInfoModel>();

	public ProfileSpinnerAdapter(Context context, ArrayList<StudentInfoModel> siblingsList) {
		super();
		mContext = context;
		mSiblingsList = siblingsList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
		mSharedPref = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
		mSharedPref.edit();
		// Returns "0" when the key has never been stored.
		mainStudentEnrollmentId = mSharedPref.getString("main_student_enrollment_id", "0");

	}

	@Override
	public int getCount() {
		return mSiblingsList.size();
	}

	@Override
	public StudentInfoModel getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
						ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated only when no recycled view is offered; otherwise the holder kept
		// in the view's tag is reused, which avoids repeating the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.list_item_sibings_data, null);

			holder.name = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.className = (TextView) convertView
					.findViewById(R.id.section);
			holder.profilePic = (ImageView) convertView
					.findViewById(R.id.profile_icon);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Class and section are joined with one space and parsed as HTML, so entities in either
		// field are decoded before display.
		holder.className.setText(Html.fromHtml(mSiblingsList.get(position).getClassName() + " " + mSiblingsList.get(position).getSection()));

		// A photo is loaded only when the path is neither null nor empty.
		if (mSiblingsList.get(position).getPhotoUpload() != null && mSiblingsList.get(position).getPhotoUpload().length() > 0) {
			holder.profilePic.setVisibility(View.VISIBLE);

			// Cancelling any pending Picasso placeholder load first stops it from overwriting the
			// Glide image in a recycled row; the else branch does the reverse with Glide.clear.
			Picasso.get().cancelRequest(holder.profilePic);
			Glide.with(mContext).load(mSiblingsList.get(position).getPhotoUpload()).into(holder.profilePic);
		} else {
			Glide.with(mContext).clear(holder.profilePic);
			// The placeholder is resized to 40 by 40 pixels and center-cropped, and the same
			// drawable serves as its error image.
			Picasso.get().load((R.drawable.nopicture)).error(R.drawable.nopicture).resize(40, 40).centerCrop().into(holder.profilePic);

		}
		holder.name.setText(Html.fromHtml(mSiblingsList.get(position).getFullName()));
		return convertView;
	}

	public static class ViewHolder {
		TextView name;
		TextView className;
		ImageView profilePic;

	}

}

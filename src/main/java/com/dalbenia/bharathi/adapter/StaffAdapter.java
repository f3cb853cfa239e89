/*
 * Renders StaffModelClass rows with name, type, subjects, an unread-message badge and a photo,
 * recycling rows through a ViewHolder kept in the view tag. Name, type and subjects each pass the
 * same test where null, empty or the text "null" counts as missing and shows "--", so a recycled
 * row never keeps a previous staff member's text. Photos load through Picasso after the stored
 * path is turned into URL form; rows without one cancel any pending load and show a bundled
 * drawable.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.StaffModelClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter class for Staff List
 *
 */
public class StaffAdapter extends BaseAdapter {

	ArrayList<StaffModelClass> mStaffList=new ArrayList<StaffModelClass>();
	private final LayoutInflater inflater;
	Context mContext;
    Typeface fontMuseo;

	public StaffAdapter(Context context, ArrayList<StaffModelClass> staffList) {
		mContext  = context;
		mStaffList = staffList;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
	}

	/**
	 * Holds a row's child views so rebinding avoids repeated lookups; only the name and type views
	 * get the custom font at inflation.
	 */
	public static class ViewHolder
	{
		TextView mStaffName;
		TextView mType;
		TextView mSubject;
		TextView mMsgCount;
		ImageView mImage;
	}

	@Override
	public int getCount() {
		return mStaffList.size();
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
           view = inflater.inflate(R.layout.list_item_staff, null);

           holder.mStaffName = (TextView) view.findViewById(R.id.staff_name);
           holder.mType = (TextView) view.findViewById(R.id.staff_type);
           holder.mSubject = (TextView) view.findViewById(R.id.staff_subject);
           holder.mMsgCount = (TextView) view.findViewById(R.id.message_count);
           holder.mImage = (ImageView) view.findViewById(R.id.staff_icon);

           holder.mStaffName.setTypeface(fontMuseo);
           holder.mType.setTypeface(fontMuseo);
           
	       view.setTag(holder);
	    } else{
	    	holder = (ViewHolder) view.getTag();
	    }
		
		//++++++++++++++Staff Name++++++++++++++++++++++++++//
		String staffName = mStaffList.get(position).getStaffname();
		// The "null" test here is case-sensitive, unlike the photo check below, so only lowercase
		// "null" is treated as missing.
		if (staffName != null && staffName.length() > 0 && !staffName.equals("") && !staffName.equals("null")){
			holder.mStaffName.setText(staffName);
		}else{
			holder.mStaffName.setText("--");
		}

		//++++++++++++++++Staff Type+++++++++++++++++++++++++//
		String type = mStaffList.get(position).getType();
		if (type != null && type.length() > 0 && !type.equals("") && !type.equals("null")){
			holder.mType.setText(type);
		}else{
			holder.mType.setText("--");
		}

		//++++++++++++++++++++++Subjects++++++++++++++++++++++++//
		String subjectsStr = mStaffList.get(position).getSubjectName();
		if (subjectsStr != null && subjectsStr.length() > 0 && !subjectsStr.equals("") && !subjectsStr.equals("null")){
			// The label is tinted through an HTML font tag and the value follows untinted, e.g.
			// "Subjects : Maths".
			holder.mSubject.setText(Html.fromHtml("<font color='#005be8'>Subjects : </font>" + subjectsStr));
		}else{
			holder.mSubject.setText(Html.fromHtml("<font color='#005be8'>Subjects : </font>" + "--"));
		}


		//++++++++++++++++Message Count++++++++++++++++++++++++//
		String msgCount = mStaffList.get(position).getMessageCount();
		// A count of "0" also hides the badge; INVISIBLE rather than GONE keeps its space so the
		// row layout does not shift.
		if (msgCount != null && msgCount.length() > 0 && !msgCount.equals("") && !msgCount.equals("0") && !msgCount.equals("null")){
			holder.mMsgCount.setText(msgCount);
			holder.mMsgCount.setVisibility(View.VISIBLE);
		}else{
			holder.mMsgCount.setText("");
			holder.mMsgCount.setVisibility(View.INVISIBLE);
		}
		
		//+++++++++++++++++++Staff Profile Pic+++++++++++++++++++++++++++//
		if(mStaffList.get(position).getPhotoUpload() != null && mStaffList.get(position).getPhotoUpload().length()>0 && !mStaffList.get(position).getPhotoUpload().equalsIgnoreCase("null")){
			String imagePath = mStaffList.get(position).getPhotoUpload();
			// Backslashes become forward slashes and spaces become %20, e.g. "uploads\staff
			// one.jpg" becomes "uploads/staff%20one.jpg", so the path can be loaded as a URL.
			imagePath = imagePath.replace("\\", "/").replace(" ", "%20");
			// Resized to 100 by 100 and center-cropped; loading into the view replaces any earlier
			// Picasso request on it.
			Picasso.get().load(imagePath).resize(100, 100).centerCrop().into(holder.mImage);
		}
		else{
			// Cancelling first stops a pending photo load from a previous bind from replacing the
			// default image.
			Picasso.get().cancelRequest(holder.mImage);
			holder.mImage.setImageResource(R.drawable.student);
		}

		return view;
	}

}

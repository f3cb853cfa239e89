/*
 * Fills a ListView with one line per teacher in an upcoming meeting. Each line is a green role
 * label followed by the teacher's name and the meeting's start and end times in parentheses.
 * getView reuses a recycled row through the ViewHolder kept in its tag. It picks the label from
 * the model's class-teacher flag and teacher type.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.StudentsUpcomingsPTMSaveDetailsModel;

import java.util.ArrayList;

public class PTMTeacherListAdapter extends BaseAdapter {

	public static class ViewHolder {
		TextView mDetails;
	}

	private Context mContext;
	private ArrayList<StudentsUpcomingsPTMSaveDetailsModel> StudentsUpcomingsPTMSaveDetailsList = new ArrayList<StudentsUpcomingsPTMSaveDetailsModel>();
	private LayoutInflater inflater;

	private static final String TAG = "com.dalbenia.bharathi.adapter.PTMTeacherListAdapter";

	public PTMTeacherListAdapter(Context context, ArrayList<StudentsUpcomingsPTMSaveDetailsModel> list) {
		this.mContext = context;
		this.StudentsUpcomingsPTMSaveDetailsList = list;
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return StudentsUpcomingsPTMSaveDetailsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;

		// A new row is inflated only when no recycled view is passed in. Its TextView is cached in
		// a ViewHolder stored as the row's tag, which the else branch reads back.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.list_item_ptm_teacher, null);
			viewHolder.mDetails = (TextView) view.findViewById(R.id.txv_details);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		StudentsUpcomingsPTMSaveDetailsModel li = StudentsUpcomingsPTMSaveDetailsList.get(pos);
		boolean isClassTeacher = li.getClassTeacher();
		Integer teacherType = li.getTeacherType();
		String sName = li.getFullName();

		// The class-teacher flag is checked before the type. Types 1 and 2 get their own labels,
		// and any other type value gets the Teacher3 label. For example, a non-class teacher of
		// type 2 shows "Subject Teacher2 : " in green, then the name and "(start - end)".
		if (isClassTeacher) {
			viewHolder.mDetails.setText(Html.fromHtml("<font color='#008000'>Class Teacher : </font>" + sName + "(" + li.getpTMStartTime() + " - " + li.getpTMEndTime() + ")"));
		} else if (teacherType == 1) {
			viewHolder.mDetails.setText(Html.fromHtml("<font color='#008000'>Subject Teacher1 : </font>" + sName + "(" + li.getpTMStartTime() + " - " + li.getpTMEndTime() + ")"));
		} else if (teacherType == 2) {
			viewHolder.mDetails.setText(Html.fromHtml("<font color='#008000'>Subject Teacher2 : </font>" + sName + "(" + li.getpTMStartTime() + " - " + li.getpTMEndTime() + ")"));
		} else  {
			viewHolder.mDetails.setText(Html.fromHtml("<font color='#008000'>Subject Teacher3 : </font>" + sName + "(" + li.getpTMStartTime() + " - " + li.getpTMEndTime() + ")"));
		}

		return view;
	}

}

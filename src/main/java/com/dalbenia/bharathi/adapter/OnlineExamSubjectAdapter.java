/*
 * Binds a list of online-exam subject records to list rows, one row per list entry. The
 * constructor loads one typeface from assets. On first use of a row, getView inflates it and
 * caches its seven TextViews in a ViewHolder stored as the view's tag, so recycled rows skip the
 * lookups. Each call then refills every field from the record at that position, reformatting the
 * exam date and hiding the timing line when it is empty.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.OnlineExamSubjectModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OnlineExamSubjectAdapter extends BaseAdapter {
	public Context mContext;
	public LayoutInflater inflater;
	ArrayList<OnlineExamSubjectModelClass> subjectList = new ArrayList<OnlineExamSubjectModelClass>();
	Typeface fontMuseo;
	

	public OnlineExamSubjectAdapter(Context applicationContext,
			ArrayList<OnlineExamSubjectModelClass> subjectList) {
		this.mContext = applicationContext;
		this.subjectList = subjectList;
		inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The typeface is picked by API level: 16 and above gets the museo asset and lower levels
		// get the Roboto asset. It is loaded once here and shared by every row this adapter
		// creates.
		if (Build.VERSION.SDK_INT >= 16) {
			fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");

		} else {
			fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
		}
	}
	
	/**
	 * The row count follows the list given to the constructor, which is held by reference, so its
	 * size is read on each call.
	 */
	public int getCount() {
		return subjectList.size();
	}

	public Object getItem(int position) {
			return null;

	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View mView = convertView;

		// A null convertView means there is no row to recycle, so a new row is inflated and its
		// views are found once. Otherwise the holder saved in the tag is reused.
		if (mView == null) {
			holder = new ViewHolder();
			mView = inflater.inflate(R.layout.list_item_online_exam_subject,
					null);
			// Assign all variables form here
			holder.mSubject = (TextView) mView
					.findViewById(R.id.txv_subject_name);
			holder.mSubjectDate = (TextView) mView
					.findViewById(R.id.txv_subject_date);
			holder.mNoOfQuestions = (TextView) mView
					.findViewById(R.id.txv_no_of_questions);
			holder.mMinMarks = (TextView) mView
					.findViewById(R.id.txv_min_marks);
			holder.mMaxMarks = (TextView) mView
					.findViewById(R.id.txv_max_marks);
			holder.mExamDuration = (TextView) mView
					.findViewById(R.id.txv_exam_duration);
			holder.mExamTiming = (TextView) mView
					.findViewById(R.id.txv_exam_timing);
			holder.mSubject.setTypeface(fontMuseo);
			holder.mSubjectDate.setTypeface(fontMuseo);
			holder.mNoOfQuestions.setTypeface(fontMuseo);
			holder.mMinMarks.setTypeface(fontMuseo);
			holder.mMaxMarks.setTypeface(fontMuseo);
			holder.mExamDuration.setTypeface(fontMuseo);
			holder.mExamTiming.setTypeface(fontMuseo);
			mView.setTag(holder);
		} else
			holder = (ViewHolder) mView.getTag();

		// Every field below is set on every call, because a recycled row still shows the values of
		// whatever position it displayed before.
		holder.mSubject.setText(Utility.fromHtml(subjectList.get(position).getSubjectName()));

		// The stored date is read as month/day/year with a 12-hour clock and an AM/PM marker, and
		// shown as day, short month name and four-digit year. Locale.US keeps the marker and month
		// names in English whatever the device language.
		SimpleDateFormat inputParser = new SimpleDateFormat(
				"MM/dd/yyyy hh:mm:ss a",Locale.US);
		SimpleDateFormat OutputFormatter = new SimpleDateFormat("dd MMM yyyy",Locale.US);
		Date parsed = null;
		try 
		{
			parsed =  inputParser.parse(subjectList.get(position).getSubjectExamDate());
			holder.mSubjectDate.setText(OutputFormatter.format(parsed));
		}
		catch (ParseException e) 
		{
			// On a parse failure the date text is cleared, so a recycled row does not keep the
			// previous row's date.
			holder.mSubjectDate.setText("");
			e.printStackTrace();
		}
		holder.mNoOfQuestions.setText(Utility.fromHtml("Number Of Questions: " + subjectList.get(position).getNumberOfQuestions()));
		holder.mMinMarks.setText(Utility.fromHtml("Min Marks: " + subjectList.get(position).getMinMarks()));
		holder.mMaxMarks.setText(Utility.fromHtml("Max Marks: " + subjectList.get(position).getMaxMarks()));
		// The " min" suffix is appended to the result of the fromHtml call, so the label set here
		// is built by string concatenation.
		holder.mExamDuration.setText(Utility.fromHtml("Exam Duration : " + subjectList.get(position).getExamDurationInMinutes()) + " min");
		// The timing line is shown only for a non-empty timing string. Both branches set
		// visibility, so a recycled row that was hidden reappears and one that was shown is hidden
		// again.
		if(subjectList.get(position).getExamTimings().length() > 0)
		{
			holder.mExamTiming.setText(Utility.fromHtml("Exam Timings : " + subjectList.get(position).getExamTimings()));
			holder.mExamTiming.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.mExamTiming.setVisibility(View.GONE);
		}
		return mView;
	}

	public static class ViewHolder {
		TextView mSubject;
		TextView mSubjectDate;
		TextView mNoOfQuestions;
		TextView mMinMarks;
		TextView mMaxMarks;
		TextView mExamDuration;
		TextView mExamTiming;
	}

}

/*
 * Shows one result row per subject: the subject name with scored and maximum marks, the percentage
 * and the rank. The constructor loads a typeface chosen by API level. On first inflate, getView
 * caches the three TextViews in a ViewHolder tag, and on every call it refills them from the
 * record at that position.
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
import com.dalbenia.bharathi.model.OnlineExamSubjectWiseResultModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OnlineExamSubjectWiseResultAdapter extends BaseAdapter {
	public Context mContext;
	public LayoutInflater inflater;
	ArrayList<OnlineExamSubjectWiseResultModelClass> subjectList = new ArrayList<OnlineExamSubjectWiseResultModelClass>();
	Typeface fontMuseo;
	

	public OnlineExamSubjectWiseResultAdapter(Context applicationContext,
			ArrayList<OnlineExamSubjectWiseResultModelClass> subjectList) 
	{
		this.mContext = applicationContext;
		this.subjectList = subjectList;
		inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (Build.VERSION.SDK_INT >= 16) {
			fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");

		} else {
			fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
		}
	}
	@Override
	public int getCount() {
		return subjectList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View mView = convertView;

		if (mView == null) {
			holder = new ViewHolder();
			mView = inflater.inflate(R.layout.list_item_online_exam_subject_wise_result,
					null);
			// Assign all variables form here
			holder.mSubject = (TextView) mView
					.findViewById(R.id.txv_subject_name);
			holder.mPercentage = (TextView) mView
					.findViewById(R.id.txv_percentage);
			holder.mRank = (TextView) mView
					.findViewById(R.id.txv_rank);
			// Only the subject line uses the bold style of the shared typeface.
			holder.mSubject.setTypeface(fontMuseo,Typeface.BOLD);
			holder.mPercentage.setTypeface(fontMuseo);
			holder.mRank.setTypeface(fontMuseo);
			mView.setTag(holder);
		} else
			holder = (ViewHolder) mView.getTag();

		// Marks use the "##.##" pattern, which keeps at most two decimals and drops trailing zeros
		// without capping the integer digits. So 45.0 out of 50.0 shows as "(45/50)" and 37.456
		// shows as "37.46".
		holder.mSubject.setText(Utility.fromHtml(subjectList.get(position).getSubjectName())+ " ("+new DecimalFormat("##.##").format(subjectList.get(position).getSubjectTotalMarks())+"/"+new DecimalFormat("##.##").format(subjectList.get(position).getSubjectTotalMax())+")");
		// The percentage uses the same pattern, so 87.5 gives "Percentage: 87.5%" and 100 gives
		// "Percentage: 100%".
		holder.mPercentage.setText("Percentage: " + new DecimalFormat("##.##").format(subjectList.get(position).getSubjectPercentage()) + "%");
		holder.mRank.setText(Utility.fromHtml("Rank: " + subjectList.get(position).getSubjectRank()));
		return mView;
	}

	public static class ViewHolder {
		TextView mSubject;
		TextView mPercentage;
		TextView mRank;
	}

}

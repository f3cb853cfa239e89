/*
 * Lists syllabus subjects, each row holding the subject name and a nested list of its chapters.
 * getView inflates a row on first use and keeps the name TextView and the nested
 * ExpandedListViewCustom in a ViewHolder tag. On every call it sets the name and gives the nested
 * list a new OnlineExamSyllabusChaptersAdapter built over that subject's chapter list, which
 * renders the chapters and their topics.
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
import com.dalbenia.bharathi.model.SyllabusChaptersModelClass;
import com.dalbenia.bharathi.model.SyllabusSubjectsModelClass;
import com.dalbenia.bharathi.utils.ExpandedListViewCustom;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class OnlineExamSyllabusAdapter extends BaseAdapter {
	public Context mContext;
	public LayoutInflater inflater;
	ArrayList<SyllabusSubjectsModelClass> subjectList = new ArrayList<SyllabusSubjectsModelClass>();
	Typeface fontMuseo;

	public OnlineExamSyllabusAdapter(Context applicationContext,
			ArrayList<SyllabusSubjectsModelClass> subjectList) 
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

		if (mView == null) 
		{
			holder = new ViewHolder();
			mView = inflater.inflate(R.layout.list_item_online_exam_syllabus,
					null);
			// Assign all variables form here
			holder.mSubject = (TextView) mView
					.findViewById(R.id.txv_subject_name);
			holder.mChapters = (ExpandedListViewCustom) mView
					.findViewById(R.id.lst_chapters);
			// The subject name is bold, while the chapter rows apply the plain typeface in their
			// own adapter.
			holder.mSubject.setTypeface(fontMuseo,Typeface.BOLD);
			mView.setTag(holder);
		} 
		else
		{
			holder = (ViewHolder) mView.getTag();
		}
		holder.mSubject.setText(Utility.fromHtml(subjectList.get(position).getSubjectName()));
		ArrayList<SyllabusChaptersModelClass> chapters = subjectList.get(position).getOnlineSyllabusChapters();
		// A fresh chapters adapter is created and set on every bind, not only when the row is
		// inflated, so a recycled row drops the previous subject's chapters. It shares this
		// adapter's context and reads the subject's chapter list directly.
		OnlineExamSyllabusChaptersAdapter adapter = new OnlineExamSyllabusChaptersAdapter(mContext,chapters);
		holder.mChapters.setAdapter(adapter);
		return mView;
	}

	public static class ViewHolder {
		TextView mSubject;
		ExpandedListViewCustom mChapters;
	}
}

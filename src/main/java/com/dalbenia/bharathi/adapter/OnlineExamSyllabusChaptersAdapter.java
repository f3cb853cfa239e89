/*
 * Renders the chapters of one syllabus subject, each row showing the chapter title and all of its
 * topic names in one TextView. OnlineExamSyllabusAdapter builds one per subject row. It loads the
 * same API-level-dependent typeface and uses a ViewHolder tag to reuse the two TextViews across
 * recycled rows.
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
import com.dalbenia.bharathi.model.SyllabusTopicsModelClass;

import java.util.ArrayList;

public class OnlineExamSyllabusChaptersAdapter extends BaseAdapter 
{
	public Context mContext;
	public LayoutInflater inflater;
	ArrayList<SyllabusChaptersModelClass> chaptersList = new ArrayList<SyllabusChaptersModelClass>();
	Typeface fontMuseo;

	public OnlineExamSyllabusChaptersAdapter(Context applicationContext,
			ArrayList<SyllabusChaptersModelClass> chaptersList) 
	{
		this.mContext = applicationContext;
		this.chaptersList = chaptersList;
		inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (Build.VERSION.SDK_INT >= 16) 
		{
			fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
		} 
		else 
		{
			fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
		}
	}

	@Override
	public int getCount() {
		return chaptersList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View mView = convertView;

		if (mView == null) 
		{
			holder = new ViewHolder();
			mView = inflater.inflate(
					R.layout.list_item_online_exam_syllabus_chapters, null);
			// Assign all variables form here
			holder.mChapters = (TextView) mView
					.findViewById(R.id.txv_chapters);
			holder.mTopics = (TextView) mView
					.findViewById(R.id.txv_topics);
			
			holder.mChapters.setTypeface(fontMuseo);
			holder.mTopics.setTypeface(fontMuseo);
			mView.setTag(holder);
		} 
		else
			holder = (ViewHolder) mView.getTag();
		
		// A chapter may have no topics; an empty topic list leaves the topics text
		// blank.
		ArrayList<SyllabusTopicsModelClass> topics = chaptersList.get(position).getOnlineSyllabusTopics();
		// The first topic seeds the string with no separator, and the loop from index 1 prefixes
		// each later topic with "\r". So topics A, B and C become "A\rB\rC", and a single topic is
		// shown alone.
		String inputAllTagsInCommaDelimiter = topics.isEmpty() ? "" : topics.get(0).getTopicName(); 
		
        for (int i =1; i<topics.size(); i++)
        {
      	  inputAllTagsInCommaDelimiter= inputAllTagsInCommaDelimiter +"\r"+topics.get(i).getTopicName();
        }
		// Both texts are set on every call, so a recycled row never keeps another chapter's title
		// or topics.
		holder.mChapters.setText(chaptersList.get(position).getChapter());
		holder.mTopics.setText(inputAllTagsInCommaDelimiter);
		return mView;
	}

	public static class ViewHolder {
		TextView mChapters;
		TextView mTopics;
	}
}

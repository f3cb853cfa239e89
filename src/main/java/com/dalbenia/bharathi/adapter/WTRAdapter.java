/*
 * Lists WTRModelClass items with month-year, event type name and event name. Tapping a row's
 * file-status view opens DetailEventActivity for that item. The click listener is attached only
 * when a row is first inflated. It finds its item through the position that getView writes into
 * the view's tag on every call, so a recycled row opens the item it currently shows.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.DetailEventActivity;
import com.dalbenia.bharathi.model.WTRModelClass;
import com.dalbenia.bharathi.utils.Constants;

import java.util.ArrayList;

public class WTRAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	public Context mContext;
	ArrayList<WTRModelClass> mList = new ArrayList<WTRModelClass>();
	Typeface fontMuseo;

	public WTRAdapter(Context context, ArrayList<WTRModelClass> mList) {
		super();
		this.mContext = context;
		this.mList = mList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loaded once per adapter from assets and applied only to the heading, when each row is
		// first inflated.
		fontMuseo = Typeface.createFromAsset(
				mContext.getAssets(), "museo_sans_500.ttf");
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_wtr, null);
			holder.month = (TextView) convertView.findViewById(R.id.month);
			holder.heading = (TextView) convertView.findViewById(R.id.event);
			holder.eventname = (TextView) convertView.findViewById(R.id.eventname);
			holder.mFileStatusImage = convertView.findViewById(R.id.filestatus_image);
			holder.heading.setTypeface(fontMuseo);
			holder.mFileStatusImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tag is the Integer stored by setTag(position) below; converting it to a
					// string and parsing it back gives the current index into mList.
					final int position = Integer.parseInt(view.getTag().toString().trim());
					final WTRModelClass item = mList.get(position);
					String EventTypeID = item.getEventTypeID();
					String EventTypeName = item.getEventTypeName();
					String EventName = item.getEventName();
					String MonthandYear = item.getMonthYear();
					String FilePath = item.getFilePath();
					Intent intent = new Intent(mContext, DetailEventActivity.class);
					// The extras carry the event type ID, the event name as "className", the type
					// name as "eventName", the month-year as "createdDate" and the file path.
					intent.putExtra("id", EventTypeID);
					intent.putExtra("className", EventName);
					intent.putExtra("eventName", EventTypeName);
					intent.putExtra("createdDate", MonthandYear);
					intent.putExtra("filepath", FilePath);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// The event type name is rendered as HTML, while the month-year is set as plain text.
		holder.heading.setText(Html.fromHtml(mList.get(position)
				.getEventTypeName()));
		holder.month.setText(mList.get(position)
				.getMonthYear());
		Constants.addLinkify(holder.eventname, mList.get(position).getEventName());
		holder.eventname.setText(Html.fromHtml(mList.get(position).getEventName()));
		// Rewritten on every bind so the shared listener resolves this row's current position, not
		// the one it was inflated for.
		holder.mFileStatusImage.setTag(position);
		notifyDataSetChanged();
		// Stores the bound row view on the model item for this position.
		mList.get(position).setView(convertView);

		return convertView;

	}

	public static class ViewHolder {
		TextView heading, month, eventname;
		TextView mFileStatusImage;
	}

}

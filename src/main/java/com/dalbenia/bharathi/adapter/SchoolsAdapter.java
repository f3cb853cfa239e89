/*
 * Feeds a list of Result entries to an AdapterView as grid cells, each showing a school name
 * parsed from HTML, a logo fetched with Picasso and a star icon. Rows are recycled through a
 * ViewHolder kept in the view tag, so getView must rebind every field on each call. The list given
 * to the constructor is held by reference and read on every count and bind.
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
import com.dalbenia.bharathi.model.Result;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter class for School List
 *
 */
public class SchoolsAdapter extends BaseAdapter {

	ArrayList<Result> mSchoolsList=new ArrayList<Result>();
	public LayoutInflater inflater;
	public Context mContext;
	Typeface fontMuseo;
	/**
	 * Reads the font asset once here, so each newly inflated row only applies it instead of
	 * loading the asset again.
	 */
	public SchoolsAdapter(Context context, ArrayList<Result> schoolsList) {
		mContext  = context;
		mSchoolsList = schoolsList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
	}

	/**
	 * Holds a row's child views so a recycled row skips the findViewById lookups.
	 */
	public static class ViewHolder {
		TextView headingEvent;
		ImageView mImageview;
		ImageView mStarImg;
	}

	@Override
	public int getCount() {
		return mSchoolsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSchoolsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids follow row order rather than the data.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A null view means there is no row to recycle, so one is inflated and its holder stored
		// in the tag; otherwise the holder stored on that earlier pass is reused.
		if (view == null) {
		    holder = new ViewHolder();
		    view = inflater.inflate(R.layout.list_item_schools_grid, null);
		    holder.headingEvent = (TextView) view.findViewById(R.id.school_name);
			holder.mImageview = (ImageView) view.findViewById(R.id.school_imageview_listitem);
			holder.mStarImg = (ImageView) view.findViewById(R.id.star_imageview_listitem);
			holder.headingEvent.setTypeface(fontMuseo);
			view.setTag(holder);
	    } else {
	        holder = (ViewHolder) view.getTag();
		}

		holder.headingEvent.setText(Html.fromHtml(mSchoolsList.get(position).getSchoolName()));
		String appLogoUrl=mSchoolsList.get(position).getAppLogoUrl();
	   	// Any earlier logo or pending load is cleared first, so a row without a URL shows the
	   	// layout's placeholder.
	   	Picasso.get().cancelRequest(holder.mImageview);
	   	holder.mImageview.setImageResource(android.R.drawable.ic_menu_gallery);
	   	// Only a non-null URL starts a load, and any exception thrown while starting it is caught
	   	// and printed, leaving the gallery icon set just above in place.
	   	if (appLogoUrl!=null)
		try {

			Picasso.get().load(appLogoUrl).into
					(holder.mImageview);

		} catch (Exception e) {
			e.printStackTrace();
		}


		String appPlayStoreUrl=mSchoolsList.get(position).getAppPlayStoreUrl();
		// The star shows only when a Play Store link is present: null, empty and the literal text
		// "null" in any case all hide it, and GONE frees its space in the cell.
		if (appPlayStoreUrl !=null && appPlayStoreUrl.length()>0 && !appPlayStoreUrl.equalsIgnoreCase("null")){
			holder.mStarImg.setVisibility(View.VISIBLE);
		}else {
			holder.mStarImg.setVisibility(View.GONE);
		}


		return view;
	}


}

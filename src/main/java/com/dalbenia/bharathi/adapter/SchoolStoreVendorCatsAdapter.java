/*
 * Lists one vendor's store categories, each row showing the category name above a nested item
 * list. Each bind builds a fresh SchoolStoreVendorCatItemsAdapter over that category's items and
 * passes on the isKit flag received at construction.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.SchoolStoreItemsVendorCatsModelClass;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreVendorCatsAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context mContext;
	private int pos;
	private Activity activity;
	private ArrayList<SchoolStoreItemsVendorCatsModelClass> itemCatsList = new ArrayList<SchoolStoreItemsVendorCatsModelClass>();
	private boolean isKit;
	private Typeface fontMuseo;

	public SchoolStoreVendorCatsAdapter(Context mContext, Activity activity,
			ArrayList<SchoolStoreItemsVendorCatsModelClass> itemCatsList,
			boolean isKit)
	{
		this.mContext = mContext;
		this.activity = activity;
		this.itemCatsList = itemCatsList;
		this.isKit = isKit;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        fontMuseo = Utility.getFontStyle(mContext);
	}

	@Override
	public int getCount()
	{
		return itemCatsList.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2)
	{
		pos = position;
		ViewHolder holder;

		// A new row looks up its name text and nested list once and keeps them in a holder on the
		// view's tag; a recycled view reads that holder back.
		if (view == null)
		{
			holder = new ViewHolder(); 

			view = inflater.inflate(R.layout.list_item_school_store_vendor_cats, null);
			holder.mCatName = (TextView) view.findViewById(R.id.txv_cat_name);
			holder.mItemsList = (NonScrollListView) view.findViewById(R.id.lst_item);

            // Style 1 is Typeface.BOLD, so category names appear bold in the shared font.
            holder.mCatName.setTypeface(fontMuseo, 1);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}
		
		SchoolStoreItemsVendorCatsModelClass ssivcmc = itemCatsList.get(pos);

		holder.mCatName.setText(ssivcmc.getSchoolStoreCategoryName());

		// A new item adapter is made on every bind, so a recycled row never keeps the items of the
		// category it showed before.
		SchoolStoreVendorCatItemsAdapter ssicliAdapter = new SchoolStoreVendorCatItemsAdapter(mContext, activity,
				ssivcmc.getSchoolStoreVendorCatItems(), isKit);
		holder.mItemsList.setAdapter(ssicliAdapter);

		return view;
	}

	public static class ViewHolder
	{
		TextView mCatName;
		NonScrollListView mItemsList;
	}
}

/*
 * Shows a list of chosen store items, one row each: the name with its quantity, a total price and,
 * for gender-specific items, the chosen size. Rows are recycled through a ViewHolder kept in each
 * view's tag, so view lookups and font setup run only when a row is first inflated. The isKit flag
 * is fixed at construction and hides the price on every row.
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
import com.dalbenia.bharathi.model.SchoolStoreItemsModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreSelectedItemsAdapter extends BaseAdapter
{
	public LayoutInflater inflater;
	public Context mContext;
	int pos;
	Activity activity;
	/**
	 * The constructor replaces this empty list with the caller's list, so getCount follows
	 * whatever the caller later adds to or removes from it.
	 */
	ArrayList<SchoolStoreItemsModelClass> itemCatsList = new ArrayList<SchoolStoreItemsModelClass>();
	boolean isKit;
	Typeface fontMuseo;

	public SchoolStoreSelectedItemsAdapter(Context mContext, Activity activity,
			ArrayList<SchoolStoreItemsModelClass> itemCatsList,
			boolean isKit)
	{
		this.mContext = mContext;
		this.activity = activity;
		this.itemCatsList = itemCatsList;
		this.isKit = isKit;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The font is loaded from the app's assets once here and shared by every row this adapter
        // inflates.
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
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

		// With no recycled view, a row is inflated, its four text views are found once and the
		// holder is stored on the view's tag for later reuse.
		if (view == null)
		{
			holder = new ViewHolder(); 

			view = inflater.inflate(R.layout.list_item_school_store_selected_items, null);
			holder.mItemName = (TextView) view.findViewById(R.id.txv_item_name);
			holder.mItemPrice = (TextView) view.findViewById(R.id.txv_item_price);
			holder.mSize = (TextView) view.findViewById(R.id.txv_size);
			holder.mQuantity = (TextView) view.findViewById(R.id.txv_quantity);

            holder.mItemName.setTypeface(fontMuseo);
            holder.mItemPrice.setTypeface(fontMuseo);
            holder.mSize.setTypeface(fontMuseo);
            holder.mQuantity.setTypeface(fontMuseo);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}
		
		// Every field below is rewritten on each bind, and each visibility is set in both
		// branches, because a recycled row still carries the previous item's text and visibility.
		SchoolStoreItemsModelClass ssimc = itemCatsList.get(pos);

		// The quantity is folded into the name line, so an item named Shirt with quantity 2 reads
		// "Shirt X 2", and the separate quantity field is hidden just below.
		holder.mItemName.setText(ssimc.getItemName() + " X " + ssimc.getSelectedItemQuantity());
        holder.mItemPrice.setText(Utility.getCurrency(mContext) + Utility.currencyFormat(mContext, ssimc.getTotal()));
		holder.mQuantity.setText("Quantity: " + ssimc.getSelectedItemQuantity());
		holder.mQuantity.setVisibility(View.GONE);

		// Size is shown only for gender-specific items with a real value; null, empty or the text
		// "null" in any case hides it, so "M" gives "Size: M" while "NULL" hides the field.
		if (ssimc.isGenderSpecific() && ssimc.getSelectedSize() != null
				&& ssimc.getSelectedSize().length() > 0
				&& !ssimc.getSelectedSize().equalsIgnoreCase("null"))
		{
			holder.mSize.setVisibility(View.VISIBLE);
			holder.mSize.setText("Size: " + ssimc.getSelectedSize());
		}
		else
		{
			holder.mSize.setVisibility(View.GONE);
		}

		if(isKit)
        {
            holder.mItemPrice.setVisibility(View.GONE);
        }
        else
        {
            holder.mItemPrice.setVisibility(View.VISIBLE);
        }

		return view;
	}

	public static class ViewHolder
	{
		TextView mItemName;
        TextView mItemPrice;
        TextView mSize;
        TextView mQuantity;
	}
}

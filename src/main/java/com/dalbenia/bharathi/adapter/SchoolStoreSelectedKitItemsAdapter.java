/*
 * Renders the chosen items of a kit as rows of name with quantity, total price and, for
 * gender-specific items, the chosen size. The list, context and isKit flag are fixed at
 * construction, and the shared font comes from Utility.getFontStyle. Each row view keeps its
 * ViewHolder in its tag, so a recycled view skips inflation and lookups and is only refilled.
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

public class SchoolStoreSelectedKitItemsAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context mContext;
	private int pos;
	private Activity activity;
	/**
	 * The constructor overwrites this default with the caller's list, which getCount and getView
	 * then read directly.
	 */
	private ArrayList<SchoolStoreItemsModelClass> itemCatsList = new ArrayList<SchoolStoreItemsModelClass>();
	private boolean isKit;
	private Typeface fontMuseo;

	public SchoolStoreSelectedKitItemsAdapter(Context mContext, Activity activity,
			ArrayList<SchoolStoreItemsModelClass> itemCatsList,
			boolean isKit)
	{
		this.mContext = mContext;
		this.activity = activity;
		this.itemCatsList = itemCatsList;
		this.isKit = isKit;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // One Typeface from Utility is kept for the adapter's lifetime and applied to each newly
        // inflated row.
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

		// Only a freshly inflated row gets its text views looked up and its font set; a recycled
		// view already has both and just needs the holder from its tag.
		if (view == null)
		{
			holder = new ViewHolder(); 

			view = inflater.inflate(R.layout.list_item_school_store_selected_kit_items, null);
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
		
		// Every text and visibility below is set on each bind, since a recycled row would
		// otherwise show the last item's values.
		SchoolStoreItemsModelClass ssimc = itemCatsList.get(pos);

		// With name Notebook and quantity 3 the line reads "Notebook X 3", which is why the
		// separate quantity field is hidden.
		holder.mItemName.setText(ssimc.getItemName() + " X " + ssimc.getSelectedItemQuantity());
        holder.mItemPrice.setText(Utility.getCurrency(mContext) + Utility.currencyFormat(mContext, ssimc.getTotal()));
		holder.mQuantity.setText("Quantity: " + ssimc.getSelectedItemQuantity());
		holder.mQuantity.setVisibility(View.GONE);

		// A size appears only when the item is gender-specific and the size is non-null, non-empty
		// and not the text "null" in any case; "L" shows as "Size: L".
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

		// In kit mode the per-item price is hidden; otherwise it is shown again, so a recycled row
		// never keeps the wrong state.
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

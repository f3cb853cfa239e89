/*
 * Shows the items of one store category as rows with name, sale price, quantity, optional
 * description, brand, colour and size, a language marker and an image loaded with Glide. Each
 * optional field is shown only when its text is real, and a missing image path falls back to a
 * bundled placeholder. Row views keep a ViewHolder in their tag, and the item model is given the
 * row's ImageView before the image is loaded into it. The isKit flag hides the price on every row.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.SchoolStoreItemsVendorCatItemsModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreVendorCatItemsAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context mContext;
	private int pos;
	private Activity activity;
	private ArrayList<SchoolStoreItemsVendorCatItemsModelClass> itemCatsList = new ArrayList<SchoolStoreItemsVendorCatItemsModelClass>();
	private boolean isKit;
	private Typeface fontMuseo;

	public SchoolStoreVendorCatItemsAdapter(Context mContext, Activity activity,
											ArrayList<SchoolStoreItemsVendorCatItemsModelClass> itemCatsList,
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

		if (view == null)
		{
			holder = new ViewHolder(); 

			// A new row has all ten child views found once; the two texts set with style 1
			// (Typeface.BOLD) and the language marker are bold, the rest use the regular font.
			view = inflater.inflate(R.layout.list_item_school_store_vendor_cat_items, null);
			holder.mItemName = (TextView) view.findViewById(R.id.txv_item_name);
			holder.mItemPrice = (TextView) view.findViewById(R.id.txv_item_price);
			holder.mColor = (TextView) view.findViewById(R.id.txv_color);
            holder.mSize = (TextView) view.findViewById(R.id.txv_size);
            holder.mQuantity = (TextView) view.findViewById(R.id.txv_quantity);
            holder.mDescription = (TextView) view.findViewById(R.id.txv_description);
            holder.mIsLanguage = (TextView) view.findViewById(R.id.txv_is_language);
            holder.mBrand = (TextView) view.findViewById(R.id.txv_brand);
			holder.mImage = (ImageView) view.findViewById(R.id.img_item);
			holder.mImageRL = (RelativeLayout) view.findViewById(R.id.rl_img_item);

            holder.mItemName.setTypeface(fontMuseo, 1);
            holder.mItemPrice.setTypeface(fontMuseo, 1);
            holder.mColor.setTypeface(fontMuseo);
            holder.mSize.setTypeface(fontMuseo);
            holder.mQuantity.setTypeface(fontMuseo);
            holder.mDescription.setTypeface(fontMuseo);
            holder.mBrand.setTypeface(fontMuseo);
            holder.mIsLanguage.setTypeface(fontMuseo, 1);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		// The image container is tagged with the current position each bind, so a handler on a
		// recycled row reads the item shown now.
		holder.mImageRL.setTag(pos);
		SchoolStoreItemsVendorCatItemsModelClass ssivcimc = itemCatsList.get(pos);
		// The model keeps a reference to this row's ImageView, and the Glide calls below load
		// through that reference, so the image lands in the view being bound.
		ssivcimc.setmImage(holder.mImage);
		holder.mItemName.setText(ssivcimc.getItemName());
        holder.mItemPrice.setText(Utility.getCurrency(mContext) + Utility.currencyFormat(mContext, ssivcimc.getSalePrice()));
        // The quantity line reads, for example, "Quantity: 2" for a sale quantity of 2.
        holder.mQuantity.setText("Quantity: " + ssivcimc.getSaleQuantity());

		// Both branches set visibility because a recycled row may still show the marker from an
		// earlier language item.
		if (ssivcimc.isLanguage())
		{
			holder.mIsLanguage.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.mIsLanguage.setVisibility(View.GONE);
		}

		String description = ssivcimc.getItemDesctiption();

        // A description is shown only when non-null, non-empty and not the text "null" in any
        // case; otherwise the field is hidden.
        if (description != null && description.length() > 0 && !description.equalsIgnoreCase("null"))
        {
            holder.mDescription.setVisibility(View.VISIBLE);
            holder.mDescription.setText(description);
        }
        else
        {
            holder.mDescription.setVisibility(View.GONE);
        }

		String brand = ssivcimc.getBrand();

		if (brand != null && brand.length() > 0 && !brand.equalsIgnoreCase("null"))
		{
			holder.mBrand.setVisibility(View.VISIBLE);
			holder.mBrand.setText(brand);
		}
		else
		{
			holder.mBrand.setVisibility(View.GONE);
		}

		String colour = ssivcimc.getColour();

		// Colour also treats "0" as absent, so "Blue" shows as "Colour: Blue" while "0" or "null"
		// hides the field.
		if (colour != null && colour.length() > 0 && !colour.equalsIgnoreCase("null") && !colour.equalsIgnoreCase("0"))
		{
			holder.mColor.setVisibility(View.VISIBLE);
			holder.mColor.setText("Colour: " + colour);
		}
		else
		{
			holder.mColor.setVisibility(View.GONE);
		}

		String size = ssivcimc.getSize();

		// Here gender specificity is an int flag, and only the value 1 lets a size show; "S" then
		// reads "Size: S".
		if (ssivcimc.getIsGenderSpecific() == 1 && size != null
				&& size.length() > 0
				&& !size.equalsIgnoreCase("null"))
		{
			holder.mSize.setVisibility(View.VISIBLE);
			holder.mSize.setText("Size: " + size);
		}
		else
		{
			holder.mSize.setVisibility(View.GONE);
		}

		String imgPath = ssivcimc.getImagePath();

		// An image path that is null, empty or the text "null" loads the bundled placeholder in
		// place of a remote image.
		if (imgPath != null && imgPath.length() > 0 && !imgPath.equalsIgnoreCase("null"))
		{
			Glide.with(mContext).load(imgPath).into(ssivcimc.getmImage());
			ssivcimc.getmImage().setVisibility(View.VISIBLE);
		}
		else
		{
			Glide.with(mContext).load(R.drawable.noimage).into(ssivcimc.getmImage());
		}

		// Kit rows hide the per-item price, and other rows show it again so recycling cannot carry
		// over the hidden state.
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
		TextView mColor;
        TextView mSize;
        TextView mQuantity;
        TextView mDescription;
        TextView mIsLanguage;
        TextView mBrand;
        ImageView mImage;
        RelativeLayout mImageRL;
	}
}

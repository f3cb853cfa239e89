/*
 * Binds kit items through a reusable view holder. The check image carries its row position as its
 * tag, and its listener flips that item's selected flag in the shared list. It then redraws the
 * whole adapter and asks the host screen to recount. Price and quantity each fall back between the
 * assigned and the selected value per item. Only the two kit activities are told to recount; any
 * other host just sees the redraw.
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
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.SchoolStoreKitCatVendorWiseItemsActivity;
import com.dalbenia.bharathi.activity.SchoolStoreKitCatWiseItemsActivity;
import com.dalbenia.bharathi.model.SchoolStoreItemsModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

/**
 * Items of one kit sub-category (or of one vendor in it) as list rows or grid cells. Tapping the
 * check mark selects or clears an item; items whose selection is not enabled are always part of
 * the kit and show a locked check. After each change the hosting kit screen recounts its cart.
 */
public class SchoolStoreKitItemsAdapter extends BaseAdapter {

    private Context mContext;
    private Activity activity;
    /**
     * The caller's own list; selected flags toggled here are set on these same objects, so anyone
     * holding the list sees the change.
     */
    private ArrayList<SchoolStoreItemsModelClass> items = new ArrayList<>();
    private String from;
    private boolean isList;
    private int academicYearId;
    private LayoutInflater inflater;
    private Typeface fontMuseo;

    public SchoolStoreKitItemsAdapter(Context context, Activity activity, ArrayList<SchoolStoreItemsModelClass> items,
                                      String from, boolean isList, int academicYearId) {
        this.mContext = context;
        this.activity = activity;
        this.items = items;
        this.from = from;
        this.isList = isList;
        this.academicYearId = academicYearId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(isList ? R.layout.list_item_school_store_kit_item
                    : R.layout.grid_item_school_store_kit_item, null);
            holder.mItemName = (TextView) convertView.findViewById(R.id.txv_item_name);
            holder.mItemPrice = (TextView) convertView.findViewById(R.id.txv_item_price);
            holder.mItemQuantity = (TextView) convertView.findViewById(R.id.txv_item_quantity);
            holder.mItemSize = (TextView) convertView.findViewById(R.id.txv_item_size);
            holder.mSelect = (ImageView) convertView.findViewById(R.id.img_select);

            holder.mItemName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mItemPrice.setTypeface(fontMuseo);
            holder.mItemQuantity.setTypeface(fontMuseo);
            holder.mItemSize.setTypeface(fontMuseo);

            // Attached once per inflated view; the row is found through the tag at tap time, not
            // captured here.
            holder.mSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer set in getView; toString and parseInt turn it back
                    // into the row index.
                    int pos = Integer.parseInt(v.getTag().toString());
                    SchoolStoreItemsModelClass item = items.get(pos);
                    // Items with selection disabled ignore taps, so their selected flag is never
                    // changed here.
                    if (item.getIsEnableItemSelection() == 0) {
                        return;
                    }
                    item.setSelected(!item.isSelected());
                    // Redraws first so the check image matches the new flag, then the host
                    // recounts using the updated flags.
                    notifyDataSetChanged();
                    updateCartCount();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rewritten on every bind so that a recycled view's check points at the row it now shows.
        holder.mSelect.setTag(position);
        SchoolStoreItemsModelClass item = items.get(position);

        holder.mItemName.setText(item.getItemName());

        // Uses the assigned price unless the item is not kit-priced and has a positive size price.
        // Example: assigned 250, isKitPrice 0, size price 300 shows 300; with isKitPrice 1 it
        // shows 250.
        double rate = item.getAssignedItemPrice();
        if (item.getIsKitPrice() == 0 && item.getSelectedSizePrice() > 0) {
            rate = item.getSelectedSizePrice();
        }
        holder.mItemPrice.setText(Utility.getCurrency(mContext) + Utility.currencyFormat(mContext, rate));

        // A positive selected quantity overrides the assigned one. Example: assigned 1, selected 3
        // shows "Qty: 3"; selected 0 shows "Qty: 1".
        int quantity = item.getAssignedItemQuantity();
        if (item.getSelectedItemQuantity() > 0) {
            quantity = item.getSelectedItemQuantity();
        }
        holder.mItemQuantity.setText("Qty: " + quantity);

        String size = "";
        if (Utility.isStringHasValue(item.getSelectedSize())) {
            size = "Size: " + item.getSelectedSize();
        }
        if (Utility.isStringHasValue(item.getSelectedColour())) {
            // Adds the separator only after a size. Example: "Size: M, Colour: Red", or just
            // "Colour: Red" when there is no size.
            size = size + (size.length() > 0 ? ", " : "") + "Colour: " + item.getSelectedColour();
        }
        if (size.length() > 0) {
            holder.mItemSize.setText(size);
            holder.mItemSize.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so a recycled view does not keep the previous row's size.
            holder.mItemSize.setVisibility(View.GONE);
        }

        // The locked check wins over the selected flag, so a disabled item never shows the plain
        // tick or the empty box.
        if (item.getIsEnableItemSelection() == 0) {
            holder.mSelect.setImageResource(R.drawable.disabled_check);
        } else if (item.isSelected()) {
            holder.mSelect.setImageResource(R.drawable.check_box);
        } else {
            holder.mSelect.setImageResource(R.drawable.uncheck);
        }

        return convertView;
    }

    /**
     * The kit screen shows how many items are in its cart.
     */
    private void updateCartCount() {
        // Chosen by the host's runtime type. Other hosts get no recount.
        if (activity instanceof SchoolStoreKitCatWiseItemsActivity) {
            ((SchoolStoreKitCatWiseItemsActivity) activity).updateCartCount();
        } else if (activity instanceof SchoolStoreKitCatVendorWiseItemsActivity) {
            ((SchoolStoreKitCatVendorWiseItemsActivity) activity).updateCartCount();
        }
    }

    public static class ViewHolder {
        TextView mItemName, mItemPrice, mItemQuantity, mItemSize;
        ImageView mSelect;
    }
}

/*
 * Binds each row through a view holder that is reused when a view is recycled. The click listener
 * is attached once, when a view is first inflated, and it reads the holder's current position at
 * tap time. Because of this, a recycled view always opens the item it now shows. The cart summary
 * line is built from the item's selected size, colour and quantity, and is hidden when nothing is
 * chosen.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.SchoolStoreIndividualItemDetailActivity;
import com.dalbenia.bharathi.model.SchoolStoreIndividualItemsModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

/**
 * Individual store items of one category as list rows (isList) or grid cells, each showing the size,
 * colour and quantity chosen in the student's cart, which SchoolStoreIndividualItemsFragment copies
 * onto the items. Tapping an item opens SchoolStoreIndividualItemDetailActivity with the item and the
 * cart (cartItems, the cart as JSON).
 */
public class SchoolStoreIndividualItemsAdapter extends BaseAdapter {

    private Context mContext;
    private Activity activity;
    /**
     * The caller's list object itself is kept, not a copy, so getView reads whatever that list
     * holds when each row is drawn.
     */
    private ArrayList<SchoolStoreIndividualItemsModelClass> items = new ArrayList<>();
    private boolean isList;
    private int academicYearId;
    /**
     * Never read here; it is handed unchanged to the detail screen with every tap.
     */
    private String cartItems;
    private LayoutInflater inflater;
    private Typeface fontMuseo;

    public SchoolStoreIndividualItemsAdapter(Context context, Activity activity, ArrayList<SchoolStoreIndividualItemsModelClass> items,
                                             boolean isList, int academicYearId, String cartItems) {
        this.mContext = context;
        this.activity = activity;
        this.items = items;
        this.isList = isList;
        this.academicYearId = academicYearId;
        this.cartItems = cartItems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row.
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
            // The layout is picked once per inflation from isList. Both layouts must contain
            // txv_item_name and txv_in_cart, or the lookups below return null.
            convertView = inflater.inflate(isList ? R.layout.list_item_school_store_individual_item
                    : R.layout.grid_item_school_store_individual_item, null);
            holder.mItemName = (TextView) convertView.findViewById(R.id.txv_item_name);
            holder.mInCart = (TextView) convertView.findViewById(R.id.txv_in_cart);
            holder.mItemName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mInCart.setTypeface(fontMuseo);

            // Added only to newly inflated views; a recycled view keeps its first listener. The
            // tag set below is what tells that listener which row it now belongs to.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = ((ViewHolder) v.getTag()).position;
                    Intent intent = new Intent(activity, SchoolStoreIndividualItemDetailActivity.class);
                    // The item goes across as a Gson JSON string under "Item", so the detail
                    // screen must parse it back into the same model type.
                    intent.putExtra("Item", new Gson().toJson(items.get(pos)));
                    intent.putExtra("CartItems", cartItems);
                    intent.putExtra("AcademicYearId", academicYearId);
                    activity.startActivity(intent);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rewritten on every bind, including recycled views, so that a tap resolves to the row
        // just drawn rather than the one the view first showed.
        holder.position = position;

        SchoolStoreIndividualItemsModelClass item = items.get(position);
        holder.mItemName.setText(item.getItemName());

        // Example: size "M", no colour, quantity 2 gives "Size: M, Qty: 2". A quantity of 0 or
        // less hides the line.
        if (item.getSelectedItemQuantity() > 0) {
            String chosen = "";
            if (Utility.isStringHasValue(item.getSelectedSize())) {
                chosen = "Size: " + item.getSelectedSize() + ", ";
            }
            if (Utility.isStringHasValue(item.getSelectedColour())) {
                chosen = chosen + "Colour: " + item.getSelectedColour() + ", ";
            }
            holder.mInCart.setText(chosen + "Qty: " + item.getSelectedItemQuantity());
            holder.mInCart.setVisibility(View.VISIBLE);
        } else {
            // Set explicitly because a recycled view may still show the previous row's summary.
            holder.mInCart.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView mItemName, mInCart;
        /**
         * Row last bound into this view, read by the click listener.
         */
        int position;
    }
}

/*
 * Lists the items the user has selected, with name, total price, quantity, optional size and
 * colour, and a delete icon. Rows are inflated once per recycled view and keep their child views
 * in a ViewHolder stored as the tag. The item model for the current position is attached to the
 * delete icon on each bind. Tapping the icon hands that item's cart id to the DeleteCartItem
 * callback given to the constructor. The adapter does not change its own list when an item is
 * deleted; updating the list and the display is up to the callback's owner.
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
import com.dalbenia.bharathi.interfaces.DeleteCartItem;
import com.dalbenia.bharathi.model.SchoolStoreItemsModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreSelectedIndividualItemsAdapter extends BaseAdapter {

    private ArrayList<SchoolStoreItemsModelClass> itemCatsList = new ArrayList<>();
    private Context mContext;
    private Activity activity;
    private LayoutInflater inflater = null;
    private int pos;
    /**
     * The callback is supplied by the owner and is called with the cart id of the row whose delete
     * icon was tapped.
     */
    private DeleteCartItem deleteCartItem;
    private Typeface fontMuseo;

    public SchoolStoreSelectedIndividualItemsAdapter(Context context, Activity activity,
                                                     ArrayList<SchoolStoreItemsModelClass> itemCatsList, DeleteCartItem deleteCartItem) {
        this.mContext = context;
        this.activity = activity;
        this.itemCatsList = itemCatsList;
        this.deleteCartItem = deleteCartItem;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(context);
    }

    @Override
    public int getCount() {
        return itemCatsList.size();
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
        ViewHolder holder = null;
        View view = convertView;
        pos = position;
        // Typefaces and the delete listener are set only for newly inflated rows.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_school_store_selected_individual_items, null);

            holder.mItemName = (TextView) view.findViewById(R.id.txv_item_name);
            holder.mItemPrice = (TextView) view.findViewById(R.id.txv_item_price);
            holder.mSize = (TextView) view.findViewById(R.id.txv_size);
            holder.mColour = (TextView) view.findViewById(R.id.txv_colour);
            holder.mQuantity = (TextView) view.findViewById(R.id.txv_quantity);
            holder.mDelete = (ImageView) view.findViewById(R.id.img_delete);

            holder.mItemName.setTypeface(fontMuseo);
            holder.mItemPrice.setTypeface(fontMuseo);
            holder.mSize.setTypeface(fontMuseo);
            holder.mColour.setTypeface(fontMuseo);
            holder.mQuantity.setTypeface(fontMuseo);

            // One listener per row reads the item from the icon's tag instead of capturing it, so
            // it stays correct when the row is recycled.
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchoolStoreItemsModelClass schoolStoreItemsModelClass = (SchoolStoreItemsModelClass) v.getTag();
                    // Only the cart id is passed on; this adapter neither removes the row nor
                    // refreshes itself here.
                    deleteCartItem.deleteCartItem(schoolStoreItemsModelClass.getCartId());
                }
            });

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SchoolStoreItemsModelClass schoolStoreItemsModelClass = itemCatsList.get(pos);

        // The icon's tag is reset on every bind so delete acts on the item the row now shows.
        holder.mDelete.setTag(schoolStoreItemsModelClass);

        holder.mItemName.setText(schoolStoreItemsModelClass.getItemName());
        // The price text is the currency string from Utility followed by the item total, formatted
        // by Utility.currencyFormat.
        holder.mItemPrice.setText(Utility.getCurrency(mContext) + Utility.currencyFormat(mContext, schoolStoreItemsModelClass.getTotal()));
        // A selected quantity of 2, for example, shows as "Quantity: 2".
        holder.mQuantity.setText("Quantity: " + schoolStoreItemsModelClass.getSelectedItemQuantity());

        // A size that is null, empty or the literal "null" makes the size field INVISIBLE, which
        // keeps its space in the layout. A missing colour, by contrast, uses GONE and gives up its
        // space.
        if (schoolStoreItemsModelClass.getSelectedSize() != null && schoolStoreItemsModelClass.getSelectedSize().length() > 0 &&
                !schoolStoreItemsModelClass.getSelectedSize().equalsIgnoreCase("null")) {
            holder.mSize.setVisibility(View.VISIBLE);
            holder.mSize.setText("Size: " + schoolStoreItemsModelClass.getSelectedSize());
        } else {
            holder.mSize.setVisibility(View.INVISIBLE);
        }

        // Colour is shown with its label only when it has a real value. Setting visibility in both
        // branches resets any state left by a recycled row.
        if (schoolStoreItemsModelClass.getSelectedColour() != null && schoolStoreItemsModelClass.getSelectedColour().length() > 0 &&
                !schoolStoreItemsModelClass.getSelectedColour().equalsIgnoreCase("null")) {
            holder.mColour.setVisibility(View.VISIBLE);
            holder.mColour.setText("Colour: " + schoolStoreItemsModelClass.getSelectedColour());
        } else {
            holder.mColour.setVisibility(View.GONE);
        }

        return view;
    }

    public static class ViewHolder {
        TextView mItemName, mItemPrice, mSize, mColour, mQuantity;
        ImageView mDelete;
    }
}

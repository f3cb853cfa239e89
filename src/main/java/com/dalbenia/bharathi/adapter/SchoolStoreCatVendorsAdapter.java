/*
 * Binds a list of vendor groups to rows, each showing the vendor name above a nested grid of that
 * vendor's items. getView inflates a row only when no recycled view is given, and keeps the row's
 * two child views in a ViewHolder stored as the view's tag. Each call then rebinds the name and
 * builds a new SchoolStoreKitItemsAdapter for the nested grid from the group's items. The from,
 * isList and academicYearId values given to the constructor are passed unchanged to every nested
 * adapter, and isList also sets the grid's column count.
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
import com.dalbenia.bharathi.model.SchoolStoreKitCatVendorsModelClass;
import com.dalbenia.bharathi.utils.MyGridView;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreCatVendorsAdapter extends BaseAdapter {

    private int academicYearId;
    private ArrayList<SchoolStoreKitCatVendorsModelClass> itemCatsList = new ArrayList<>();
    private String from;
    private boolean isList;
    private Context mContext;
    private Activity activity;
    private LayoutInflater inflater = null;
    private int pos;
    private Typeface fontMuseo;

    public SchoolStoreCatVendorsAdapter(Context context, Activity activity, ArrayList<SchoolStoreKitCatVendorsModelClass> itemCatsList,
                                        String from, boolean isList, int academicYearId) {
        this.mContext = context;
        this.activity = activity;
        this.itemCatsList = itemCatsList;
        this.from = from;
        this.isList = isList;
        this.academicYearId = academicYearId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(context);
    }

    @Override
    public int getCount() {
        // Row count is the size of the list given to the constructor, so that list must not be
        // null.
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
        // The bold typeface is set only here, on a newly inflated row; recycled rows keep it and
        // just reuse the holder from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.grid_item_school_store_cats, null);
            holder.mCatVendorName = (TextView) view.findViewById(R.id.txv_cat_name);
            holder.mItemsList = (MyGridView) view.findViewById(R.id.lst_item);

            holder.mCatVendorName.setTypeface(fontMuseo, Typeface.BOLD);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SchoolStoreKitCatVendorsModelClass schoolStoreKitCatVendorsModelClass = itemCatsList.get(pos);

        String vendorName = schoolStoreKitCatVendorsModelClass.getVendorName();

        // The name is hidden when it is null, empty or the literal text "null" in any case (for
        // example "NULL"). GONE also removes the space it takes. Both branches set visibility,
        // because a recycled row may still carry the state of an earlier position.
        if (vendorName != null && vendorName.length() > 0 && !vendorName.equalsIgnoreCase("null")) {
            holder.mCatVendorName.setText(vendorName);
            holder.mCatVendorName.setVisibility(View.VISIBLE);
        } else {
            holder.mCatVendorName.setVisibility(View.GONE);
        }

        // isList true gives a one-column list of items, false gives a two-column grid.
        if (isList) {
            holder.mItemsList.setNumColumns(1);
        } else {
            holder.mItemsList.setNumColumns(2);
        }

        // A new nested adapter is built on every bind, so a recycled row's grid always shows the
        // items of the position now being drawn.
        SchoolStoreKitItemsAdapter schoolStoreKitItemsAdapter = new SchoolStoreKitItemsAdapter(mContext, activity,
                schoolStoreKitCatVendorsModelClass.getSchoolStoreItems(), from, isList, academicYearId);

        holder.mItemsList.setAdapter(schoolStoreKitItemsAdapter);

        return view;
    }

    public static class ViewHolder {
        TextView mCatVendorName;
        MyGridView mItemsList;
    }
}

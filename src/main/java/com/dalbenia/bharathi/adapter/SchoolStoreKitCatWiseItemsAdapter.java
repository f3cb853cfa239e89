/*
 * Binds kit sub-categories to rows, each showing the sub-category name above a nested grid of its
 * items. Rows are inflated once per recycled view and keep their two child views in a ViewHolder
 * stored as the tag. Each bind builds a new SchoolStoreKitItemsAdapter for the row's items and
 * passes it isList and academicYearId from the constructor. The source label "Kit" is fixed for
 * every nested adapter, and isList also picks one or two grid columns.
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
import com.dalbenia.bharathi.model.SchoolStoreItemsCatsModelClass;
import com.dalbenia.bharathi.utils.MyGridView;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreKitCatWiseItemsAdapter extends BaseAdapter {

    private int academicYearId;
    private ArrayList<SchoolStoreItemsCatsModelClass> itemCatsList = new ArrayList<>();
    private boolean isList;
    private Context mContext;
    private Activity activity;
    private LayoutInflater inflater = null;
    private int pos;
    private Typeface fontMuseo;

    public SchoolStoreKitCatWiseItemsAdapter(Context context, Activity activity, ArrayList<SchoolStoreItemsCatsModelClass> itemCatsList,
                                             boolean isList, int academicYearId) {
        this.mContext = context;
        this.activity = activity;
        this.itemCatsList = itemCatsList;
        this.isList = isList;
        this.academicYearId = academicYearId;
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
        // Inflation and the bold typeface happen only for new rows; recycled rows reuse the holder
        // kept in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.grid_item_school_store_cats, null);
            holder.mCatName = (TextView) view.findViewById(R.id.txv_cat_name);
            holder.mItemsList = (MyGridView) view.findViewById(R.id.lst_item);

            holder.mCatName.setTypeface(fontMuseo, Typeface.BOLD);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SchoolStoreItemsCatsModelClass schoolStoreItemsCatsModelClass = itemCatsList.get(pos);

        // The name is set as returned, so an empty value just leaves the label blank instead of
        // hiding it.
        holder.mCatName.setText(schoolStoreItemsCatsModelClass.getSchoolStoreSubCategoryName());

        // isList true gives one column, false gives two.
        if (isList) {
            holder.mItemsList.setNumColumns(1);
        } else {
            holder.mItemsList.setNumColumns(2);
        }

        // The fixed "Kit" source label goes to each nested items adapter, along with this
        // adapter's isList and academic year.
        SchoolStoreKitItemsAdapter schoolStoreKitItemsAdapter = new SchoolStoreKitItemsAdapter(mContext, activity,
                schoolStoreItemsCatsModelClass.getSchoolStoreItems(), "Kit", isList, academicYearId);

        holder.mItemsList.setAdapter(schoolStoreKitItemsAdapter);

        return view;
    }

    public static class ViewHolder {
        TextView mCatName;
        MyGridView mItemsList;
    }
}

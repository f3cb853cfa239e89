/*
 * Fills a ListView with one row per ViewDynamicFormModelClass, showing the column name above
 * either the column's text or an image. The image case applies when the data type is "Image" in
 * any letter case, and Glide loads the image. getView reuses rows through a ViewHolder stored as
 * the row's tag and always shows exactly one of the value text and the image.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.ViewDynamicFormModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class ViewDynamicFormsAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context mContext;
    /**
     * Assigned the caller's list in the constructor; the position passed to getView indexes
     * straight into it.
     */
    ArrayList<ViewDynamicFormModelClass> formList = new ArrayList<>();

    public ViewDynamicFormsAdapter(Context context, ArrayList<ViewDynamicFormModelClass> formList) {
        super();
        this.mContext = context;
        this.formList = formList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return formList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates without a parent, so only a new row gets a holder; a recycled row reuses
            // the holder from its tag.
            convertView = inflater.inflate(R.layout.list_item_view_dynamic_forms, null);
            holder.mColumnName = convertView.findViewById(R.id.txv_column_name);
            holder.mColumnValue = convertView.findViewById(R.id.txv_column_value);
            holder.mImg = convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        ViewDynamicFormModelClass item = formList.get(position);
        holder.mColumnName.setText(Utility.fromHtml(item.getColumnName()));
        String columnData = item.getColumnData();
        if (item.getDataType().equalsIgnoreCase("Image")) {
            // Cancels any load still pending on this recycled ImageView so an earlier row's image
            // cannot land in this row.
            Glide.with(mContext).clear(holder.mImg);
            if (columnData != null && !(columnData.length() <= 0) && !columnData.equalsIgnoreCase("null")) {
                // A value containing "~" is a path relative to the payonline_url string resource.
                // Every "~" is removed and every backslash becomes "//", so "~\a\b.png" turns into
                // the prefix followed by "//a//b.png".
                if (columnData.contains("~")) {
                    columnData = columnData.replace("~", "");
                    columnData = columnData.replace("\\", "//");
                    // Checked again after stripping, because a value of only "~" becomes empty and
                    // should show the default image.
                    if (columnData != null && !(columnData.length() <= 0) && !columnData.equalsIgnoreCase("null"))
                        Glide.with(mContext).
                                load(mContext.getString(R.string.payonline_url) + columnData).
                                into(holder.mImg);
                    else
                        holder.mImg.setImageResource(R.drawable.default_image);
                } else {
                    // Without "~" the value is used as a complete URL, after the same backslash
                    // replacement.
                    columnData = columnData.replace("\\", "//");
                    if (columnData != null && !(columnData.length() <= 0) && !columnData.equalsIgnoreCase("null"))
                        Glide.with(mContext).
                                load(columnData).
                                into(holder.mImg);
                    else
                        holder.mImg.setImageResource(R.drawable.default_image);
                }
            } else {
                holder.mImg.setImageResource(R.drawable.default_image);
            }
            // For an empty or "null" value no image load runs; the default image is shown instead.
            holder.mImg.setVisibility(View.VISIBLE);
            // An image row hides the value text so the recycled view shows only the picture.
            holder.mColumnValue.setVisibility(View.GONE);
        } else {
            // Non-image values go through Utility.fromHtml, and the image is hidden so a row
            // recycled from an image row shows no stale picture.
            holder.mColumnValue.setText(Utility.fromHtml(columnData));
            holder.mImg.setVisibility(View.GONE);
            holder.mColumnValue.setVisibility(View.VISIBLE);
        }

        return convertView;

    }

    public static class ViewHolder {
        TextView mColumnName, mColumnValue;
        ImageView mImg;
    }

}

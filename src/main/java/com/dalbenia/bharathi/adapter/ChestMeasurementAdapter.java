/*
 * Shows a list of chest measurement entries, one row per HealthBMIModel with its entry date and
 * chest size. getView reuses recycled rows through a ViewHolder kept in the row's tag, shades rows
 * alternately and shows "--" where a value is missing. The list passed to the constructor is kept
 * by reference and read at bind time.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.HealthBMIModel;

import java.util.ArrayList;

public class ChestMeasurementAdapter extends BaseAdapter {

    private static final String TAG = ChestMeasurementAdapter.class.getName();

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<HealthBMIModel> mHealthBMIDetailsList;

    public ChestMeasurementAdapter(Context context, ArrayList<HealthBMIModel> healthBMIDetailsList) {

        mContext = context;
        mHealthBMIDetailsList = healthBMIDetailsList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if(mHealthBMIDetailsList == null){
            return 0;
        }
        return mHealthBMIDetailsList.size();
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
        View rowView = convertView;

        // Views are looked up only when a row is first inflated; a recycled row gets the same
        // holder back from its tag, which avoids repeating the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.list_item_chest_measurment, null);
            holder.mDate = (TextView) rowView.findViewById(R.id.txv_date);
            holder.mSize = (TextView) rowView.findViewById(R.id.txv_size);
            holder.mMainLL = (LinearLayout) rowView.findViewById(R.id.ll_chest_measurment);

            rowView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /** ******* Set Alternate Row Shading Functionality ***************/
        if (position % 2 == 0) {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_bg_color));
        } else {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        /** ******* Set Alternate Row Shading Functionality ***************/

        // Collect each chest measurement entry
        HealthBMIModel healthBMIModel = mHealthBMIDetailsList.get(position);
        String date = healthBMIModel.getEntryDate();
        String size = healthBMIModel.getChestMeasurement();

        // Null, empty or the literal text "null" in any letter case shows "--"; any other value is
        // parsed as HTML, so markup in the stored text is rendered, not shown.
        if (date != null && date.length() > 0 && !date.equalsIgnoreCase("null")) {
            holder.mDate.setText(Html.fromHtml(date));
        } else {
            holder.mDate.setText("--");
        }

        if (size != null && size.length() > 0 && !size.equalsIgnoreCase("null")) {
            holder.mSize.setText(Html.fromHtml(size));
        } else {
            holder.mSize.setText("--");
        }

        return rowView;
    }

    public static class ViewHolder {
        LinearLayout mMainLL;
        TextView mDate;
        TextView mSize;

    }
}

/*
 * Fills a list with one row per health record, each showing the record's entry date and its dental
 * hygiene text. The constructor keeps the caller's list and a layout inflater. getCount sizes the
 * list from that list, and getView fills rows that may be recycled, using a ViewHolder stored as
 * each row's tag and shading alternate rows.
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

public class DentalAdapter extends BaseAdapter {
    private static final String TAG = DentalAdapter.class.getName();

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<HealthBMIModel> mHealthBMIDetailsList;

    public DentalAdapter(Context context, ArrayList<HealthBMIModel> bmiDetailsList) {
        this.mContext = context;
        this.mHealthBMIDetailsList = bmiDetailsList;
        // The inflater is looked up once here, so getView can inflate rows without fetching the
        // service again.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing, and
        // getView is not asked for a row.
        if (mHealthBMIDetailsList == null) {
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
        // Only a new row is inflated and searched for its views. A recycled row already carries
        // its holder as its tag, so the lookups run once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_chest_measurment, null);

            holder.mDate = (TextView) convertView.findViewById(R.id.txv_date);
            holder.mComments = (TextView) convertView.findViewById(R.id.txv_size);
            holder.mMainLL = (LinearLayout) convertView.findViewById(R.id.ll_chest_measurment);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This placeholder is always replaced further down, either by the hygiene text or by "--".
        holder.mComments.setText("Comments");

        // Even positions get the list background colour and odd positions get white, so rows 0, 2
        // and 4 are shaded. Both branches set a colour because a recycled row keeps the colour of
        // the position it last showed.
        if (position % 2 == 0) {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_bg_color));
        } else {
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }

        HealthBMIModel model = mHealthBMIDetailsList.get(position);
        String date = model.getEntryDate();
        String reportName = model.getDentalHygiene();

        // A value is shown only when it is non-null, non-empty and not the word "null" in any
        // case; otherwise "--" is shown. The text is parsed as HTML, so markup in it is rendered.
        if (date != null && !date.isEmpty() && date.length() > 0 && !date.equalsIgnoreCase("null"))
            holder.mDate.setText(Html.fromHtml(date));
        else
            holder.mDate.setText("--");

        if (reportName != null && !reportName.isEmpty() && reportName.length() > 0 && !reportName.equalsIgnoreCase("null"))
            holder.mComments.setText(Html.fromHtml(reportName));
        else
            holder.mComments.setText("--");

        return convertView;
    }

    public static class ViewHolder {
        TextView mDate;
        TextView mComments;
        LinearLayout mMainLL;
    }
}

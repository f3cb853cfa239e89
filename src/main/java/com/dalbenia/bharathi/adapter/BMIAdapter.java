/*
 * Lists BMI history entries, one row each with date, height, weight, the BMI value and a text
 * category. Rows alternate background colours by position and reuse their views through a
 * ViewHolder kept in the row tag. Missing text values show "--", and the category line appears
 * only for a positive BMI.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.HealthBMIModel;

import java.util.ArrayList;

public class BMIAdapter extends BaseAdapter {

    private static final String TAG = BMIAdapter.class.getName();
    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<HealthBMIModel> mHealthBMIDetailsList;

    public BMIAdapter(Context pContext, ArrayList<HealthBMIModel> pHealthBMIDetailsList) {
        this.mContext = pContext;
        this.mHealthBMIDetailsList = pHealthBMIDetailsList;
        inflater = (LayoutInflater) pContext.getSystemService(pContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before the data is set.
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
        View view = convertView;
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_bmi, null);
            viewHolder.mDate = (TextView) view.findViewById(R.id.txv_date);
            viewHolder.mHeight = (TextView) view.findViewById(R.id.txv_height);
            viewHolder.mWeight = (TextView) view.findViewById(R.id.txv_weight);
            viewHolder.mBMI = (TextView) view.findViewById(R.id.txv_bmi);
            viewHolder.mBMIDesc = (TextView) view.findViewById(R.id.txv_bmi_desc);
            viewHolder.mMainLL = (RelativeLayout) view.findViewById(R.id.ll_bmi);
            viewHolder.mBMIDescLL = (LinearLayout) view.findViewById(R.id.ll_bmi_desc);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Even positions get the list background colour and odd ones white, giving stripes. Both
        // branches set a colour, so a recycled row never keeps its previous stripe.
        if (position % 2 == 0) {
            viewHolder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_bg_color));
        } else {
            viewHolder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }

        HealthBMIModel healthBMIModel = mHealthBMIDetailsList.get(position);
        String entryDate = healthBMIModel.getEntryDate();
        String height = healthBMIModel.getHeight();
        String weight = healthBMIModel.getWeight();
        double bMI = healthBMIModel.getBmi();

        // Null, empty or literal "null" values in any case are shown as "--", and real values are
        // rendered as HTML. Height and weight below follow the same rule.
        if (entryDate != null && entryDate.length() > 0 && !entryDate.equalsIgnoreCase("null")) {
            viewHolder.mDate.setText(Html.fromHtml(entryDate));
        } else {
            viewHolder.mDate.setText("--");
        }

        if (height != null && height.length() > 0 && !height.equalsIgnoreCase("null")) {
            viewHolder.mHeight.setText(Html.fromHtml(height));
        } else {
            viewHolder.mHeight.setText("--");
        }

        if (weight != null && weight.length() > 0 && !weight.equalsIgnoreCase("null")) {
            viewHolder.mWeight.setText(Html.fromHtml(weight));
        } else {
            viewHolder.mWeight.setText("--");
        }

        // A BMI of zero or below counts as no reading and shows "--".
        if (bMI > 0) {
            viewHolder.mBMI.setText(String.valueOf(bMI));
        } else {
            viewHolder.mBMI.setText("--");
        }
        // Reset to visible on every bind, because the final else may have hidden it during an
        // earlier use of this recycled row.
        viewHolder.mBMIDescLL.setVisibility(View.VISIBLE);
        // Bands are tested in order and the first match wins, so exactly 18.5 is "Underweight". A
        // value such as 24.95 or 29.95 matches no band and falls to the final branch.
        if (bMI > 0 && bMI <= 18.5) {
            viewHolder.mBMIDesc.setText("Underweight");
        } else if (bMI >= 18.5 && bMI <= 24.9) {
            viewHolder.mBMIDesc.setText("Normal weight");
        } else if (bMI >= 25 && bMI <= 29.9) {
            viewHolder.mBMIDesc.setText("Overweight");
        } else if (bMI >= 30) {
            viewHolder.mBMIDesc.setText("Obesity");
        } else {
            // Reached for a BMI of zero or below, or for a value between two bands. The text is
            // cleared and the whole description layout is hidden.
            viewHolder.mBMIDesc.setText("");
            viewHolder.mBMIDescLL.setVisibility(View.GONE);
        }
        return view;
    }

    public static class ViewHolder {
        TextView mDate;
        TextView mHeight;
        TextView mWeight;
        TextView mBMI;
        TextView mBMIDesc;
        LinearLayout mBMIDescLL;
        RelativeLayout mMainLL;
    }
}

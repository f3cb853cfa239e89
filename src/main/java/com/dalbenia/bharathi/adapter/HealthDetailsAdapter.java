/*
 * ListView adapter that renders one health record per row: name, height, weight, left and right
 * vision, BMI, dental hygiene and chest measurement. A field is shown only when its value is
 * non-null, non-empty and not the text "null" in any case; otherwise its TextView is set GONE, so
 * each row shrinks to the fields the record has. Labels are bolded through HTML, and units appear
 * only in the label text. The eight TextViews are looked up once per inflated row and kept in a
 * ViewHolder stored as the row's tag.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.HealthDetailsModelClass;

import java.util.ArrayList;

public class HealthDetailsAdapter extends BaseAdapter {
    public Context mContext;
    public LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor argument; getCount and getView read it by
     * position.
     */
    ArrayList<HealthDetailsModelClass> mMedicalList = new ArrayList<>();
    Typeface fontMuseo;

    public HealthDetailsAdapter(Context context, ArrayList<HealthDetailsModelClass> medicalList) {
        mContext = context;
        mMedicalList = medicalList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The Roboto-Regular asset font is loaded once here and applied to the eight views only at
        // inflation, since a recycled row keeps its typeface.
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return mMedicalList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Inflation and typeface setup happen only for a new row; a recycled row reuses the holder
        // taken from its tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_health_details, null);
            vh.mName = (TextView) convertView.findViewById(R.id.txv_name);
            vh.mHeight = (TextView) convertView.findViewById(R.id.txv_height);
            vh.mWeight = (TextView) convertView.findViewById(R.id.txv_weight);
            vh.mVisionL = (TextView) convertView.findViewById(R.id.txv_l_vision);
            vh.mVisionR = (TextView) convertView.findViewById(R.id.txv_r_vision);
            vh.mDental = (TextView) convertView.findViewById(R.id.txv_dental);
            vh.mChestMeasurement = (TextView) convertView.findViewById(R.id.txv_chest_measurement);
            vh.mBMI = (TextView) convertView.findViewById(R.id.txv_bmi);

            vh.mName.setTypeface(fontMuseo);
            vh.mHeight.setTypeface(fontMuseo);
            vh.mWeight.setTypeface(fontMuseo);
            vh.mVisionL.setTypeface(fontMuseo);
            vh.mVisionR.setTypeface(fontMuseo);
            vh.mDental.setTypeface(fontMuseo);
            vh.mChestMeasurement.setTypeface(fontMuseo);
            vh.mBMI.setTypeface(fontMuseo);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Values are read fresh on every bind, so nothing from the record bound before carries
        // over except visibility, which each check below resets.
        HealthDetailsModelClass hdmc = mMedicalList.get(position);
        String name = hdmc.getName();
        String height = hdmc.getHeight();
        String weight = hdmc.getWeight();
        String visionL = hdmc.getVisionL();
        String visionR = hdmc.getVisionR();
        String dental = hdmc.getDental();
        String chestMeasurement = hdmc.getChestMeasurement();
        String bmi = hdmc.getBmi();


        // VISIBLE must be set again here because a recycled row may have hidden this view while
        // showing an earlier record that lacked the field.
        if (name != null && (name.length() > 0) && !(name.equalsIgnoreCase("null"))) {
            vh.mName.setText(Html.fromHtml(name));
            vh.mName.setVisibility(View.VISIBLE);
        } else {
            vh.mName.setVisibility(View.GONE);
        }

        if (height != null && (height.length() > 0) && !(height.equalsIgnoreCase("null"))) {
            // E.g. height "152" builds "<b>Height(cms): </b>152", shown as a bold label then 152;
            // the value goes through Html.fromHtml too, so any markup in it is rendered.
            vh.mHeight.setText(Html.fromHtml("<b>" + "Height(cms): " + "</b>" + height));
            vh.mHeight.setVisibility(View.VISIBLE);
        } else {
            vh.mHeight.setVisibility(View.GONE);
        }

        if (weight != null && (weight.length() > 0) && !(weight.equalsIgnoreCase("null"))) {
            vh.mWeight.setText(Html.fromHtml("<b>" + "Weight(kgs): " + "</b>" + weight));
            vh.mWeight.setVisibility(View.VISIBLE);
        } else {
            vh.mWeight.setVisibility(View.GONE);
        }

        if (visionL != null && (visionL.length() > 0) && !(visionL.equalsIgnoreCase("null"))) {
            vh.mVisionL.setText(Html.fromHtml("<b>" + "VisionL: " + "</b>" + visionL));
            vh.mVisionL.setVisibility(View.VISIBLE);
        } else {
            vh.mVisionL.setVisibility(View.GONE);
        }

        if (visionR != null && (visionR.length() > 0) && !(visionR.equalsIgnoreCase("null"))) {
            vh.mVisionR.setText(Html.fromHtml("<b>" + "VisionR: " + "</b>" + visionR));
            vh.mVisionR.setVisibility(View.VISIBLE);
        } else {
            vh.mVisionR.setVisibility(View.GONE);
        }

        // BMI is shown as received in the record; it is not worked out here from height and
        // weight.
        if (bmi != null && (bmi.length() > 0) && !(bmi.equalsIgnoreCase("null"))) {
            vh.mBMI.setText(Html.fromHtml("<b>" + "BMI: " + "</b>" + bmi));
            vh.mBMI.setVisibility(View.VISIBLE);
        } else {
            vh.mBMI.setVisibility(View.GONE);
        }

        if (dental != null && (dental.length() > 0) && !(dental.equalsIgnoreCase("null"))) {
            vh.mDental.setText(Html.fromHtml("<b>" + "Dental Hygiene: " + "</b>" + dental));
            vh.mDental.setVisibility(View.VISIBLE);
        } else {
            vh.mDental.setVisibility(View.GONE);
        }

        // Each field is checked on its own, so the order of these blocks has no effect on the row;
        // on-screen order comes from the layout.
        if (chestMeasurement != null && (chestMeasurement.length() > 0) && !(chestMeasurement.equalsIgnoreCase("null"))) {
            vh.mChestMeasurement.setText(Html.fromHtml("<b>" + "Chest Measurement(cms): " + "</b>" + chestMeasurement));
            vh.mChestMeasurement.setVisibility(View.VISIBLE);
        } else {
            vh.mChestMeasurement.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Static holder caching the row's eight TextViews, one for each field bound in getView.
     */
    public static class ViewHolder {
        TextView mName, mHeight, mWeight, mVisionL, mVisionR, mDental, mChestMeasurement, mBMI;
    }
}

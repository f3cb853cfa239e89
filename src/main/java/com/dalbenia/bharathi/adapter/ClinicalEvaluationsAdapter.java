/*
 * Lists clinical evaluation entries, each row showing a date, evaluation name and comments with
 * edit and delete icons. Rows are created once and reused through a ViewHolder kept in the row
 * tag. Each bind shades the row by position, stores the current model in both icon tags and fills
 * the texts, using "--" for missing values. Icon taps read the model back from the tag and pass it
 * to the ClinicalEvaluationsDetails callback given by the owner.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.ClinicalEvaluationsModel;

import java.util.ArrayList;

public class ClinicalEvaluationsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The initial empty list is replaced by the constructor argument, which may be null; getCount
     * then reports zero rows.
     */
    private ArrayList<ClinicalEvaluationsModel> clinicalEvaluations = new ArrayList<>();

    private ClinicalEvaluationsDetails clinicalEvaluationsDetails;

    /**
     * Callback from the screen that owns the list; both methods receive the model of the row whose
     * icon was tapped.
     */
    public interface ClinicalEvaluationsDetails{
        void editClinicalEvaluations(ClinicalEvaluationsModel clinicalEvaluationsModel);
        void deleteClinicalEvaluations(ClinicalEvaluationsModel clinicalEvaluationsModel);
    }

    public ClinicalEvaluationsAdapter(Context context, ArrayList<ClinicalEvaluationsModel> clinicalEvaluations, ClinicalEvaluationsDetails clinicalEvaluationsDetails) {

        mContext = context;
        this.clinicalEvaluations = clinicalEvaluations;
        this.clinicalEvaluationsDetails = clinicalEvaluationsDetails;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        if(clinicalEvaluations == null){
            return 0;
        }
        return clinicalEvaluations.size();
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

        if (convertView == null) {
            holder = new ViewHolder();
            // Reuses the past medical history row layout and its view ids for this list.
            rowView = inflater.inflate(R.layout.list_item_past_medical_history, null);
            holder.mDate = (TextView) rowView.findViewById(R.id.txv_past_medical_history_date);
            holder.mName = (TextView) rowView.findViewById(R.id.txv_past_medical_history_name);
            holder.mComments = (TextView) rowView.findViewById(R.id.txv_past_medical_history_comments);
            holder.mEdit = (ImageView) rowView.findViewById(R.id.img_edit);
            holder.mDelete = (ImageView) rowView.findViewById(R.id.img_delete);
            holder.mMainLL = (RelativeLayout) rowView.findViewById(R.id.ll_main);

            // Listeners are attached only when a row is inflated, so they cannot rely on a fixed
            // position; they read the model from the view tag, which each bind overwrites, so a
            // recycled row reports its current entry.
            holder.mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClinicalEvaluationsModel clinicalEvaluations = (ClinicalEvaluationsModel) view.getTag();
                    // With no callback set, the tap does nothing.
                    if (clinicalEvaluationsDetails != null) {
                        clinicalEvaluationsDetails.editClinicalEvaluations(clinicalEvaluations);
                    }
                }
            });

            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClinicalEvaluationsModel clinicalEvaluations = (ClinicalEvaluationsModel) view.getTag();
                    if (clinicalEvaluationsDetails != null) {
                        clinicalEvaluationsDetails.deleteClinicalEvaluations(clinicalEvaluations);
                    }
                }
            });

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

        // Collect each clinical evaluation entry
        ClinicalEvaluationsModel clinicalEvaluations = this.clinicalEvaluations.get(position);
        // The tags must be refreshed on every bind, or the click listeners would pass the entry
        // this row showed before it was recycled.
        holder.mEdit.setTag(clinicalEvaluations);
        holder.mDelete.setTag(clinicalEvaluations);
        String date = clinicalEvaluations.getDate();
        String name = clinicalEvaluations.getClinicalEvaluationName();
        String comments = clinicalEvaluations.getComments();

        // Null, empty or the literal text "null" in any case shows "--"; anything else is parsed
        // as HTML before display. Name and comments below follow the same rule.
        if (date != null && date.length() > 0 && !date.equalsIgnoreCase("null")) {
            holder.mDate.setText(Html.fromHtml(date));
        } else {
            holder.mDate.setText("--");
        }

        if (name != null && name.length() > 0 && !name.equalsIgnoreCase("null")) {
            holder.mName.setText(Html.fromHtml(name));
        } else {
            holder.mName.setText("--");
        }

        if (comments != null && comments.length() > 0 && !comments.equalsIgnoreCase("null")) {
            holder.mComments.setText(Html.fromHtml(comments));
        } else {
            holder.mComments.setText("--");
        }

        return rowView;
    }

    public static class ViewHolder {
        RelativeLayout mMainLL;
        TextView mDate;
        TextView mName;
        TextView mComments;
        ImageView mEdit;
        ImageView mDelete;


    }
}

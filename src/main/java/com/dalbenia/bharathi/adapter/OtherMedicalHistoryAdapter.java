/*
 * Shows other medical history entries as rows with a date, a name and comments. Each row's edit
 * and delete taps are forwarded, with that row's model, to an OtherMedicalHistoryDetails callback.
 * Rows alternate background colour, and missing values show as "--".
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
import com.dalbenia.bharathi.model.OtherMedicalHistoryModel;

import java.util.ArrayList;

public class OtherMedicalHistoryAdapter extends BaseAdapter
{

    private Context mContext;
    private ArrayList<OtherMedicalHistoryModel> otherMedicalHistory = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * May be null; in that case edit and delete taps are ignored.
     */
    private OtherMedicalHistoryDetails otherMedicalHistoryDetails;

    public OtherMedicalHistoryAdapter(Context context, ArrayList<OtherMedicalHistoryModel> medicalHistory,
                                      OtherMedicalHistoryDetails otherMedicalHistoryDetails)
    {
        this.mContext = context;
        this.otherMedicalHistory = medicalHistory;
        this.otherMedicalHistoryDetails = otherMedicalHistoryDetails;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        // A null list is shown as empty.
        if (otherMedicalHistory == null)
            return 0;
        else
            return otherMedicalHistory.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        ViewHolder holder;

        if (v == null)
        {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.list_item_past_medical_history, null);
            holder.mDate = (TextView) v.findViewById(R.id.txv_past_medical_history_date);
            holder.mName = (TextView) v.findViewById(R.id.txv_past_medical_history_name);
            holder.mComments = (TextView) v.findViewById(R.id.txv_past_medical_history_comments);
            holder.mEdit = (ImageView) v.findViewById(R.id.img_edit);
            holder.mDelete = (ImageView) v.findViewById(R.id.img_delete);
            holder.mMainLL = (RelativeLayout) v.findViewById(R.id.ll_main);

            // Listeners are set once per inflated view and read the model from the button's tag.
            // The bind step below resets that tag each time, so a recycled row acts on the entry
            // it now shows.
            holder.mEdit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    OtherMedicalHistoryModel otherMedicalHistoryModel = (OtherMedicalHistoryModel) v.getTag();

                    // Edit Medical History Record
                    if (otherMedicalHistoryDetails != null)
                        otherMedicalHistoryDetails.editOtherMedicalHistory(otherMedicalHistoryModel);


                }
            });

            holder.mDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    OtherMedicalHistoryModel otherMedicalHistoryModel = (OtherMedicalHistoryModel) v.getTag();

                    // Delete Medical History Record
                    if (otherMedicalHistoryDetails != null)
                        otherMedicalHistoryDetails.deleteOtherMedicalHistory(otherMedicalHistoryModel);

                }
            });

            v.setTag(holder);
        } else
            holder = (ViewHolder) v.getTag();

        // Set on every bind so a recycled view takes the colour of its new position: even
        // positions, starting at 0, get the list colour and odd ones get white.
        if (position % 2 == 0)
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_bg_color));
        else
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

        OtherMedicalHistoryModel otherMedicalHistoryModel = otherMedicalHistory.get(position);

        // Tags link both buttons to this position's model for the click listeners above.
        holder.mEdit.setTag(otherMedicalHistoryModel);
        holder.mDelete.setTag(otherMedicalHistoryModel);

        String date = otherMedicalHistoryModel.getDate();
        String medicalHistoryName = otherMedicalHistoryModel.getOtherMedicalHistoryName();
        String comments = otherMedicalHistoryModel.getComments();

        // Null, empty or the literal "null" shows "--". Other values go through Html.fromHtml, so
        // markup in the stored text is rendered rather than shown raw.
        if (date != null && date.length() > 0 && !date.equalsIgnoreCase("null"))
            holder.mDate.setText(Html.fromHtml(date));
        else
            holder.mDate.setText("--");

        // Same rule as the date, applied to the entry's name.
        if (medicalHistoryName != null && medicalHistoryName.length() > 0 && !medicalHistoryName.equalsIgnoreCase("null"))
            holder.mName.setText(Html.fromHtml(medicalHistoryName));
        else
            holder.mName.setText("--");

        // Same rule again for the comments.
        if (comments != null && comments.length() > 0 && !comments.equalsIgnoreCase("null"))
            holder.mComments.setText(Html.fromHtml(comments));
        else
            holder.mComments.setText("--");


        return v;
    }


    public static class ViewHolder
    {
        TextView mDate, mName, mComments;
        ImageView mEdit, mDelete;
        RelativeLayout mMainLL;
    }

    /**
     * Implemented by the host screen; both methods receive the tapped row's model.
     */
    public interface OtherMedicalHistoryDetails
    {
        void editOtherMedicalHistory(OtherMedicalHistoryModel otherMedicalHistoryModel);

        void deleteOtherMedicalHistory(OtherMedicalHistoryModel otherMedicalHistoryModel);
    }
}

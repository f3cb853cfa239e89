/*
 * Shows code-of-conduct records in a RecyclerView, one row per list entry with a title, the date
 * plus an optional 12-hour time, and a remarks block that is hidden when there are no remarks.
 * updateList swaps in a new list and redraws every row.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.CodeOfConductdatum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DisciplineDetailsRecyclerAdapter extends RecyclerView.Adapter<DisciplineDetailsRecyclerAdapter.ViewHolder> {
    List<CodeOfConductdatum> disciplineModelArrayList;
    Context context;
    /**
     * sdf parses the record's 24-hour time and sdf1 reformats it; Locale.US keeps the AM/PM marker
     * in English.
     */
    private SimpleDateFormat sdf;
    private SimpleDateFormat sdf1;
    private Typeface mLatoFont;


    public DisciplineDetailsRecyclerAdapter(Context context, List<CodeOfConductdatum> disciplineModelArrayList) {
        this.context = context;
        this.disciplineModelArrayList = disciplineModelArrayList;
        mLatoFont = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        sdf1 = new SimpleDateFormat("hh:mm a", Locale.US);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.discipline_details_recycler_item,viewGroup,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        CodeOfConductdatum disciplineModel = disciplineModelArrayList.get(i);
        viewHolder.mTitleTv.setText(disciplineModel.getSubCategoryName());

        // The date text is shown as given, with the formatted time appended when one parses.
        String datetime = disciplineModel.getDate();

        String eventTime = disciplineModel.getTime();
        // An empty time or the literal text "null" counts as no time. For example, 14:05:00
        // becomes 02:05 PM and is appended after a space; a time that fails to parse leaves the
        // date alone.
        if (eventTime != null && eventTime.length() > 0 && !eventTime.equalsIgnoreCase("null")) {
            //.... Date mTime object got in the format HH:mm:ss and now converting this to hh:mm a (12h format)
            Date timeT1 = null;
            String timeTarget = null;
            try {
                timeT1 = sdf.parse(eventTime);
                timeTarget = sdf1.format(timeT1);
                datetime = datetime+" "+timeTarget;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        viewHolder.mDateTv.setText(datetime);

        // Remarks follow the same rule as the time: null, empty or the text "null" hide the whole
        // remarks block.
        if(disciplineModel.getRemarks() != null && disciplineModel.getRemarks().length() > 0
                                    && !disciplineModel.getRemarks().equalsIgnoreCase("null")) {
            viewHolder.mDescTv.setText(disciplineModel.getRemarks());
            viewHolder.mRemarksLL.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mRemarksLL.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return disciplineModelArrayList.size();
    }

    public void updateList(List<CodeOfConductdatum> codeOfConductdatumList) {
        // Holds the passed list itself rather than a copy, and notifyDataSetChanged rebinds all
        // rows.
        this.disciplineModelArrayList = codeOfConductdatumList;
        notifyDataSetChanged();
    }


    /**
     * Looks each child view up once per inflated row so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        TextView mDateTv;
        TextView mDescTv;
        LinearLayout mRemarksLL;

        public View layout;
        public ViewHolder(View v) {
            super(v);
            layout = v;

            mTitleTv = (TextView) v.findViewById(R.id.title_tv);
            mDateTv = (TextView) v.findViewById(R.id.date_tv);
            mDescTv = (TextView) v.findViewById(R.id.desc_tv);
            mRemarksLL = (LinearLayout) v.findViewById(R.id.remarks_ll);

        }
    }
}

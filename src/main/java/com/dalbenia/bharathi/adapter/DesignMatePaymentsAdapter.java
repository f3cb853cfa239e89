/*
 * Lists past course pack payments, one row per record, showing the transaction id, course pack,
 * grade, subjects, amount paid and paid date. Each row is inflated once, and its views are cached
 * in a ViewHolder kept as the row's tag. getView then rebinds those views from the record at the
 * requested position. The subscription and expiry lines are filled in but hidden on every bind.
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
import com.dalbenia.bharathi.model.DesignMateCoursePacksModel;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class DesignMatePaymentsAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<DesignMateCoursePacksModel> albums = new ArrayList<>();
    private LayoutInflater inflater;
    private Typeface font;
    /**
     * Holds the position most recently passed to getView; binding reads the method parameter, not
     * this field.
     */
    private int pos;

    public DesignMatePaymentsAdapter(Context context, ArrayList<DesignMateCoursePacksModel> albs) {
        this.mContext = context;
        this.albums = albs;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        this.pos = pos;
        final ViewHolder holder;

        // Inflation, view lookups and typeface setup run only for a new row; a recycled row reuses
        // the holder stored in its tag.
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.list_item_design_mate_payments, null);

            holder.mGrade = (TextView) v.findViewById(R.id.txv_grade);
            holder.mSubjects = (TextView) v.findViewById(R.id.txv_subjects);
            holder.mAmount = (TextView) v.findViewById(R.id.txv_amount);
            holder.mPaidDate = (TextView) v.findViewById(R.id.txv_paid_date);
            holder.mActivationDate = (TextView) v.findViewById(R.id.txv_activation_date);
            holder.mExpiryDate = (TextView) v.findViewById(R.id.txv_expiry_date);
            holder.mTransactionId = (TextView) v.findViewById(R.id.txv_transaction_id);
            holder.mCoursePack = (TextView) v.findViewById(R.id.txv_course_pack);

            holder.mGrade.setTypeface(font);
            holder.mSubjects.setTypeface(font);
            holder.mAmount.setTypeface(font, Typeface.BOLD);
            holder.mPaidDate.setTypeface(font);
            holder.mActivationDate.setTypeface(font);
            holder.mExpiryDate.setTypeface(font);
            holder.mTransactionId.setTypeface(font);
            holder.mCoursePack.setTypeface(font);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Every field is rebound from the record at this position, because a recycled row still
        // shows its previous record.
        DesignMateCoursePacksModel model = albums.get(pos);

        holder.mTransactionId.setText(Html.fromHtml(model.getMcbTransactionId()));
        holder.mCoursePack.setText(Html.fromHtml(model.getCoursePack()));
        holder.mGrade.setText(Html.fromHtml(model.getGrade()));
        holder.mSubjects.setText(Html.fromHtml(model.getSubjects()));
        // Unlike the pack list, which adds GST to the amount, this shows the paid amount alone,
        // prefixed with Utility's currency string.
        holder.mAmount.setText(Utility.getCurrency(mContext) + Utility.currencyFormat(mContext, model.getPaidAmount()));
        holder.mPaidDate.setText(Html.fromHtml(model.getPaidDate()));
        // Both date lines get text and are then set to GONE on every bind, so neither appears in
        // these rows.
        holder.mActivationDate.setText(Html.fromHtml("Subscription Date: " + model.getActivationDate()));
        holder.mExpiryDate.setText(Html.fromHtml("Valid Till: " + model.getExpiryDate()));
        holder.mActivationDate.setVisibility(View.GONE);
        holder.mExpiryDate.setVisibility(View.GONE);
        return v;
    }

    /**
     * Caches the row's text views so a recycled row is rebound without new lookups.
     */
    public static class ViewHolder {
        TextView mGrade;
        TextView mSubjects;
        TextView mAmount;
        TextView mPaidDate;
        TextView mActivationDate;
        TextView mExpiryDate;
        TextView mTransactionId;
        TextView mCoursePack;
    }
}

/*
 * Lists course packs, one row per pack, with the pack's grade and subjects. A pack whose license
 * id is above zero is treated as owned: its row shows the subscription and expiry dates and a
 * watch button. Any other pack shows its price, a demo button and a buy button. Each button gets
 * one listener when its row is first inflated, and the listener reads the row position from the
 * button's tag. Buy passes the pack to the BuyCoursePack callback, while demo and watch open the
 * topics or subjects screen with the pack's ids in the intent.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.DesignMateSubjectsActivity;
import com.dalbenia.bharathi.activity.DesignMateTopicsActivity;
import com.dalbenia.bharathi.interfaces.BuyCoursePack;
import com.dalbenia.bharathi.model.DesignMateCoursePacksModel;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class DesignMateCoursePacksAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<DesignMateCoursePacksModel> albums = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * The font is loaded from assets once per adapter and applied to the text views of every new
     * row.
     */
    private Typeface font;
    /**
     * Holds the position most recently passed to getView. The click handlers use the button tags
     * instead, because the last row bound is not necessarily the row that was clicked.
     */
    private int pos;
    private BuyCoursePack buyCoursePack;

    public DesignMateCoursePacksAdapter(Context context, ArrayList<DesignMateCoursePacksModel> albs, BuyCoursePack buyCP) {
        this.mContext = context;
        this.albums = albs;
        this.buyCoursePack = buyCP;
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

        // Listeners are attached only here, once per inflated row. A row view is reused for other
        // positions, so the listeners cannot capture a position or model. They look up the pack
        // from the tag set on every bind.
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.list_item_design_mate_course_packs, null);

            holder.mGrade = (TextView) v.findViewById(R.id.txv_grade);
            holder.mSubjects = (TextView) v.findViewById(R.id.txv_subjects);
            holder.mAmount = (TextView) v.findViewById(R.id.txv_amount);
            holder.mBuy = (TextView) v.findViewById(R.id.txv_buy);
            holder.mViewDemo = (TextView) v.findViewById(R.id.txv_view_demo);
            holder.mWatchNow = (TextView) v.findViewById(R.id.txv_watch_now);
            holder.mActivationDate = (TextView) v.findViewById(R.id.txv_activation_date);
            holder.mExpiryDate = (TextView) v.findViewById(R.id.txv_expiry_date);
            holder.mLicDays = (TextView) v.findViewById(R.id.txv_lic_days);

            holder.mGrade.setTypeface(font);
            holder.mSubjects.setTypeface(font);
            holder.mAmount.setTypeface(font, Typeface.BOLD);
            holder.mBuy.setTypeface(font, Typeface.BOLD);
            holder.mViewDemo.setTypeface(font, Typeface.BOLD);
            holder.mWatchNow.setTypeface(font, Typeface.BOLD);
            holder.mActivationDate.setTypeface(font);
            holder.mExpiryDate.setTypeface(font);
            holder.mLicDays.setTypeface(font);

            holder.mBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer set in getView, so toString followed by parseInt
                    // recovers the position; a tag of 3 selects albums.get(3).
                    int tagValue = Integer.parseInt(v.getTag().toString().trim());
                    DesignMateCoursePacksModel model = albums.get(tagValue);
                    buyCoursePack.buyCoursePack(model);
                }
            });

            holder.mViewDemo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tagValue = Integer.parseInt(v.getTag().toString().trim());
                    DesignMateCoursePacksModel model = albums.get(tagValue);
                    Intent i = new Intent(mContext, DesignMateTopicsActivity.class);
                    // NEW_TASK lets startActivity be called from a context that may not be an
                    // activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("MasterClassId", model.getMasterClassId());
                    i.putExtra("Grade", model.getGrade());
                    i.putExtra("Subjects", model.getSubjects());
                    i.putExtra("DesignmateLicenseId", model.getDesignmateLicenseId());
                    i.putExtra("CoursePackId", model.getCoursePackId());
                    // IsDemo true marks the demo path. The watch button sends the same extras with
                    // IsDemo false and opens the subjects screen instead.
                    i.putExtra("IsDemo", true);
                    mContext.startActivity(i);
                }
            });

            holder.mWatchNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tagValue = Integer.parseInt(v.getTag().toString().trim());
                    DesignMateCoursePacksModel model = albums.get(tagValue);
                    Intent i = new Intent(mContext, DesignMateSubjectsActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("MasterClassId", model.getMasterClassId());
                    i.putExtra("Grade", model.getGrade());
                    i.putExtra("Subjects", model.getSubjects());
                    i.putExtra("DesignmateLicenseId", model.getDesignmateLicenseId());
                    i.putExtra("CoursePackId", model.getCoursePackId());
                    i.putExtra("IsDemo", false);
                    mContext.startActivity(i);
                }
            });

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // The tags are reset on every bind, recycled rows included, so a click resolves to the
        // pack the row currently shows.
        holder.mBuy.setTag(pos);
        holder.mViewDemo.setTag(pos);
        holder.mWatchNow.setTag(pos);

        DesignMateCoursePacksModel model = albums.get(pos);
        holder.mGrade.setText(Html.fromHtml(model.getGrade()));
        holder.mSubjects.setText(Html.fromHtml(model.getSubjects()));
        // The displayed price is amount plus GST, formatted by Utility and prefixed with Utility's
        // currency string. For example, amount 1000 and GST 180 are shown as the formatted 1180.
        holder.mAmount.setText(Utility.getCurrency(mContext) + Utility.currencyFormat(mContext, (model.getAmount() + model.getGst())));

        // Both branches set the visibility of every view because a recycled row keeps the state of
        // its previous pack. An owned pack hides the price and purchase controls, and an unowned
        // pack hides the watch button and the dates.
        if (model.getDesignmateLicenseId() > 0) {
            holder.mWatchNow.setVisibility(View.VISIBLE);
            holder.mActivationDate.setVisibility(View.VISIBLE);
            holder.mExpiryDate.setVisibility(View.VISIBLE);

            // The license days line gets its text below, but the view stays hidden in both
            // branches.
            holder.mLicDays.setVisibility(View.GONE);
            holder.mViewDemo.setVisibility(View.GONE);
            holder.mBuy.setVisibility(View.GONE);
            holder.mAmount.setVisibility(View.GONE);

            holder.mActivationDate.setText(Html.fromHtml("Subscription Date: " + model.getActivationDate()));
            holder.mExpiryDate.setText(Html.fromHtml("Valid Till: " + model.getExpiryDate()));
            holder.mLicDays.setText(Html.fromHtml("License Days: " + model.getLicdays()));
        } else {
            holder.mWatchNow.setVisibility(View.GONE);
            holder.mActivationDate.setVisibility(View.GONE);
            holder.mExpiryDate.setVisibility(View.GONE);
            holder.mLicDays.setVisibility(View.GONE);

            holder.mViewDemo.setVisibility(View.VISIBLE);
            holder.mBuy.setVisibility(View.VISIBLE);
            holder.mAmount.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Caches a row's text views so that recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        TextView mGrade;
        TextView mSubjects;
        TextView mAmount;
        TextView mBuy;
        TextView mViewDemo;
        TextView mWatchNow;
        TextView mActivationDate;
        TextView mExpiryDate;
        TextView mLicDays;
    }
}

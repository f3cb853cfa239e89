/*
 * Binds each McbLiveWebinorsModel in the shared list to a card row for a list view. getView
 * inflates a row only when no recycled view is offered, caches its child views in a ViewHolder
 * stored as the row's tag, and then fills the speaker photo, speaker, title, date, type and status
 * on every call. A text value is shown, rendered through Html.fromHtml, only when it is non-null,
 * non-empty and not the text "null" in any letter case; otherwise its view is hidden. The
 * registration status code picks the status label, its text color and the card background.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.McbLiveWebinorsModel;

import java.util.ArrayList;

public class McbLiveWebinorsAdapter extends BaseAdapter {
    private Context mContext;
    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads the
     * caller's list directly and getCount and getView reflect any later changes to it.
     */
    private ArrayList<McbLiveWebinorsModel> webinors = new ArrayList<>();
    private LayoutInflater inflater;
    private Typeface fontMuseo;

    public McbLiveWebinorsAdapter(Context context, ArrayList<McbLiveWebinorsModel> webinors, Activity activity) {
        super();
        this.mContext = context;
        this.activity = activity;
        this.webinors = webinors;
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        // The typeface is loaded from assets once per adapter and applied to the five text views
        // of each newly inflated row, so recycled rows keep it without loading it again.
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return webinors.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so code that needs the
        // item at a position has to read the list itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View vi;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // views are looked up once; otherwise the holder saved in the tag avoids repeated
        // findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            vi = inflater.inflate(R.layout.list_item_mcb_live_webinor, null);
            viewHolder.mSpeaker = (TextView) vi.findViewById(R.id.txv_speaker);
            viewHolder.mTitle = (TextView) vi.findViewById(R.id.txv_title);
            viewHolder.mDateTime = (TextView) vi.findViewById(R.id.txv_date_time);
            viewHolder.mType = (TextView) vi.findViewById(R.id.txv_type);
            viewHolder.mStatus = (TextView) vi.findViewById(R.id.txv_status);
            viewHolder.mSpeakerImg = (ImageView) vi.findViewById(R.id.img_speaker);
            viewHolder.mCV = vi.findViewById(R.id.cv);
            viewHolder.mSpeaker.setTypeface(fontMuseo);
            viewHolder.mTitle.setTypeface(fontMuseo);
            viewHolder.mDateTime.setTypeface(fontMuseo);
            viewHolder.mType.setTypeface(fontMuseo);
            viewHolder.mStatus.setTypeface(fontMuseo);
            vi.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            vi = convertView;
        }
        McbLiveWebinorsModel webinorModel = webinors.get(position);
        String speakerName = webinorModel.getSpeakerName();
        String title = webinorModel.getTitle();
        String date = webinorModel.getDay();
        String programType = webinorModel.getProgramType();
        int registerStatus = webinorModel.getRegisterStatus();
        String profilePic = webinorModel.getProfilePic();
        // Each field below uses the same presence test. For example, a profilePic of "NULL" fails
        // equalsIgnoreCase("null") and falls through to the placeholder.
        if (profilePic != null && profilePic.length() > 0 && !profilePic.equalsIgnoreCase("null")) {
            Glide.with(mContext).load(profilePic).apply(new RequestOptions().circleCrop()).into(viewHolder.mSpeakerImg);
        } else {
            // Clearing the recycled image view cancels any Glide load still pending from the row's
            // previous use, so an old photo cannot replace the placeholder after it is set.
            Glide.with(mContext).clear(viewHolder.mSpeakerImg);
            viewHolder.mSpeakerImg.setImageResource(R.drawable.noimage);
        }
        if (speakerName != null && speakerName.length() > 0 && !speakerName.equalsIgnoreCase("null")) {
            viewHolder.mSpeaker.setText(Html.fromHtml(speakerName));
            viewHolder.mSpeaker.setVisibility(View.VISIBLE);
        } else {
            // Every branch sets visibility explicitly because a recycled row keeps whatever
            // visibility its previous item left behind.
            viewHolder.mSpeaker.setVisibility(View.GONE);
        }
        if (title != null && title.length() > 0 && !title.equalsIgnoreCase("null")) {
            viewHolder.mTitle.setText(Html.fromHtml(title));
            viewHolder.mTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTitle.setVisibility(View.GONE);
        }
        if (date != null && date.length() > 0 && !date.equalsIgnoreCase("null")) {
            viewHolder.mDateTime.setText(Html.fromHtml(date));
            viewHolder.mDateTime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDateTime.setVisibility(View.GONE);
        }
        if (programType != null && programType.length() > 0 && !programType.equalsIgnoreCase("null")) {
            viewHolder.mType.setText(Html.fromHtml(programType));
            viewHolder.mType.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mType.setVisibility(View.GONE);
        }
        // The background is reset to white on every bind because only status 2 changes it; without
        // the reset, a recycled row from an expired item would stay gray.
        viewHolder.mCV.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        // Status 2 shows "Expired" in dark gray on a light gray card, status 1 shows "Registered"
        // in dark yellow on white, and any other value, such as 0, hides the label and leaves the
        // card white.
        if (registerStatus == 2) {
            viewHolder.mStatus.setText("Expired");
            viewHolder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
            viewHolder.mCV.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_light));
            viewHolder.mStatus.setVisibility(View.VISIBLE);
        } else if (registerStatus == 1) {
            viewHolder.mStatus.setText("Registered");
            viewHolder.mStatus.setVisibility(View.VISIBLE);
            viewHolder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.yellow_dark));
        } else {
            viewHolder.mStatus.setVisibility(View.GONE);
        }
        return vi;
    }

    public static class ViewHolder {
        TextView mSpeaker, mTitle, mDateTime, mDay, mType, mStatus;
        CardView mCV;
        ImageView mSpeakerImg;
    }
}

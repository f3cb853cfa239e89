/*
 * RecyclerView adapter for handbook entries. Each row shows the entry's name and date parsed as
 * HTML, an optional section for the description or attachments, and a nested non-scrolling list of
 * the entry's files. On every bind a new DetailAdapter is built over that entry's file list,
 * tagged "HandBook" and given the fragment string and settings flag from the constructor. The font
 * is loaded once here and applied by each view holder when it is created.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.HandBookDetailsModel;
import com.dalbenia.bharathi.utils.NonScrollListView;

import java.util.ArrayList;

public class HandBookRecyclerAdapter extends RecyclerView.Adapter<HandBookRecyclerAdapter.DiaryViewHolder> {

    /**
     * The empty list is replaced by the constructor argument; getItemCount and onBindViewHolder
     * read that list directly.
     */
    private ArrayList<HandBookDetailsModel> handBookList = new ArrayList<>();
    private Typeface mLatoFont;
    private Context mContext;
    private Activity activity;
    private Boolean isHandbookSettings;
    private String handBookFragment;

    public HandBookRecyclerAdapter(Context context, Activity activity, ArrayList<HandBookDetailsModel> handBookList, String handBookFragment, boolean isHandbookSettings) {
        mContext = context;
        this.activity = activity;
        this.handBookList = handBookList;
        this.handBookFragment = handBookFragment;
        this.isHandbookSettings = isHandbookSettings;
        // Loaded once per adapter from the museo_sans_500.ttf asset and shared by every holder
        // created afterward.
        mLatoFont = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
    }

    @Override
    public DiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_full_announcements, parent, false);
        return new DiaryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DiaryViewHolder holder, int position) {
        HandBookDetailsModel model = handBookList.get(position);
        holder.mSubject.setText(Html.fromHtml(model.getHandBookName()));
        holder.mDate.setText(Html.fromHtml(model.getHandBookDate()));

        String desc = model.getHandBookDesc();

        // Lets links inside the HTML description be tapped.
        holder.mDesc.setMovementMethod(LinkMovementMethod.getInstance());

        // The literal string "null", in any case, counts as no description. Description wins over
        // attachments: e.g. desc "null" with two files shows the "Attachments" heading with an
        // empty body.
        if (desc != null && (desc.length() > 0) && !(desc.equalsIgnoreCase("null"))) {
            holder.mDescLL.setVisibility(View.VISIBLE);
            holder.mDescHeading.setText("Description");
            holder.mDesc.setText(Html.fromHtml(desc));
        } else if (model.getFileList() != null && model.getFileList().size() > 0) {
            // Cleared because a recycled holder could still show the previous entry's description
            // text.
            holder.mDesc.setText("");
            holder.mDescHeading.setText("Attachments");
            holder.mDescLL.setVisibility(View.VISIBLE);
        } else {
            holder.mDescLL.setVisibility(View.GONE);
        }

        // Built on every bind, even when the section is hidden, so a recycled row never keeps the
        // previous entry's attachment list.
        DetailAdapter adapter = new DetailAdapter(mContext, activity, model.getFileList(), "HandBook", handBookFragment, isHandbookSettings);
        holder.mAttachments.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return handBookList.size();
    }

    /**
     * Finds the row's views once and applies the shared font, bold for the subject and regular for
     * the rest.
     */
    class DiaryViewHolder extends RecyclerView.ViewHolder {
        TextView mSubject, mDesc, mDate, mDescHeading;
        NonScrollListView mAttachments;
        RelativeLayout mDescLL;

        public DiaryViewHolder(View itemView) {
            super(itemView);
            mSubject = (TextView) itemView.findViewById(R.id.txv_subject);
            mDate = (TextView) itemView.findViewById(R.id.txv_date);
            mDescHeading = (TextView) itemView.findViewById(R.id.txv_desc_heading);
            mDesc = (TextView) itemView.findViewById(R.id.txv_desc);
            mDescLL = (RelativeLayout) itemView.findViewById(R.id.ll_desc);
            mAttachments = (NonScrollListView) itemView.findViewById(R.id.lst_attachments);

            mSubject.setTypeface(mLatoFont, Typeface.BOLD);
            mDescHeading.setTypeface(mLatoFont);
            mDesc.setTypeface(mLatoFont);
            mDate.setTypeface(mLatoFont);
        }
    }
}

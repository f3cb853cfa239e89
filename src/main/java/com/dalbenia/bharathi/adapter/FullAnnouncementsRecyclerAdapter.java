/*
 * Lists announcements as rows with a title and a time-ago line, and opens the detail screen for a
 * row when it is tapped. Each bind puts the row's announcement model in the clickable layout's
 * tag. The click listener, set once in the view holder, reads that tag and passes the
 * announcement's id, date and title to DetailAnnouncementActivity as extras.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.DetailAnnouncementActivity;
import com.dalbenia.bharathi.model.AnnouncementModelClass;

import java.util.ArrayList;

public class FullAnnouncementsRecyclerAdapter extends RecyclerView.Adapter<FullAnnouncementsRecyclerAdapter.ViewHolder> {
    Context mContext;
    Activity activity;

    ArrayList<AnnouncementModelClass>  announcementList = new ArrayList<>();

    Typeface mLatoFont;

    public FullAnnouncementsRecyclerAdapter(Context mContext, Activity activity, ArrayList<AnnouncementModelClass> announcementList) {
        this.mContext = mContext;
        this.activity = activity;
        this.announcementList = announcementList;
        // Loaded once for each adapter.
        mLatoFont = Typeface.createFromAsset(mContext.getAssets(),"Roboto-Regular.ttf");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_announcements_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        AnnouncementModelClass announcementModelClass = announcementList.get(position);

        // The title is parsed as HTML, so markup in it is shown with its formatting rather than as
        // raw tags.
        holder.mSubject.setText(Html.fromHtml(announcementModelClass.getTitle()));
        // If time-ago is null, the date view is cleared so a recycled row does not show
        // the previous item's text.
        if (announcementModelClass.getTimeAgo() != null)
            holder.mDate.setText(Html.fromHtml(announcementModelClass.getTimeAgo()));
        else
            holder.mDate.setText("");

        // The model travels on the view's tag because the listener is attached once when the
        // holder is built and must read whichever item the row holds now.
        holder.mL1.setTag(announcementModelClass);
    }

    @Override
    public int getItemCount() {
        return announcementList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mSubject;
        TextView mDate;
        TextView mViewMore;

        LinearLayout mL1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mSubject = itemView.findViewById(R.id.txv_subject);
            mDate = itemView.findViewById(R.id.txv_time_ago);
            mViewMore = itemView.findViewById(R.id.txv_view_more);

            mL1 = itemView.findViewById(R.id.l1_profile);
            mL1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AnnouncementModelClass aModel = (AnnouncementModelClass) v.getTag();

                    Intent intent = new Intent(mContext, DetailAnnouncementActivity.class);
                    // Starting an activity from a Context that is not an Activity needs a new-task
                    // flag; the flag is set here because mContext may be such a context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The extra keys "AnnouncementId", "Date" and "Heading" must match the names
                    // the detail screen reads.
                    intent.putExtra("AnnouncementId", aModel.getAnnouncementId());
                    intent.putExtra("Date", aModel.getsDate());
                    intent.putExtra("Heading", aModel.getTitle());

                    mContext.startActivity(intent);
                }
            });
        }
    }

}

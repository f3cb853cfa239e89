/*
 * Binds a list of assignment records to list rows, each showing a coloured initial badge, heading,
 * subject, start and due dates, and an optional chapters line. Rows are reused through a
 * ViewHolder stored in the row's tag, so child lookups and the click listener are set up only when
 * a row is first inflated. The "view more" view carries the row's current position as its tag. Its
 * shared listener reads that tag back, looks up the same list, and starts the detail screen with
 * the record's fields as intent extras.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.DetailAssignmentActivity;
import com.dalbenia.bharathi.model.AssignmentModelClass;
import com.dalbenia.bharathi.utils.Constants;

import java.util.ArrayList;

public class AssignmentsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The initializer's list is replaced by the constructor argument, so the adapter reads and
     * indexes into the caller's list itself, not a copy.
     */
    private ArrayList<AssignmentModelClass> mAssignmentList = new ArrayList<>();

    public AssignmentsAdapter(Context pContext, ArrayList<AssignmentModelClass> pAssignmentList) {
        this.mContext = pContext;
        this.mAssignmentList = pAssignmentList;
        inflater = (LayoutInflater) pContext.getSystemService(pContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mAssignmentList.size();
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
        // Only a freshly inflated row gets a new holder and listener, and a recycled row reuses
        // both. Anything tied to a specific position must therefore be set after this branch, not
        // inside it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_assignments, null);
            viewHolder.heading = (TextView) view.findViewById(R.id.heading_assignments);
            viewHolder.subject = (TextView) view.findViewById(R.id.subject_assignments);
            viewHolder.mAssignmentDate = (TextView) view.findViewById(R.id.assignment_date);
            viewHolder.mSubmissionDate = (TextView) view.findViewById(R.id.assignment_due);
            viewHolder.mViewMore = (TextView) view.findViewById(R.id.txv_view_more);
            viewHolder.mCv = (MaterialCardView) view.findViewById(R.id.cv);
            viewHolder.mTxv = (TextView) view.findViewById(R.id.txv);
            viewHolder.mChapters = (TextView) view.findViewById(R.id.txv_chapters);
            //Detail assignment button
            viewHolder.mViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer set in getView, turned back into an index. A recycled
                    // row first bound to position 0 and later rebound to position 7 opens item 7
                    // when clicked.
                    int Position = Integer.parseInt(v.getTag().toString().trim());
                    AssignmentModelClass assignmentModelClass = mAssignmentList.get(Position);
                    String ids = assignmentModelClass.getIds();
                    String due = assignmentModelClass.getDue();
                    String heading = assignmentModelClass.getHeading();
                    String description = assignmentModelClass.getDescription();
                    String subject = assignmentModelClass.getSubject();
                    String assgnmentStart = assignmentModelClass.getAssgnmentStart();
                    String assgnmentStatus = assignmentModelClass.getAssgnmentStatus();
                    String maxMarks = assignmentModelClass.getMaxMarks();
                    String assgnmentCategory = assignmentModelClass.getAssgnmentCategory();
                    String fileStatus = assignmentModelClass.getFileStatus();
                    String marks = assignmentModelClass.getMarks();
                    String teacherRemarks = assignmentModelClass.getTeacherRemarks();
                    String chapters = assignmentModelClass.getChapters();

                    // These extra keys are the contract with the detail screen, and a key renamed
                    // here must be renamed where it is read.
                    Intent intent = new Intent(mContext, DetailAssignmentActivity.class);
                    intent.putExtra("id", ids);
                    intent.putExtra("heading", heading);
                    intent.putExtra("due", due);
                    intent.putExtra("description", description);
                    intent.putExtra("subject", subject);
                    intent.putExtra("start", assgnmentStart);
                    intent.putExtra("status", assgnmentStatus);
                    intent.putExtra("maxmarks", maxMarks);
                    intent.putExtra("category", assgnmentCategory);
                    intent.putExtra("filestatus", fileStatus);
                    intent.putExtra("marks", marks);
                    intent.putExtra("teacherRemarks", teacherRemarks);
                    intent.putExtra("Chapters", chapters);
                    intent.putExtra("IsAssignmentDateStarted", assignmentModelClass.getIsAssignmentDateStarted());
                    // Starting an activity from a context that is not an activity requires a new
                    // task, and the adapter only holds a plain Context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Positions at or past Constants.size wrap with a modulo, so badge colours repeat every
        // Constants.size rows. Constants.colors must have at least Constants.size entries for
        // every index to be valid.
        int pos = position >= Constants.size ? position %Constants.size: position;
        // Retagged on every bind so the shared listener always sees the position this row shows
        // now.
        viewHolder.mViewMore.setTag(position);
        // A new drawable is built on each bind, giving the badge a rounded background with a
        // 20-pixel corner radius in this row's cycling colour.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(mContext, Constants.colors[pos]));
        drawable.setCornerRadius(20);
        viewHolder.mTxv.setBackground(drawable);

        AssignmentModelClass assignmentModelClass = mAssignmentList.get(position);
        String heading = assignmentModelClass.getHeading();
        String subject = assignmentModelClass.getSubject();
        String assignmentDate = assignmentModelClass.getAssgnmentStart();
        String dueDate = assignmentModelClass.getDue();
        String chapters = assignmentModelClass.getChapters();
        // Expects a non-empty heading, since its first character becomes the badge letter.
        viewHolder.mTxv.setText(String.valueOf(heading.charAt(0)));
        // Heading, dates and subject go through Html.fromHtml, so any markup or entities in them
        // are rendered rather than shown raw.
        viewHolder.heading.setText(Html.fromHtml(heading));
        viewHolder.mAssignmentDate.setText(Html.fromHtml(assignmentDate));
        viewHolder.mSubmissionDate.setText(Html.fromHtml(dueDate));
        viewHolder.subject.setText(Html.fromHtml(subject));

        // Chapters are hidden when null, empty or the literal text "null" in any case. Otherwise
        // they are rendered as HTML and made visible again, because a recycled row may have hidden
        // them earlier.
        if (chapters != null && chapters.length() > 0 && !chapters.equalsIgnoreCase("null")) {
            viewHolder.mChapters.setText(Html.fromHtml(chapters));
            viewHolder.mChapters.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mChapters.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches one row's child views so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView heading;
        TextView subject;
        TextView mAssignmentDate;
        TextView mSubmissionDate;
        TextView mViewMore;
        TextView mTxv,mChapters;
        MaterialCardView mCv;
    }
}

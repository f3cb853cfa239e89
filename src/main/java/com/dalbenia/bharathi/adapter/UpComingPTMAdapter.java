/*
 * Shows one RecyclerView row per UpcomingModelClass. Each row has a heading built from the
 * schedule details and date, plus four slots: one class-teacher slot and three subject-teacher
 * slots. onBindViewHolder decides, for each slot, whether to show the booked time, staff and
 * subject as text or an image in its place. That choice depends on the slot's ID and on whether
 * slot booking is enabled. Each image carries the row's model as its tag. Tapping it opens
 * UpcomingPtmsActivity with the schedule ID, the date, that slot's ID and an ISClassTeacher value
 * of 0 for the class-teacher image and 1 to 3 for the subject-teacher images.
 */
package com.dalbenia.bharathi.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.UpcomingPtmsActivity;
import com.dalbenia.bharathi.model.UpcomingModelClass;

import java.util.ArrayList;

public class UpComingPTMAdapter extends RecyclerView.Adapter<UpComingPTMAdapter.ViewHolder> {
     /**
      * Holds the caller's list itself rather than a copy, so getItemCount and binding follow
      * whatever that list contains; the empty list created here is replaced in the constructor.
      */
     ArrayList<UpcomingModelClass> ptmUpcomingList = new ArrayList<UpcomingModelClass>();
    Activity activity;
    /**
     * Used to start UpcomingPtmsActivity from the image click listeners.
     */
    Context mContext;

    /**
     * Only stores the context and list; no views exist until onCreateViewHolder runs.
     */
    public UpComingPTMAdapter(Context mContext, ArrayList<UpcomingModelClass> mPtmUpcomingList) {

        this.mContext = mContext;
        this.ptmUpcomingList = mPtmUpcomingList;
    }


    /**
     * Sets the text and visibility of every slot on each call, because a recycled ViewHolder still
     * carries the state of the row it showed before; leaving any view untouched would leak that
     * state into this row.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        UpcomingModelClass model = ptmUpcomingList.get(position);
        // No space goes before the parenthesis, so details "Term PTM" and date "D" give "Term
        // PTM(D)".
        holder.ptmNameWithDateTxt.setText(model.getpTMScheduleDetails() + "(" + model.getpTMDate() + ")");

        // The four Integer IDs are unboxed for the > 0 tests below, so the model must supply
        // non-null values; a positive ID marks that slot as booked.
        final Integer pTMScheduleToStudentIDCTi = model.getpTMScheduleToStudentIDCT();
        final Integer pTMScheduleToStudentIDT1i = model.getpTMScheduleToStudentIDS1();
        final Integer pTMScheduleToStudentIDT2i = model.getpTMScheduleToStudentIDS2();
        final Integer pTMScheduleToStudentIDT3i = model.getpTMScheduleToStudentIDS3();

        // With booking enabled, a booked slot (ID > 0) shows its text and hides its image. An
        // unbooked slot shows its image and hides the text, and that image is what the user taps
        // to open the booking screen.
        if (model.getpTMSlotBookingEnabledParent()) {
            if (pTMScheduleToStudentIDCTi > 0) {
                holder.classTeacherIV.setVisibility(View.GONE);
                holder.classTeacherTV.setVisibility(View.VISIBLE);
                // Three lines: "start to end", then the staff name, then the subject name, e.g. "A
                // to B\nStaffX\nSubjectY".
                holder.classTeacherTV.setText(model.getpTMStartTimeCT() + " to " + model.getpTMEndTimeCT() + "\n" + model.getStaffNameCT() + "\n" + model.getSubjectNameCT());
            } else {
                holder.classTeacherIV.setVisibility(View.VISIBLE);
                holder.classTeacherTV.setVisibility(View.GONE);
            }
            if (pTMScheduleToStudentIDT1i > 0) {
                holder.subjectTeacherIv1.setVisibility(View.GONE);
                holder.subjectTeacherTv1.setVisibility(View.VISIBLE);
                holder.subjectTeacherTv1.setText(model.getpTMStartTimeS1() + " to " + model.getpTMEndTimeS1() + "\n" + model.getStaffNameS1() + "\n" + model.getSubjectNameS1());
            } else {
                holder.subjectTeacherIv1.setVisibility(View.VISIBLE);
                holder.subjectTeacherTv1.setVisibility(View.GONE);
            }
            if (pTMScheduleToStudentIDT2i > 0) {
                holder.subjectTeacherIv2.setVisibility(View.GONE);
                holder.subjectTeacherTv2.setVisibility(View.VISIBLE);
                holder.subjectTeacherTv2.setText(model.getpTMStartTimeS2() + " to " + model.getpTMEndTimeS2() + "\n" + model.getStaffNameS2() + "\n" + model.getSubjectNameS2());
            } else {
                holder.subjectTeacherIv2.setVisibility(View.VISIBLE);
                holder.subjectTeacherTv2.setVisibility(View.GONE);
            }
            if (pTMScheduleToStudentIDT3i > 0) {
                holder.subjectTeacherIv3.setVisibility(View.GONE);
                holder.subjectTeacherTv3.setVisibility(View.VISIBLE);
                holder.subjectTeacherTv3.setText(model.getpTMStartTimeS3() + " to " + model.getpTMEndTimeS3() + "\n" + model.getStaffNameS3() + "\n" + model.getSubjectNameS3());
            } else {
                holder.subjectTeacherIv3.setVisibility(View.VISIBLE);
                holder.subjectTeacherTv3.setVisibility(View.GONE);
            }
        } else {
            // With booking disabled, all four images are hidden, so none of the click listeners
            // below can be reached. A slot then shows its text only if it is booked, and is
            // otherwise hidden completely.
            holder.classTeacherIV.setVisibility(View.GONE);
            holder.subjectTeacherIv1.setVisibility(View.GONE);
            holder.subjectTeacherIv2.setVisibility(View.GONE);
            holder.subjectTeacherIv3.setVisibility(View.GONE);
            if (pTMScheduleToStudentIDCTi > 0) {
                holder.classTeacherTV.setVisibility(View.VISIBLE);
                holder.classTeacherTV.setText(model.getpTMStartTimeCT() + " to " + model.getpTMEndTimeCT() + "\n" + model.getStaffNameCT() + "\n" + model.getSubjectNameCT());
            } else {
                holder.classTeacherTV.setVisibility(View.GONE);
            }
            if (pTMScheduleToStudentIDT1i > 0) {
                holder.subjectTeacherTv1.setVisibility(View.VISIBLE);
                holder.subjectTeacherTv1.setText(model.getpTMStartTimeS1() + " to " + model.getpTMEndTimeS1() + "\n" + model.getStaffNameS1() + "\n" + model.getSubjectNameS1());
            } else {
                holder.subjectTeacherTv1.setVisibility(View.GONE);
            }
            if (pTMScheduleToStudentIDT2i > 0) {
                holder.subjectTeacherTv2.setVisibility(View.VISIBLE);
                holder.subjectTeacherTv2.setText(model.getpTMStartTimeS2() + " to " + model.getpTMEndTimeS2() + "\n" + model.getStaffNameS2() + "\n" + model.getSubjectNameS2());
            } else {
                holder.subjectTeacherTv2.setVisibility(View.GONE);
            }
            if (pTMScheduleToStudentIDT3i > 0) {
                holder.subjectTeacherTv3.setVisibility(View.VISIBLE);
                holder.subjectTeacherTv3.setText(model.getpTMStartTimeS3() + " to " + model.getpTMEndTimeS3() + "\n" + model.getStaffNameS3() + "\n" + model.getSubjectNameS3());
            } else {
                holder.subjectTeacherTv3.setVisibility(View.GONE);
            }
        }
           // The click listeners read the model back from the clicked view's tag instead of
           // capturing the bind position, so a recycled holder always opens the item it currently
           // shows.
           holder.classTeacherIV.setTag(model);
        holder.subjectTeacherIv1.setTag(model);
        holder.subjectTeacherIv2.setTag(model);
        holder.subjectTeacherIv3.setTag(model);
        // Listeners are replaced on every bind; the class-teacher image sends ISClassTeacher 0 and
        // the class-teacher slot's ID.
        holder.classTeacherIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpcomingModelClass item = (UpcomingModelClass) view.getTag();
                Intent i = new Intent(mContext, UpcomingPtmsActivity.class);
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context requires FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ISClassTeacher", 0);
                i.putExtra("PTMScheduleID", item.getpTMScheduleID());
                i.putExtra("PTMDate", item.getpTMDate());
                i.putExtra("PTMScheduleToStudentID", item.getpTMScheduleToStudentIDCT());
                i.putExtra("TeacherName", "Class Teacher");
                mContext.startActivity(i);
            }
        });

        // The first subject-teacher image sends ISClassTeacher 1 with the S1 slot ID and the name
        // "Subject Teacher1".
        holder.subjectTeacherIv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpcomingModelClass item = (UpcomingModelClass) view.getTag();
                Intent i1 = new Intent(mContext, UpcomingPtmsActivity.class);
                i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i1.putExtra("ISClassTeacher", 1);
                i1.putExtra("PTMScheduleID", item.getpTMScheduleID());
                i1.putExtra("PTMDate", item.getpTMDate());
                i1.putExtra("PTMScheduleToStudentID", item.getpTMScheduleToStudentIDS1());
                i1.putExtra("TeacherName", "Subject Teacher1");
                mContext.startActivity(i1);
            }
        });

        // The second subject-teacher image sends ISClassTeacher 2 with the S2 slot ID; the extras
        // are the same as for the other slots, only put in a different order.
        holder.subjectTeacherIv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpcomingModelClass item = (UpcomingModelClass) view.getTag();
                Intent i = new Intent(mContext, UpcomingPtmsActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("ISClassTeacher", 2);
                i.putExtra("PTMDate", item.getpTMDate());
                i.putExtra("PTMScheduleID", item.getpTMScheduleID());
                i.putExtra("PTMScheduleToStudentID", item.getpTMScheduleToStudentIDS2());
                i.putExtra("TeacherName", "Subject Teacher2");
                mContext.startActivity(i);
            }
        });

        // The third subject-teacher image sends ISClassTeacher 3 with the S3 slot ID and the name
        // "Subject Teacher3".
        holder.subjectTeacherIv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpcomingModelClass item = (UpcomingModelClass) view.getTag();
                Intent i3 = new Intent(mContext, UpcomingPtmsActivity.class);
                String PTMDate = item.getpTMDate();
                i3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i3.putExtra("ISClassTeacher", 3);
                i3.putExtra("PTMDate", PTMDate);
                i3.putExtra("PTMScheduleID", item.getpTMScheduleID());
                i3.putExtra("PTMScheduleToStudentID", item.getpTMScheduleToStudentIDS3());
                i3.putExtra("TeacherName", "Subject Teacher3");
                mContext.startActivity(i3);
            }
        });
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_upcoming_ptm, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return ptmUpcomingList.size();
    }

    /**
     * Looks up the nine views once per inflated row so that binding does not repeat the
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView ptmNameWithDateTxt, classTeacherTV, subjectTeacherTv1, subjectTeacherTv2,subjectTeacherTv3;
        ImageView classTeacherIV, subjectTeacherIv1, subjectTeacherIv2,subjectTeacherIv3;


        public ViewHolder(View itemView) {
            super(itemView);
              ptmNameWithDateTxt = itemView.findViewById(R.id.ptm_name_with_date);
            classTeacherTV = itemView.findViewById(R.id.class_teacher_tv);
            subjectTeacherTv1 = itemView.findViewById(R.id.subject_teacher1_tv);
            subjectTeacherTv2 = itemView.findViewById(R.id.subject_teacher2_tv);
            subjectTeacherTv3 = itemView.findViewById(R.id.subject_teacher3_tv);

            classTeacherIV = itemView.findViewById(R.id.class_teacher_iv);
            subjectTeacherIv1 = itemView.findViewById(R.id.subject_teacher1_iv);
            subjectTeacherIv2 = itemView.findViewById(R.id.subject_teacher2_iv);
            subjectTeacherIv3 = itemView.findViewById(R.id.subject_teacher3_iv);
        }
    }

}

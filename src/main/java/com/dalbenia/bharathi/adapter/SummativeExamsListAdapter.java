/*
 * Shows summative exams in a RecyclerView, one row per SummativeExamModelClass, and passes taps on
 * the row's question-paper, upload and results labels to a SummativeExam callback given by the
 * host. onCreateViewHolder inflates a row, and the holder looks up its views once;
 * onBindViewHolder fills those views for a position and picks which action labels show from the
 * exam's status and upload flag. The constructor keeps the caller's list object itself, so the row
 * count and contents follow that list, and the host must use RecyclerView's notify methods after
 * changing it.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.SummativeExamModelClass;

import java.util.ArrayList;

public class SummativeExamsListAdapter extends RecyclerView.Adapter<SummativeExamsListAdapter.StudentListViewHolder> {

    private ArrayList<SummativeExamModelClass> examList = new ArrayList<>();
    private Context mContext;

    /**
     * Receives the three row actions; it may be null, and then taps do nothing because every click
     * handler checks it first.
     */
    private SummativeExam summativeExam;
    private Typeface fontMuseo;

    public SummativeExamsListAdapter(
            Context context,
            ArrayList<SummativeExamModelClass> list,
            SummativeExam summativeExam
    ) {
        this.mContext = context;
        this.examList = list;
        this.summativeExam = summativeExam;

        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
    }

    @Override
    public StudentListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated against the parent for its layout params but with attachToRoot
        // false, since RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_summative_exam, parent, false);

        return new StudentListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudentListViewHolder holder, int position) {

        SummativeExamModelClass semc = examList.get(position);

        holder.mExamName.setText(semc.getExamName());
        holder.mExamDate.setText(semc.getExamDate());
        holder.mTime.setText("Time: " + semc.getTime());
        holder.mDuration.setText("Duration: " + semc.getDuration());
        holder.mMaxMarks.setText("Max Marks: " + semc.getMaxMarks());

        // Marks are optional: a null, empty or literal "null" string in any case, e.g. "NULL",
        // hides the Marks line instead of printing "Marks: null".
        String marks = semc.getMarks();
        if (marks != null && marks.length() > 0 && !marks.equalsIgnoreCase("null")) {
            holder.mMarks.setText("Marks: " + semc.getMarks());
            holder.mMarks.setVisibility(View.VISIBLE);
        } else {
            holder.mMarks.setVisibility(View.GONE);
        }

        // Each label carries the row's exam as its tag, and the click handlers below read it back
        // from the clicked view, so a tap reports the item this holder is bound to now.
        holder.mQuestionPaper.setTag(semc);
        holder.mUploadAnswers.setTag(semc);
        holder.mViewResults.setTag(semc);

        holder.mQuestionPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SummativeExamModelClass ssmc = (SummativeExamModelClass) v.getTag();
                if (summativeExam != null) {
                    summativeExam.viewQuestionPaper(ssmc);
                }
            }
        });

        holder.mViewResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SummativeExamModelClass ssmc = (SummativeExamModelClass) v.getTag();
                if (summativeExam != null) {
                    summativeExam.viewAnswerSheet(ssmc);
                }
            }
        });

        holder.mUploadAnswers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SummativeExamModelClass ssmc = (SummativeExamModelClass) v.getTag();
                if (summativeExam != null) {
                    summativeExam.uploadAnswers(ssmc);
                }
            }
        });

        // Every action label is reset to its default before the status rules run, because holders
        // are reused and a label shown for an earlier exam would otherwise stay visible.
        holder.mDueDateExpired.setVisibility(View.GONE);
        holder.mButtonsRL.setVisibility(View.VISIBLE);
        holder.mQuestionPaper.setVisibility(View.VISIBLE);
        holder.mUploadAnswers.setVisibility(View.GONE);
        holder.mViewResults.setVisibility(View.GONE);

        // Status 0 with isUpload 1 adds the upload label, and status 1 adds the results label. Any
        // other combination, such as status 0 with isUpload 0 or status 2, leaves only the
        // question-paper label.
        if (semc.getStatus() == 0 && semc.getIsUpload() == 1) {
            holder.mUploadAnswers.setVisibility(View.VISIBLE);
        } else if (semc.getStatus() == 1) {
            holder.mViewResults.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return examList.size();
    }

    class StudentListViewHolder extends RecyclerView.ViewHolder {

        TextView mExamName, mExamDate, mTime, mDuration, mMaxMarks, mMarks, mQuestionPaper,
                mUploadAnswers, mViewResults, mDueDateExpired;
        RelativeLayout mButtonsRL;

        public StudentListViewHolder(View itemView) {
            super(itemView);

            mExamName = (TextView) itemView.findViewById(R.id.txv_exam_name);
            mExamDate = (TextView) itemView.findViewById(R.id.txv_date);
            mTime = (TextView) itemView.findViewById(R.id.txv_time);
            mDuration = (TextView) itemView.findViewById(R.id.txv_duration);
            mMaxMarks = (TextView) itemView.findViewById(R.id.txv_max_marks);
            mMarks = (TextView) itemView.findViewById(R.id.txv_marks);
            mQuestionPaper = (TextView) itemView.findViewById(R.id.txv_view_question_paper);
            mUploadAnswers = (TextView) itemView.findViewById(R.id.txv_upload_answers);
            mViewResults = (TextView) itemView.findViewById(R.id.txv_view_results);
            mDueDateExpired = (TextView) itemView.findViewById(R.id.txv_due_date_expired);
            mButtonsRL = (RelativeLayout) itemView.findViewById(R.id.rl_buttons);
        }
    }

    /**
     * The host implements this to act on a tapped exam; each method receives the
     * SummativeExamModelClass of the row whose label was tapped.
     */
    public interface SummativeExam {

        void viewQuestionPaper(SummativeExamModelClass ssmc);

        void viewAnswerSheet(SummativeExamModelClass ssmc);

        void uploadAnswers(SummativeExamModelClass ssmc);
    }
}

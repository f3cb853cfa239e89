/*
 * Binds one row per online assignment. A row's views are cached in a ViewHolder the first time it
 * is inflated. Each getView call then colours the initial badge, fills the text fields, builds the
 * marks and remarks lines, and calls showFiles twice: once for the assignment's files and once for
 * the submitted ones. showFiles turns the file entries into FilePathModelClass items through
 * filePath and hands them to a new DetailAdapter, passing the download setting read once in the
 * constructor.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.FilePathModelClass;
import com.dalbenia.bharathi.model.OnlineAssignmentFilesModel;
import com.dalbenia.bharathi.model.StudentOnlineAssignmentsModel;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.ExpandedListViewCustom;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the rows of OnlineAssignmentsFragment: an online assignment's title, subject, question
 * and dates, whether it is submitted, its marks and grade, the teacher's remarks with who gave
 * them and when, and its files and the submitted ones, which open through DetailAdapter as the
 * files of DetailAssignmentActivity do.
 */
public class OnlineAssignmentsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<StudentOnlineAssignmentsModel> mAssignmentList;
    /**
     * Read once when the adapter is built and passed to every DetailAdapter, so a change to the
     * preference is seen only by a new adapter.
     */
    private boolean settingForAssignmentDownload;

    public OnlineAssignmentsAdapter(Activity activity, ArrayList<StudentOnlineAssignmentsModel> pAssignmentList) {
        this.activity = activity;
        this.mAssignmentList = pAssignmentList;
        inflater = LayoutInflater.from(activity);
        settingForAssignmentDownload = activity.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("Allowdownloadassignment", false);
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_online_assignments, null);
            viewHolder.mTxv = view.findViewById(R.id.txv);
            viewHolder.heading = view.findViewById(R.id.heading_assignments);
            viewHolder.subject = view.findViewById(R.id.subject_assignments);
            viewHolder.description = view.findViewById(R.id.txv_description);
            viewHolder.mAssignmentDate = view.findViewById(R.id.assignment_date);
            viewHolder.mDeadlineDate = view.findViewById(R.id.assignment_due);
            viewHolder.status = view.findViewById(R.id.txv_status);
            viewHolder.marks = view.findViewById(R.id.txv_marks);
            viewHolder.remarks = view.findViewById(R.id.txv_remarks);
            viewHolder.assignmentFilesText = view.findViewById(R.id.txv_assignment_files);
            viewHolder.assignmentFiles = view.findViewById(R.id.lst_assignment_files);
            viewHolder.submittedFilesText = view.findViewById(R.id.txv_submitted_files);
            viewHolder.submittedFiles = view.findViewById(R.id.lst_submitted_files);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Wraps the position into the colour table so the colours repeat down the list. If
        // Constants.size were 5, position 7 would use colors[2].
        int pos = position >= Constants.size ? position % Constants.size : position;
        // A new drawable for each bind, so rows never share one drawable instance.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(activity, Constants.colors[pos]));
        drawable.setCornerRadius(20);
        viewHolder.mTxv.setBackground(drawable);

        StudentOnlineAssignmentsModel assignment = mAssignmentList.get(position);
        // The badge shows the title's first character; the full title below is rendered as HTML.
        viewHolder.mTxv.setText(String.valueOf(assignment.getTitle().charAt(0)));
        viewHolder.heading.setText(Html.fromHtml(assignment.getTitle()));
        viewHolder.subject.setText(Html.fromHtml(assignment.getSubjectName()));
        viewHolder.description.setText(Html.fromHtml(assignment.getDescription()));
        viewHolder.mAssignmentDate.setText(assignment.getAssignmentDate());
        viewHolder.mDeadlineDate.setText(assignment.getDeadlineDate());
        // getSubmitted picks the text: "Submitted on " plus the submission date, or "Pending".
        viewHolder.status.setText(assignment.getSubmitted() ? "Submitted on " + assignment.getSubmissionDate() : "Pending");

        // Marks out of MaxMarks and the grade, each when given; the line hides when neither is.
        String marks = "";
        // For marks "8", max "10" and grade "A" the line is "Marks : 8 / 10  Grade : A". With only
        // a grade, trim removes the leading spaces and gives "Grade : A".
        if (Utility.isStringHasValue(assignment.getMarks()))
            marks = "Marks : " + assignment.getMarks() + " / " + assignment.getMaxMarks();
        if (Utility.isStringHasValue(assignment.getGrades()))
            marks = (marks + "  Grade : " + assignment.getGrades()).trim();
        viewHolder.marks.setText(marks);
        viewHolder.marks.setVisibility(marks.length() > 0 ? View.VISIBLE : View.GONE);
        if (Utility.isStringHasValue(assignment.getTeacherRemarks())) {
            // The HTML result is joined into a plain String, so only its text is kept, without
            // styling.
            viewHolder.remarks.setText("Remarks : " + Html.fromHtml(assignment.getTeacherRemarks())
                    + " (" + assignment.getRemarksGivenBy() + ", " + assignment.getRemarksGivenDate() + ")");
            viewHolder.remarks.setVisibility(View.VISIBLE);
        } else
            viewHolder.remarks.setVisibility(View.GONE);

        // Both file lists are rebuilt on every bind, so a recycled row never shows another
        // assignment's files.
        showFiles(assignment.getAssignmentfiles(), viewHolder.assignmentFilesText, viewHolder.assignmentFiles);
        showFiles(assignment.getSubmittedFiles(), viewHolder.submittedFilesText, viewHolder.submittedFiles);
        return view;
    }

    /** A file as DetailAssignmentActivity lists its attachments: '/' for '\', %20 for spaces. */
    private static FilePathModelClass filePath(String name, String path) {
        // For example "Docs\Work Sheet.pdf" becomes "Docs/Work%20Sheet.pdf", and its file name
        // becomes "Work%20Sheet.pdf".
        String url = path.replace("\\", "/").replace(" ", "%20");
        FilePathModelClass file = new FilePathModelClass();
        // When there is no '/', lastIndexOf gives -1 and the whole url becomes the file name.
        file.setFileName(url.substring(url.lastIndexOf("/") + 1));
        file.setFilePath(url);
        file.setDisplayFileName(name);
        return file;
    }

    private void showFiles(List<? extends OnlineAssignmentFilesModel> given, TextView label, ExpandedListViewCustom list) {
        ArrayList<FilePathModelClass> files = new ArrayList<>();
        if (given != null)
            for (OnlineAssignmentFilesModel file : given)
                files.add(filePath(file.getFileName(), file.getFilePath()));
        // A new DetailAdapter is set even for an empty list; the label and the list are then
        // hidden.
        list.setAdapter(new DetailAdapter(activity, activity, files, "Assignments", "AssignmentActivity", settingForAssignmentDownload));
        label.setVisibility(files.size() > 0 ? View.VISIBLE : View.GONE);
        list.setVisibility(files.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    public static class ViewHolder {
        TextView mTxv, heading, subject, description, mAssignmentDate, mDeadlineDate, status, marks, remarks;
        TextView assignmentFilesText, submittedFilesText;
        ExpandedListViewCustom assignmentFiles, submittedFiles;
    }
}

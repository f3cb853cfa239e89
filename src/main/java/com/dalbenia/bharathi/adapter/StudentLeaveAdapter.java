/*
 * Turns each StudentLeavesModel into a leave card in a RecyclerView. The card shows the type, from
 * and to dates, number of days, session, leave type, reason, submission time and attachment name.
 * A leave intimation that has an approval status also fills the approval remarks, approver,
 * approval date and status. Those four approval rows are collapsed on every bind and are opened
 * and closed with an animated arrow. Missing values show as "-NA-". ISO timestamps are rewritten
 * as "dd MMM yyyy hh:mm a". Tapping the attachment sends its path to downloadFiles, which opens
 * EPUBs from local storage or starts a PDF or generic file viewer.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.folioreader.FolioReader;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.PdfViewActivity;
import com.dalbenia.bharathi.activity.ViewFileFromUrlActivity;
import com.dalbenia.bharathi.model.StudentLeavesModel;
import com.dalbenia.bharathi.utils.Filename;
import com.dalbenia.bharathi.utils.Utility;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StudentLeaveAdapter extends RecyclerView.Adapter<StudentLeaveAdapter.ViewHolder> {
    /**
     * The caller's list; getItemCount and onBindViewHolder both read it by position.
     */
    ArrayList<StudentLeavesModel> list = new ArrayList<>();
    Context context;

    public StudentLeaveAdapter(ArrayList<StudentLeavesModel> classlist, Context context) {
        this.list = classlist;
        this.context = context;

    }

    @Override
    public StudentLeaveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets the RecyclerView's layout params, and false leaves
        // attaching the row to the RecyclerView.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        StudentLeaveAdapter.ViewHolder viewHolder = new StudentLeaveAdapter.ViewHolder(rootView);
        return viewHolder;
    }

    /**
     * Caches every card view once when the holder is created; onBindViewHolder only sets text,
     * visibility and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView type, txtInfoType, mStatusType, mFrom_date, to_date, nod, mLeaveType, remarks, imageText, mRejRemarksType, mRejByType, mDisplayDate, mRejDateType, submissionTime, msession;
        public LinearLayout ll, linear, viewrejremarks, viewrejby, viewrejdate, view_status;
        public ImageView expandDetailsButton;

        public ViewHolder(final View view) {
            super(view);
            type = view.findViewById(R.id.infromationType);
            txtInfoType = view.findViewById(R.id.informationtype);
            mFrom_date = view.findViewById(R.id.fromDate);
            mDisplayDate = view.findViewById(R.id.displaydate);
            to_date = view.findViewById(R.id.toDate);
            nod = view.findViewById(R.id.no_of_Days);
            mLeaveType = view.findViewById(R.id.leaveType);
            mRejRemarksType = view.findViewById(R.id.txt_rjremarks);
            mRejByType = view.findViewById(R.id.txt_rjby);
            mRejDateType = view.findViewById(R.id.txt_rjdate);
            mStatusType = view.findViewById(R.id.txt_status);
            ll = view.findViewById(R.id.total_ll);
            linear = view.findViewById(R.id.linear);
            viewrejremarks = view.findViewById(R.id.viewrejremarks);
            viewrejby = view.findViewById(R.id.viewrejby);
            viewrejdate = view.findViewById(R.id.viewrejdate);
            view_status = view.findViewById(R.id.view_status);
            msession = view.findViewById(R.id.session);
            remarks = view.findViewById(R.id.reason);
            submissionTime = view.findViewById(R.id.submittedTime);
            imageText = view.findViewById(R.id.image);
            expandDetailsButton=view.findViewById(R.id.expand_details_button);

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());


        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final StudentLeavesModel model = list.get(position);

        final String type = model.getType();
        final String fromDate = model.getFromDate();
        // The approval fields start empty. Unless the leave is an intimation with a non-null
        // approval status, each approval row later shows "-NA-".
        String sessionName="",status="",rejBy="",rejDate="";
        final String toDates = model.getToDate();
        final int noofdays = model.getNod();
        final String session = model.getSession();
        String leave = model.getStudentLeaveType();
        boolean leaveInt = model.isLeaveIntimation();
        if (leaveInt){

            if(model.getApprovalStatus()!=null){
                // sessionName takes the approval remarks and later fills the mRejRemarksType row.
                sessionName=model.getApprovalRemarks();
                rejBy=model.getApprovedBy();
                rejDate=model.getApprovedDate();
                status=model.getApprovalStatus();
            }
        }

        String remarks = model.getRemarks();
        String SubmissionTime = model.getCreatedDate();
        final String imagetext = model.getFileName();

        // Holders are recycled, so the approval rows are collapsed on every bind. Without this, a
        // row opened for one item could show up already open for another.
        holder.viewrejremarks.setVisibility(View.GONE);
        holder.viewrejby.setVisibility(View.GONE);
        holder.viewrejdate.setVisibility(View.GONE);
        holder.view_status.setVisibility(View.GONE);


        // The down-arrow GIF matches the collapsed state set just above. SRC_ATOP tints every
        // opaque pixel green and keeps the GIF's transparency.
        Glide.with(context).asGif().load(R.raw.downarrow).into(holder.expandDetailsButton);
        holder.expandDetailsButton.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP));
        // A new listener is set on each bind and uses the position bound at that time. The
        // visibility of viewrejremarks stands for the state of all four rows, so they must always
        // be shown and hidden together.
        holder.expandDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle view visibility
                if (holder.viewrejremarks.getVisibility() == View.GONE) {
                    holder.viewrejremarks.setVisibility(View.VISIBLE);
                    holder.viewrejby.setVisibility(View.VISIBLE);
                    holder.viewrejdate.setVisibility(View.VISIBLE);
                    holder.view_status.setVisibility(View.VISIBLE);


                    Glide.with(context).asGif().load(R.raw.uparrow).into(holder.expandDetailsButton);
                    holder.expandDetailsButton.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP));
                } else {
                    holder.viewrejremarks.setVisibility(View.GONE);
                    holder.viewrejby.setVisibility(View.GONE);
                    holder.viewrejdate.setVisibility(View.GONE);
                    holder.view_status.setVisibility(View.GONE);


                    Glide.with(context).asGif().load(R.raw.downarrow).into(holder.expandDetailsButton);
                    holder.expandDetailsButton.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP));
                }
            }
        });

        if (type != null && !type.isEmpty()) {
            holder.type.setText(":  " + type);
        } else {
            holder.type.setText(":  -NA-");
        }

        // These two views get the raw values with no ":  " prefix and no "-NA-" fallback.
        holder.txtInfoType.setText(model.getType());
        holder.mDisplayDate.setText(model.getFromDate());

        if (fromDate != null && !fromDate.isEmpty()) {
            holder.mFrom_date.setText(":  " + fromDate);
        } else {
            holder.mFrom_date.setText(":  -NA-");
        }

        if (toDates != null && !toDates.isEmpty()) {
            holder.to_date.setText(":  " + toDates);
        } else {
            holder.to_date.setText(":  -NA-");
        }
        // Zero or a negative count shows "-NA-"; for example 0 gives ":  -NA-" and 3 gives ":  3".
        if (noofdays > 0) {
            holder.nod.setText(":  " + noofdays);
        } else {
            holder.nod.setText(":  -NA-");
        }

        if (session != null && !session.isEmpty()) {
            holder.msession.setText(":  " + session);

        } else {
            holder.msession.setText(":  -NA-");
        }

        if (leave != null && !leave.isEmpty()) {
            holder.mLeaveType.setText(":  " + leave);

        } else {
            holder.mLeaveType.setText(":  -NA-");
        }

        if (sessionName != null && !sessionName.isEmpty()) {
            holder.mRejRemarksType.setText(":  " + sessionName);

        } else {
            holder.mRejRemarksType.setText(":  -NA-");
        }

        if (rejBy != null && !rejBy.isEmpty()) {
            holder.mRejByType.setText(":  " + rejBy);

        } else {
            holder.mRejByType.setText(":  -NA-");
        }



        // rejDate is the approver's date from the model. It is parsed as local time with no zone.
        // DateFormat.parse(String) reads only the leading part of the text, so extra text after
        // the seconds, such as fractional seconds, is ignored. Text that does not match the
        // pattern from its start throws ParseException and shows "-NA-".
        if (rejDate != null && !rejDate.isEmpty()) {

            // The formatters are created locally on each bind, so no SimpleDateFormat instance is
            // shared between calls.
            final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            final SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());

            try {
                Date date = isoFormat.parse(rejDate);
                String formattedDate = outputFormat.format(date);
                holder.mRejDateType.setText(": " + formattedDate);
            } catch (ParseException e) {
                e.printStackTrace();
                holder.mRejDateType.setText(": -NA-");
            }

        } else {
            holder.mRejDateType.setText(":  -NA-");
        }


        if (status != null && !status.isEmpty()) {
            holder.mStatusType.setText(":  " + status);
        } else {
            holder.mStatusType.setText(":  -NA-");
        }

        if (remarks != null && !remarks.isEmpty()) {
            holder.remarks.setText(":  " + remarks);

        } else {
            holder.remarks.setText(":  -NA-");
        }


        // Same conversion for the creation time, for example a value in "yyyy-MM-dd'T'HH:mm:ss"
        // form is shown as "dd MMM yyyy hh:mm a" in the device's default locale.
        if (SubmissionTime != null && !SubmissionTime.isEmpty()) {

            final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            final SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());

            // Parse the input date string
            Date date;
            try {
                date = isoFormat.parse(SubmissionTime);
                // Format the date into the desired output format
                String formattedDate = outputFormat.format(date);
                holder.submissionTime.setText(":  " + formattedDate);


            } catch (ParseException e) {
                e.printStackTrace();
                // If parsing fails, set a default value
                holder.submissionTime.setText(": -NA-");
            }


        } else {
            // Set default value when SubmissionTime is null or empty
            holder.submissionTime.setText(": -NA-");
        }


        // The colour is set in both branches because a recycled holder may still have the blue
        // from an earlier item with an attachment.
        if (imagetext != null && !imagetext.isEmpty()) {
            holder.imageText.setText(":  " + imagetext);
            holder.imageText.setTextColor(Color.BLUE);

        } else {
            holder.imageText.setText(":  -NA-");
            holder.imageText.setTextColor(Color.BLACK);
        }

        // Whether a tap opens anything depends on the file path, not the name shown. A row without
        // a name can still open a file, and one with a name but no path only shows a toast.
        holder.imageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String filePath = model.getFilePath();

                if (filePath != null && !filePath.isEmpty()) {

                    // The file name from the model is passed on as is; downloadFiles treats a
                    // null name as empty.
                    downloadFiles(v, filePath,model.getFileName());

                } else {
                    Toast.makeText(context, "No Attachment Found", Toast.LENGTH_SHORT).show();
                }

            }


        });
        holder.ll.setTag(position);


    }

    /**
     * Chooses a display name and a viewer from the attachment URL. Filename is built with '/' and
     * '.' as separators, and its extension() result decides the route. A model name with no dot
     * gets that extension added; for example "notes" with an "epub" URL becomes "notes.epub",
     * while "notes.epub" stays as it is. A null model name becomes empty here.
     */
    private void downloadFiles(View v, String filePath, String FILENAME) {

        Filename fileNames = new Filename(filePath, '/', '.');
        String ext = fileNames.extension();
        String name;
        String fName = FILENAME != null ? FILENAME : "";

        if (!fName.contains(".")) {
            name = fName + "." + ext;

        } else {
            name = fName;

        }
        // EPUBs are looked up by the built name under the "MyClassBoard" folder of
        // Utility.getStorageDir. If that file is not there, nothing happens.
        if (ext.equalsIgnoreCase("epub")) {
            File file = new File(Utility.getStorageDir(context) + "/MyClassBoard/" + name);
            if (file.exists()) {
                FolioReader.get().openBook(file.getAbsolutePath());
            }
        } else {
            // For every other type, a usable raw model name replaces the built one, so the viewer
            // title has no added extension. For example "notes" on a PDF URL gives the title
            // "notes", not "notes.pdf". The built name stays only when the model name is null,
            // empty or "null".
            if (FILENAME != null && !(FILENAME.equalsIgnoreCase("null")) && FILENAME.length() > 0) {
                name = FILENAME;
            }

            Intent i;

            // Only an extension of "pdf" in any letter case goes to PdfViewActivity; every other
            // non-EPUB type goes to the URL file viewer.
            if (ext.equalsIgnoreCase("pdf")) {
                i = new Intent(context, PdfViewActivity.class);
            } else {
                i = new Intent(context, ViewFileFromUrlActivity.class);
            }
            // The adapter's context may not be an Activity, and starting an activity from a
            // context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The viewer receives the display name, the original remote path and permission to
            // download under these extra keys.
            i.putExtra("Title", name);
            i.putExtra("URL", filePath);
            i.putExtra("AllowDownload", true);
            context.startActivity(i);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}

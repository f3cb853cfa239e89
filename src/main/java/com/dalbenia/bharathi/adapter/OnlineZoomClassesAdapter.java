/*
 * Shows a list of scheduled online classes, one row per OnlineZoomClassesModel, and lets the user
 * join a live class or open its recordings. getView fills each row from its model and hides fields
 * that are empty or hold the text "null". The join button hands the class to the ScheduledMeeting
 * callback. The recordings button either opens a single recording in an external viewer or fills a
 * shared dialog with one row per recording. That dialog and its container are built once in the
 * constructor and refilled on each use.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.OnlineZoomClassesModel;
import com.dalbenia.bharathi.model.ZoomMeetingRecordUploadFileModel;
import com.dalbenia.bharathi.model.ZoomMeetingRecordingsModel;

import java.util.ArrayList;

public class OnlineZoomClassesAdapter extends BaseAdapter {

    /**
     * Used to start viewer intents and to resolve colours; the dialog is built on the activity
     * instead.
     */
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<OnlineZoomClassesModel> onlineClasses ;
    /**
     * Callback for the join button; may be null, in which case join clicks do nothing.
     */
    private ScheduledMeeting scheduledMeeting;
    private Typeface typeface;
    /**
     * Single dialog shared by all rows; generateUI clears and refills mContentLL before showing
     * it.
     */
    private Dialog mContentDialog;
    private LinearLayout mContentLL;

    /**
     * Builds the recordings dialog right away, so activity must be usable as a dialog owner when
     * the adapter is created. The typeface is loaded from assets once and reused for every row.
     */
    public OnlineZoomClassesAdapter(Context context, Activity activity, ArrayList<OnlineZoomClassesModel> onlineClasses, ScheduledMeeting scheduledMeeting) {
        this.context = context;
        this.activity = activity;
        this.onlineClasses = onlineClasses;
        this.scheduledMeeting = scheduledMeeting;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        createRecordedFilesDialog();
    }

    /**
     * The dialog is not cancelable, so back and outside taps do not close it; only the close image
     * does.
     */
    private void createRecordedFilesDialog(){
        mContentDialog = new Dialog(this.activity);
        mContentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentDialog.setContentView(R.layout.dialog_recorded_files);
        mContentDialog.setCancelable(false);
        mContentLL = mContentDialog.findViewById(R.id.ll_recorded_files);

        ImageView mImgClose = (ImageView) mContentDialog.findViewById(R.id.img_close);
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against dismissing a dialog that is already hidden.
                if(mContentDialog!=null && mContentDialog.isShowing()){
                    mContentDialog.dismiss();
                }
            }
        });

    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of throwing.
        if (onlineClasses == null)
            return 0;

        return onlineClasses.size();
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
        View vi = convertView;
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so layout params from the item's root are not applied by
            // the parent.
            vi = inflater.inflate(R.layout.list_item_zoom_online_classes, null);
            holder = new ViewHolder();
            holder.mDate = (TextView) vi.findViewById(R.id.txv_date_time);
            holder.mTopic = (TextView) vi.findViewById(R.id.txv_topic);
            holder.mDesc = (TextView) vi.findViewById(R.id.txv_desc);
            holder.mStaffName = (TextView) vi.findViewById(R.id.txv_staff_name);
            holder.mStatus = (TextView) vi.findViewById(R.id.txv_status);
            holder.mClassSection = (TextView) vi.findViewById(R.id.txv_class_section);
            holder.mJoinMeeting = (TextView) vi.findViewById(R.id.txv_join_meeting);
            holder.mRecordedVideo = (TextView) vi.findViewById(R.id.txv_recorded_video);
            holder.mRecordedVideoPassword = (TextView) vi.findViewById(R.id.txv_recorded_video_password);

            holder.mDate.setTypeface(this.typeface);
            holder.mTopic.setTypeface(this.typeface, Typeface.BOLD);
            holder.mDesc.setTypeface(this.typeface);
            holder.mStaffName.setTypeface(this.typeface);
            holder.mStatus.setTypeface(this.typeface);
            holder.mClassSection.setTypeface(this.typeface);
            holder.mJoinMeeting.setTypeface(this.typeface, Typeface.BOLD);
            holder.mRecordedVideoPassword.setTypeface(this.typeface);
            holder.mRecordedVideo.setTypeface(this.typeface, Typeface.BOLD);

            holder.mJoinMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set on every bind below, so it always matches the row's current
                    // class.
                    OnlineZoomClassesModel onlineClass = (OnlineZoomClassesModel) v.getTag();
                    if (scheduledMeeting != null)
                        scheduledMeeting.joinMeeting(onlineClass);
                }
            });

            holder.mRecordedVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnlineZoomClassesModel onlineClass = (OnlineZoomClassesModel) v.getTag();
                    ArrayList<ZoomMeetingRecordingsModel> cloudRecordings = onlineClass.getCloudRecordings();
                    ArrayList<ZoomMeetingRecordUploadFileModel> recordedUploads = onlineClass.getRecordedUploads();
                    // bRecordings is true when at least one of the two lists is non-null and
                    // non-empty.
                    boolean bCloudRecordings = false, bRecordedUploads = false, bRecordings = false;

                    if (cloudRecordings != null && cloudRecordings.size() > 0)
                        bCloudRecordings = true;

                    if (recordedUploads != null && recordedUploads.size() > 0)
                        bRecordedUploads = true;

                    if (bCloudRecordings || bRecordedUploads)
                        bRecordings = true;

                    if(bRecordings){
                        // recordingURL is set only from a list holding exactly one item and is
                        // used only when the total is 1. For example, one cloud recording and no
                        // uploads gives a count of 1 and opens its play URL. One of each gives 2
                        // and goes to the dialog. Two cloud recordings also give 2, and the URL
                        // stays empty.
                        int cntRecordings = 0;
                        String recordingURL = "";
                        if(bCloudRecordings) {
                            cntRecordings += cloudRecordings.size();
                            if (cloudRecordings.size() == 1) {
                                recordingURL = cloudRecordings.get(0).getPlayUrl();
                            }
                        }
                        if(bRecordedUploads){
                            cntRecordings += recordedUploads.size();
                            if(recordedUploads.size() == 1){
                                 recordingURL = recordedUploads.get(0).getFilePath();
                            }
                        }

                        // A single recording is opened directly; several are listed in the dialog
                        if(cntRecordings == 1){
                            // If the lone URL is empty or "null", or starting the viewer throws,
                            // the click ends with no visible effect and no dialog.
                            if (recordingURL != null && recordingURL.length() > 0 && !recordingURL.equalsIgnoreCase("null")) {
                                try {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(recordingURL));
                                    // Needed because context may not be an Activity, and starting
                                    // an activity from a non-Activity context requires a new task.
                                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(browserIntent);
                                    return;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }else{
                            // Reached only with two or more recordings, since this branch runs
                            // only when some recording exists.
                            generateUI(cloudRecordings, recordedUploads, bCloudRecordings, bRecordedUploads);
                        }
                    }
                }
            });

            // Stores the holder so recycled views skip the findViewById and listener setup.
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Safe to index: getCount returned this list's size, so position lies within it.
        OnlineZoomClassesModel onlineClass = onlineClasses.get(position);

        // Must run on every bind, not only on inflation, or a recycled row's buttons would act on
        // an earlier class.
        holder.mJoinMeeting.setTag(onlineClass);
        holder.mRecordedVideo.setTag(onlineClass);

        String date = onlineClass.getStartTime();
        String topic = onlineClass.getTopic();
        String desc = onlineClass.getDesc();
        String staffName = onlineClass.getStaffName();
        int status = onlineClass.getStatus();
        int duration = onlineClass.getDuration();
        onlineClass.getClassName();
        onlineClass.getSectionName();
        String subjectName = onlineClass.getSubjectName();
        ArrayList<ZoomMeetingRecordingsModel> cloudRecordings = onlineClass.getCloudRecordings();
        ArrayList<ZoomMeetingRecordUploadFileModel> recordedUploads = onlineClass.getRecordedUploads();
        boolean bRecordings = false;
        // The password shown is taken only from the first cloud recording; uploads never supply
        // one.
        String recordedVideoPassword = "";
        if(cloudRecordings != null && cloudRecordings.size() > 0) {
            recordedVideoPassword = cloudRecordings.get(0).getRecordingPassword();
        }
        if ((cloudRecordings != null && cloudRecordings.size() > 0) ||
            (recordedUploads != null && recordedUploads.size() > 0)) {
            bRecordings = true;
        }

        // Each text field is shown only when it is non-null, non-empty and not the literal text
        // "null", in any case. Otherwise the view is set to GONE so no empty line is left in the
        // row.
        if (date != null && date.length() > 0 && (!date.equalsIgnoreCase("null"))) {
            holder.mDate.setText(date);
            holder.mDate.setVisibility(View.VISIBLE);
        } else {
            holder.mDate.setVisibility(View.GONE);
        }

        if (topic != null && topic.length() > 0 && (!topic.equalsIgnoreCase("null"))) {
            // For example, topic "Algebra" with duration 40 shows "Algebra (40 min)".
            holder.mTopic.setText(topic + " (" + String.valueOf(duration) + " min)");
            holder.mTopic.setVisibility(View.VISIBLE);
        } else {
            holder.mTopic.setVisibility(View.GONE);
        }

        if (desc != null && desc.length() > 0 && (!desc.equalsIgnoreCase("null"))) {
            holder.mDesc.setText(desc);
            holder.mDesc.setVisibility(View.VISIBLE);
        } else {
            holder.mDesc.setVisibility(View.GONE);
        }

        // The class/section view is hidden on every bind regardless of the model's data.
        holder.mClassSection.setVisibility(View.GONE);

        if (staffName != null && staffName.length() > 0 && (!staffName.equalsIgnoreCase("null"))) {
            // The subject is appended with no check, for example "Teacher(Maths)".
            holder.mStaffName.setText(staffName + "(" + subjectName + ")");
            holder.mStaffName.setVisibility(View.VISIBLE);
        } else {
            holder.mStaffName.setVisibility(View.GONE);
        }
        
        // Reset to hidden on every bind, so a recycled row does not keep an earlier attendance
        // label; only status 0 shows it again.
        holder.mStatus.setVisibility(View.GONE);

        // Status 1 shows only the join button. Any other status hides join and may show the
        // recording button and password instead. Status 0 also shows attendance, where a joined
        // user id of -1 means "Not Attended" in red and any other id means "Attended" in green.
        if (status == 1) {
            holder.mJoinMeeting.setVisibility(View.VISIBLE);
            holder.mRecordedVideo.setVisibility(View.GONE);
            holder.mRecordedVideoPassword.setVisibility(View.GONE);
        } else {
            holder.mJoinMeeting.setVisibility(View.GONE);

            if (recordedVideoPassword != null && recordedVideoPassword.length() > 0
                && (!recordedVideoPassword.equalsIgnoreCase("null"))) {
                holder.mRecordedVideoPassword.setText("Recorded Video Password : " + recordedVideoPassword);
                holder.mRecordedVideoPassword.setVisibility(View.VISIBLE);
            } else {
                holder.mRecordedVideoPassword.setVisibility(View.GONE);
            }

            // Shown only when at least one recording exists, so the click handler's bRecordings
            // check always passes from this view.
            if (bRecordings) {
                holder.mRecordedVideo.setVisibility(View.VISIBLE);
            } else {
                holder.mRecordedVideo.setVisibility(View.GONE);
            }

            if (status == 0) {
                int userId = onlineClass.getJoinedUserId();
                if (userId == -1) {
                    holder.mStatus.setVisibility(View.VISIBLE);
                    holder.mStatus.setText("Not Attended");
                    holder.mStatus.setTextColor(ContextCompat.getColor(this.context, R.color.mcb_red));
                }else{
                    holder.mStatus.setVisibility(View.VISIBLE);
                    holder.mStatus.setText("Attended");
                    holder.mStatus.setTextColor(Color.GREEN);
                }
            }
        }


        return vi;
    }

    /**
     * Clears the shared container, adds one tappable row per cloud recording and then one per
     * uploaded file, and shows the dialog. Each row's tag carries its own model, which its click
     * listener reads to open that URL in an external viewer.
     */
    private void generateUI(ArrayList<ZoomMeetingRecordingsModel> cloudRecordings, ArrayList<ZoomMeetingRecordUploadFileModel> recordedUploads, boolean bCloudRecordings, boolean bRecordedUploads) {

        mContentLL.removeAllViews();

        if(bCloudRecordings){
            for(int i=0; i<cloudRecordings.size(); i++){
                // Each row is inflated without a parent and then added to mContentLL.
                RelativeLayout cardView = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.ll_subtopic_list, null);
                TextView title = (TextView) cardView.findViewById(R.id.txv_sub_topic_name);
                TextView subTitle = (TextView) cardView.findViewById(R.id.txv_sub_topic_last_reading_time);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is set just below, after the listener, which is fine because a
                        // click can only come after this loop ends.
                        ZoomMeetingRecordingsModel recording = (ZoomMeetingRecordingsModel) v.getTag();

                        String recordingURL = recording.getPlayUrl();

                        if (recordingURL != null && recordingURL.length() > 0 && !recordingURL.equalsIgnoreCase("null")) {
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(recordingURL));
                                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(browserIntent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });

                ZoomMeetingRecordingsModel recording = cloudRecordings.get(i);
                cardView.setTag(recording);
                // Cloud titles are numbered by position in the cloud list, starting at 1. A
                // chat_file type is labelled "File", the audio_only, audio_transcript and TIMELINE
                // types are labelled "Audio", and any other type is labelled "Video", all compared
                // ignoring case.
                String recordingType = recording.getRecordingType();
                if(recordingType.equalsIgnoreCase("chat_file")){
                    title.setText("View Recorded File " + String.valueOf(i+1));
                }else if(recordingType.equalsIgnoreCase("audio_only") ||
                        recordingType.equalsIgnoreCase("audio_transcript") ||
                        recordingType.equalsIgnoreCase("TIMELINE")){
                    title.setText("View Recorded Audio " + String.valueOf(i+1));
                }else{
                    title.setText("View Recorded Video " + String.valueOf(i+1));
                }
                subTitle.setText("");
                mContentLL.addView(cardView);
            }
        }

        if(bRecordedUploads){
            for(int i=0; i<recordedUploads.size(); i++){
                RelativeLayout cardView = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.ll_subtopic_list, null);
                TextView title = (TextView) cardView.findViewById(R.id.txv_sub_topic_name);
                TextView subTitle = (TextView) cardView.findViewById(R.id.txv_sub_topic_last_reading_time);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZoomMeetingRecordUploadFileModel recording = (ZoomMeetingRecordUploadFileModel) v.getTag();

                        // Opens the raw stored path; the cleaned path below is used only for the
                        // row's title.
                        String recordingURL = recording.getFilePath();

                        if (recordingURL != null && recordingURL.length() > 0 && !recordingURL.equalsIgnoreCase("null")) {
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(recordingURL));
                                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(browserIntent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });

                ZoomMeetingRecordUploadFileModel recording = recordedUploads.get(i);
                cardView.setTag(recording);
               // The title is the last path segment after cleanup. For example, " C:\rec\class
               // 1.mp4 " is trimmed, its backslashes become slashes, and its space becomes %20,
               // giving the title "class%201.mp4". A null path yields an empty title.
               String path = recording.getFilePath();
               if(path != null){
                   path = path.trim();
               } else {
                   path = "";
               }
                path = path.replace("\\", "/");
                path = path.replace(" ","%20");
                // With no slash, lastIndexOf returns -1, so substring(0) keeps the whole string.
                title.setText(path.substring(path.lastIndexOf("/") + 1));
                subTitle.setText("");
                mContentLL.addView(cardView);
            }
        }

        // Shows the dialog only if it is hidden; if it is already open, the refilled rows simply
        // replace the old ones in place.
        if(mContentDialog != null && !mContentDialog.isShowing()){
            mContentDialog.show();
        }
    }

    /**
     * Caches the row's views so rebinding a recycled row avoids repeated lookups.
     */
    private class ViewHolder {
        TextView mDate, mTopic, mDesc, mStaffName, mStatus, mClassSection, mJoinMeeting, mRecordedVideo, mRecordedVideoPassword;
    }

    /**
     * Implemented by the host to start a live class; receives the model of the row whose join
     * button was tapped.
     */
    public interface ScheduledMeeting {
        void joinMeeting(OnlineZoomClassesModel onlineClass);
    }

}

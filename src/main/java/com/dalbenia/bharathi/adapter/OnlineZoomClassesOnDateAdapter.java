/*
 * Binds one card per online class and routes the card's two actions. Each card shows the class's
 * topic, times, agenda, staff photo and name. Its footer depends on the status code: 1 shows a
 * join link that is handed to the ScheduledMeeting callback, any other value offers the class's
 * recordings, and 0 also shows whether the class was attended. Tapping the recordings link opens a
 * lone recording straight in a viewer app. When there are several, it fills one dialog, built in
 * the constructor and shared by every card, with a row per recording and shows it.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.OnlineZoomClassesModel;
import com.dalbenia.bharathi.model.ZoomMeetingRecordUploadFileModel;
import com.dalbenia.bharathi.model.ZoomMeetingRecordingsModel;

import java.util.ArrayList;

public class OnlineZoomClassesOnDateAdapter extends BaseAdapter
{

    private Context context;
    private Activity activity;
    private ArrayList<OnlineZoomClassesModel> onlineClasses = new ArrayList<>();
    private LayoutInflater inflater;
    private Typeface typeface;
    /**
     * Three stripe drawables cycled by list position, so neighbouring cards differ in colour.
     */
    private int[] bg;
    /**
     * Receives join taps; when it is null, the join link does nothing.
     */
    private ScheduledMeeting scheduledMeeting;
    private String day;
    /**
     * Built once in the constructor and reused for every recordings tap; generateUI refills
     * mContentLL and then shows it.
     */
    private Dialog mContentDialog;
    private LinearLayout mContentLL;


    /**
     * The activity is needed at once because the recordings dialog is built from it here. The
     * context serves inflation, Glide and starting viewer apps. The list is kept by reference, so
     * a caller that changes it must call notifyDataSetChanged.
     */
    public OnlineZoomClassesOnDateAdapter(Context context, Activity activity, ArrayList<OnlineZoomClassesModel> onlineClasses,
                                          ScheduledMeeting scheduledMeeting, String day)
    {
        this.context = context;
        this.activity = activity;
        this.onlineClasses = onlineClasses;
        this.scheduledMeeting = scheduledMeeting;
        this.day = day;
        bg = new int[]{R.drawable.color_for_online_classes, R.drawable.color_for_online_classes2, R.drawable.color_for_online_classes3};
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        // Building the dialog here means it and mContentLL exist before any card can be tapped,
        // which generateUI relies on.
        createRecordedFilesDialog();

    }

    private class ViewHolder
    {
        ImageView mSideBg, mProfilePic;
        TextView mTopic, mSubject, mClassSection, mStartTime, mDuration, mDate, mDesc, mStaffName, mStatus, mJoinMeeting,
                mRecordedVideo, mRecordedVideoPassword;
        CardView mCV;

    }

    @Override
    public int getCount()
    {
        // A null list is treated as empty.
        if (onlineClasses == null)
            return 0;
        else
            return onlineClasses.size();

    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        final ViewHolder holder;

        // Listeners are attached only when a card is first inflated. They read the model from the
        // tapped view's tag, which is reset on every bind below, so a recycled card always acts on
        // the class it now shows.
        if (convertView == null)
        {
            v = inflater.inflate(R.layout.online_classes_new_screen, null);
            holder = new ViewHolder();
            holder.mSideBg = (ImageView) v.findViewById(R.id.side_bg);
            holder.mStartTime = (TextView) v.findViewById(R.id.timings_tx);
            holder.mProfilePic = (ImageView) v.findViewById(R.id.staff_icon);
            holder.mTopic = (TextView) v.findViewById(R.id.txv_topic);
            holder.mDuration = (TextView) v.findViewById(R.id.duration_tx);
            holder.mSubject = (TextView) v.findViewById(R.id.subject_tx);
            holder.mDate = (TextView) v.findViewById(R.id.txv_date_time);
            holder.mDesc = (TextView) v.findViewById(R.id.txv_desc);
            holder.mStaffName = (TextView) v.findViewById(R.id.txv_staff_name);
            holder.mStatus = (TextView) v.findViewById(R.id.txv_status);
            holder.mJoinMeeting = (TextView) v.findViewById(R.id.txv_join_meeting);
            holder.mRecordedVideo = (TextView) v.findViewById(R.id.txv_recorded_video);
            holder.mRecordedVideoPassword = (TextView) v.findViewById(R.id.txv_recorded_video_password);
            holder.mCV = (CardView) v.findViewById(R.id.cv);

            holder.mJoinMeeting.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The model comes from the tag set at bind time; with no callback registered,
                    // the tap is ignored.
                    OnlineZoomClassesModel onlineZoomClassesModel = (OnlineZoomClassesModel) view.getTag();

                    if (scheduledMeeting != null)
                        scheduledMeeting.joinMeeting(onlineZoomClassesModel);

                }
            });

            holder.mRecordedVideo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    OnlineZoomClassesModel onlineZoomClassesModel = (OnlineZoomClassesModel) view.getTag();

                    ArrayList<ZoomMeetingRecordingsModel> cloudRecordings = onlineZoomClassesModel.getCloudRecordings();
                    ArrayList<ZoomMeetingRecordUploadFileModel> recordedUploads = onlineZoomClassesModel.getRecordedUploads();

                    boolean isCloudRecordingsExists = (cloudRecordings != null && cloudRecordings.size() > 0);
                    boolean isRecordedUploadsExists = (recordedUploads != null && recordedUploads.size() > 0);

                    boolean isAnyRecordingsExists = (isCloudRecordingsExists || isRecordedUploadsExists);
                    if (isAnyRecordingsExists)
                    {
                        String playUrl = "";

                        // The total across both lists decides between opening one recording
                        // directly and showing the picker. playUrl is filled only when a list has
                        // exactly one entry. The upload list is checked second, so it overwrites
                        // playUrl when both lists have one entry; that value then goes unused
                        // because the total is 2 and the dialog is shown.
                        int totalRecordingsCount = 0;
                        if (isCloudRecordingsExists)
                        {
                            int size = cloudRecordings.size();
                            totalRecordingsCount += size;
                            if (size == 1)
                            {
                                ZoomMeetingRecordingsModel zoomMeetingRecordingsModel = cloudRecordings.get(0);
                                playUrl = zoomMeetingRecordingsModel.getPlayUrl();
                            }
                        }

                        if (isRecordedUploadsExists)
                        {
                            int size = recordedUploads.size();
                            totalRecordingsCount += size;
                            if (size == 1)
                            {
                                ZoomMeetingRecordUploadFileModel zoomMeetingRecordUploadFileModel = recordedUploads.get(0);
                                playUrl = zoomMeetingRecordUploadFileModel.getFilePath();
                            }

                        }


                        // A total of 1 means exactly one list held a single entry, so playUrl came
                        // from that entry. For example, no cloud recordings and one upload gives a
                        // total of 1, and the upload's file path is opened.
                        if (totalRecordingsCount == 1)
                        {
                            // An empty, null or literal "null" URL makes the tap do nothing.
                            if (playUrl != null && playUrl.length() > 0 && !playUrl.equalsIgnoreCase("null"))
                            {
                                try
                                {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playUrl));
                                    // NEW_TASK is needed because the adapter holds a plain
                                    // Context, which may not be an Activity; starting an activity
                                    // from a non-activity context requires this flag.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        } else
                        {
                            // Two or more recordings in total go to the picker dialog, for example
                            // two cloud recordings, or one cloud recording and one upload.
                            generateUI(cloudRecordings, recordedUploads, isCloudRecordingsExists, isRecordedUploadsExists);
                        }


                    }
                }
            });

            v.setTag(holder);

        } else
        {
            holder = (ViewHolder) v.getTag();
        }

        OnlineZoomClassesModel onlineZoomClassesModel = onlineClasses.get(position);
        // Tags are refreshed on every bind so the listeners attached at inflation find this
        // position's model.
        holder.mJoinMeeting.setTag(onlineZoomClassesModel);
        holder.mRecordedVideo.setTag(onlineZoomClassesModel);

        // The stripe is set on every bind, so a recycled view takes the colour of the position it
        // now shows.
        int pos = (position >= 3) ? position % 3 : position;
        // Index worked out on the line above: position 4 gives 4 % 3 = 1, the second drawable;
        // positions 0 to 2 are used as they are.
        holder.mSideBg.setBackgroundResource(bg[pos]);

        String mTopic = onlineZoomClassesModel.getTopic();
        String mDesc = onlineZoomClassesModel.getDesc();
        String mStaffName = onlineZoomClassesModel.getStaffName();
        int mStatus = onlineZoomClassesModel.getStatus();

        String classTime = onlineZoomClassesModel.getClassTime();
        String className = onlineZoomClassesModel.getClassName();
        String sectionName = onlineZoomClassesModel.getSectionName();
        String subjectName = onlineZoomClassesModel.getSubjectName();
        String mStartTime = onlineZoomClassesModel.getmStartTime1();
        String mPhotoUrl = onlineZoomClassesModel.getmPhotoUrl();
        String mStartDate = onlineZoomClassesModel.getmStartDate();

        ArrayList<ZoomMeetingRecordingsModel> cloudRecordings = onlineZoomClassesModel.getCloudRecordings();
        ArrayList<ZoomMeetingRecordUploadFileModel> recordedUploads = onlineZoomClassesModel.getRecordedUploads();

        // Only the first cloud recording's password is shown. It stays empty when there are no
        // cloud recordings, even if uploads exist.
        String recordingPassword = "";
        boolean isCloudRecordingsExists = false;

        if (cloudRecordings != null && cloudRecordings.size() > 0)
        {
            isCloudRecordingsExists = true;
            ZoomMeetingRecordingsModel zoomMeetingRecordingsModel = cloudRecordings.get(0);
            recordingPassword = zoomMeetingRecordingsModel.getRecordingPassword();
        }

        boolean isRecordedUploadsExists = (recordedUploads != null && recordedUploads.size() > 0);

        boolean isAnyRecordingsExists = (isCloudRecordingsExists || isRecordedUploadsExists);

        // Clearing with Glide cancels any pending load for this recycled view, so an earlier
        // class's photo cannot arrive after the placeholder is set.
        if (mPhotoUrl != null && mPhotoUrl.length() > 0 && !mPhotoUrl.equalsIgnoreCase("null"))
        {
            Glide.with(context).load(mPhotoUrl).apply(RequestOptions.circleCropTransform()).into(holder.mProfilePic);
        } else
        {
            Glide.with(context).clear(holder.mProfilePic);
            holder.mProfilePic.setImageResource(R.drawable.noimage);
        }

        // Each text field below follows the same rule: null, empty or the literal string "null"
        // hides the view with GONE. The else branch is needed so a recycled card does not keep the
        // previous class's text visible.
        if (mStartTime != null && mStartTime.length() > 0 && !mStartTime.equalsIgnoreCase("null"))
        {
            holder.mStartTime.setText(mStartTime);
            holder.mStartTime.setVisibility(View.VISIBLE);
        } else
            holder.mStartTime.setVisibility(View.GONE);

        if (mTopic != null && mTopic.length() > 0 && !mTopic.equalsIgnoreCase("null"))
        {
            holder.mTopic.setText(mTopic);
            holder.mTopic.setVisibility(View.VISIBLE);
        } else
            holder.mTopic.setVisibility(View.GONE);

        if (mStartDate != null && mStartDate.length() > 0 && !mStartDate.equalsIgnoreCase("null"))
        {
            holder.mDate.setText(mStartDate);
            holder.mDate.setVisibility(View.VISIBLE);
        } else
            holder.mDate.setVisibility(View.GONE);

        if (mDesc != null && mDesc.length() > 0 && !mDesc.equalsIgnoreCase("null"))
        {
            String description = "Agenda: " + mDesc;
            holder.mDesc.setText(description);
            holder.mDesc.setVisibility(View.VISIBLE);
        } else
            holder.mDesc.setVisibility(View.GONE);

        if (mStaffName != null && mStaffName.length() > 0 && !mStaffName.equalsIgnoreCase("null"))
        {
            holder.mStaffName.setText(mStaffName);
            holder.mStaffName.setVisibility(View.VISIBLE);
        } else
            holder.mStaffName.setVisibility(View.GONE);

        if (subjectName != null && subjectName.length() > 0 && !subjectName.equalsIgnoreCase("null"))
        {
            holder.mSubject.setText(subjectName);
            holder.mSubject.setVisibility(View.VISIBLE);
        } else
            holder.mSubject.setVisibility(View.GONE);

        if (classTime != null && classTime.length() > 0 && !classTime.equalsIgnoreCase("null"))
        {
            holder.mDuration.setText(classTime);
            holder.mDuration.setVisibility(View.VISIBLE);
        } else
            holder.mDuration.setVisibility(View.GONE);

        // Hidden first so only the status-0 branch can show it; status 1 and any other value leave
        // it hidden.
        holder.mStatus.setVisibility(View.GONE);

        // Status 1 shows only the join link; every other status hides it and shows the recording
        // controls where there are recordings.
        if (mStatus == 1)
        {
            holder.mJoinMeeting.setVisibility(View.VISIBLE);
            holder.mRecordedVideo.setVisibility(View.GONE);
            holder.mRecordedVideoPassword.setVisibility(View.GONE);
        } else
        {
            holder.mJoinMeeting.setVisibility(View.GONE);
            if (recordingPassword != null && recordingPassword.length() > 0 && !recordingPassword.equalsIgnoreCase("null"))
            {
                String recordedVideoPassword = "Recorded Video Password : " + recordingPassword;
                holder.mRecordedVideoPassword.setText(recordedVideoPassword);
                holder.mRecordedVideoPassword.setVisibility(View.VISIBLE);
            } else
                holder.mRecordedVideoPassword.setVisibility(View.GONE);

            // The recordings link appears when either list is non-empty, independently of the
            // password line.
            if (isAnyRecordingsExists)
                holder.mRecordedVideo.setVisibility(View.VISIBLE);
            else holder.mRecordedVideo.setVisibility(View.GONE);

            if (mStatus == 0)
            {
                int joinedUserId = onlineZoomClassesModel.getJoinedUserId();
                // A joined user id of -1 marks the class as not attended; any other value counts
                // as attended.
                if (joinedUserId ==-1)
                {
                    holder.mStatus.setVisibility(View.VISIBLE);
                    holder.mStatus.setText("Not Attended");
                }
                else
                {
                    holder.mStatus.setVisibility(View.VISIBLE);
                    holder.mStatus.setText("Attended");
                }
            }
        }

        return v;
    }


    /**
     * Implemented by the host screen to start the meeting for the tapped class.
     */
    public interface ScheduledMeeting
    {
        void joinMeeting(OnlineZoomClassesModel onlineZoomClassesModel);
    }


    /**
     * Refills the shared dialog with one tappable row per recording, cloud recordings first and
     * then uploads, and shows it. The two flags are computed by the caller from these same lists,
     * so a true flag always comes with a non-empty list.
     */
    private void generateUI(ArrayList<ZoomMeetingRecordingsModel> cloudRecordings,
                                 ArrayList<ZoomMeetingRecordUploadFileModel> recordedUploads, boolean isCloudRecordingsExists,
                                 boolean isRecordedUploadsExists)
    {

        // Clears the rows from any earlier tap; without this, each tap would append another copy
        // of the list.
        mContentLL.removeAllViews();

        if (isCloudRecordingsExists)
        {
            for (int i = 0; i < cloudRecordings.size(); i++)
            {
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ll_subtopic_list, null);

                TextView mHeading = (TextView) view.findViewById(R.id.txv_sub_topic_name);
                TextView mReadingTimeInfo = (TextView) view.findViewById(R.id.txv_sub_topic_last_reading_time);

                // Each row's tag holds its own recording, so the same listener shape serves every
                // row; an empty or "null" play URL makes the tap do nothing.
                view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        ZoomMeetingRecordingsModel ltm = (ZoomMeetingRecordingsModel) view.getTag();
                        String playUrl = ltm.getPlayUrl();

                        if (playUrl != null && playUrl.length() > 0 && !playUrl.equalsIgnoreCase("null"))
                        {
                            try
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playUrl));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                ZoomMeetingRecordingsModel ltm = (ZoomMeetingRecordingsModel) cloudRecordings.get(i);

                view.setTag(ltm);

                String recordingType = ltm.getRecordingType();

                String displayText = "";

                // Labels are numbered by position in the cloud list, starting at 1. A chat_file at
                // index 0 reads "View Recorded File 1"; audio_only, audio_transcript and TIMELINE
                // read as audio; any other type reads as video.
                if (recordingType.equalsIgnoreCase("chat_file"))
                    displayText = "View Recorded File " + (i + 1);
                else if (recordingType.equalsIgnoreCase("audio_only") || recordingType.equalsIgnoreCase("audio_transcript") ||
                        recordingType.equalsIgnoreCase("TIMELINE"))
                    displayText = "View Recorded Audio " + (i + 1);
                else displayText = "View Recorded Video " + (i + 1);


                mHeading.setText(displayText);
                mReadingTimeInfo.setText("");

                mContentLL.addView(view);
            }
        }


        if (isRecordedUploadsExists)
        {
            for (int i = 0; i < recordedUploads.size(); i++)
            {
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ll_subtopic_list, null);

                TextView mHeading = (TextView) view.findViewById(R.id.txv_sub_topic_name);
                TextView mReadingTimeInfo = (TextView) view.findViewById(R.id.txv_sub_topic_last_reading_time);

                view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        ZoomMeetingRecordUploadFileModel ltm = (ZoomMeetingRecordUploadFileModel) view.getTag();
                        // Opens the stored file path as given, not the normalised form used for
                        // the label below.
                        String playUrl = ltm.getFilePath();

                        if (playUrl != null && playUrl.length() > 0 && !playUrl.equalsIgnoreCase("null"))
                        {
                            try
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playUrl));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                ZoomMeetingRecordUploadFileModel ltm = (ZoomMeetingRecordUploadFileModel) recordedUploads.get(i);

                view.setTag(ltm);

                String filePath = ltm.getFilePath();
                // The label is the last path segment after backslashes become slashes and spaces
                // become %20, so "docs\week 1.mp4" becomes "week%201.mp4". A null path gives an
                // empty label. With no slash at all, lastIndexOf returns -1 and the whole string
                // is used.
                filePath = (filePath != null) ? filePath.trim() : "";

                filePath = filePath.replace("\\", "/");
                filePath = filePath.replace(" ", "%20");

                String mFileName = filePath.substring(filePath.lastIndexOf("/") + 1);

                mHeading.setText(mFileName);
                mReadingTimeInfo.setText("");

                mContentLL.addView(view);
            }
        }

        // show is called only when the dialog is not already open.
        if (mContentDialog != null && !mContentDialog.isShowing())
        {
            mContentDialog.show();
        }
    }


    private void createRecordedFilesDialog()
    {

        // Not cancelable, so back presses and outside taps leave it open; the close icon is the
        // only dismiss path handled here.
        mContentDialog = new Dialog(activity);
        mContentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentDialog.setContentView(R.layout.dialog_recorded_files);
        mContentDialog.setCancelable(false);

        // The container that generateUI empties and refills on each use.
        mContentLL = (LinearLayout) mContentDialog.findViewById(R.id.ll_recorded_files);

        ImageView imgClose = (ImageView) mContentDialog.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {


                if (mContentDialog != null && mContentDialog.isShowing())
                    mContentDialog.dismiss();

            }
        });
    }

}

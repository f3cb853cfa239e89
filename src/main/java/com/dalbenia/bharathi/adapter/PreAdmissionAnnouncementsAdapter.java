/*
 * Shows pre-admission announcement cards in a RecyclerView, each with a date, a title, an HTML
 * description in a video-capable WebView, and enquiry details for one student. onCreateViewHolder
 * inflates a card and a loading view, and the view holder looks up and styles the card's views
 * once. onBindViewHolder then fills those views from the model at the given position. Binding also
 * gives the WebView a chrome client whose fullscreen callback changes the host activity's window
 * flags. Tapping a card opens a detail screen, either the gallery one or the announcement one
 * depending on the type string, and passes the item's fields as intent extras.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.DetailPreAdmissionAnnouncementActivity;
import com.dalbenia.bharathi.activity.DetailPreAdmissionGalleryActivity;
import com.dalbenia.bharathi.model.PreAdmissionAnnouncementsModelClass;
import com.dalbenia.bharathi.utils.VideoEnabledWebChromeClient;
import com.dalbenia.bharathi.utils.VideoEnabledWebView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PreAdmissionAnnouncementsAdapter extends RecyclerView.Adapter<PreAdmissionAnnouncementsAdapter.PreAdmissionAnnouncementsViewHolder> {

    /**
     * The constructor replaces this initial empty list with the caller's list, without copying it,
     * and positions index straight into it.
     */
    ArrayList<PreAdmissionAnnouncementsModelClass> announcements = new ArrayList<>();
    Context context;
    String type;//P - gallery type, otherwise announcements type
    /**
     * Loaded once in the constructor and shared by every view holder, so the font asset is not
     * read again for each card.
     */
    Typeface typeface;
    Activity activity;
    /**
     * Inflated again on each onCreateViewHolder call, so a chrome client built during binding gets
     * the most recently inflated loading view, not one tied to its own card.
     */
    View loadingView = null;
    /**
     * Replaced on every bind, so the field holds only the client of the last card bound; each
     * WebView keeps its own client through setWebChromeClient.
     */
    private VideoEnabledWebChromeClient webChromeClient;

    public PreAdmissionAnnouncementsAdapter(Context context, ArrayList<PreAdmissionAnnouncementsModelClass> announcements,String type,Activity activity) {
        this.context = context;
        this.announcements = announcements;
        this.type = type;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        this.activity = activity;
    }

    @NonNull
    @Override
    public PreAdmissionAnnouncementsAdapter.PreAdmissionAnnouncementsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_pre_admission_announcements, parent, false);
        // Inflated with a null parent, so it has no layout params until something attaches it; it
        // is handed to the chrome clients built in onBindViewHolder.
        loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_loading_video, null);
        return new PreAdmissionAnnouncementsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PreAdmissionAnnouncementsAdapter.PreAdmissionAnnouncementsViewHolder holder, int position) {
        PreAdmissionAnnouncementsModelClass paamc = announcements.get(position);
        holder.mDate.setText(paamc.getDate());
        holder.mTitle.setText(paamc.getTitle());

        // Ties the card's main layout, video container, the shared loading view and the card's
        // WebView into one client; the empty onProgressChanged override ignores page-load
        // progress.
        webChromeClient = new VideoEnabledWebChromeClient(holder.mMainLl, holder.videoLayout, loadingView, holder.mDesc) {
            @Override
            public void onProgressChanged(WebView view, int progress) {

            }
        };

        // Runs when the chrome client enters or leaves fullscreen; it edits the window of the
        // activity passed to the constructor, not the card, so that activity must still exist.
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    // Using |= adds the fullscreen and keep-screen-on bits while leaving the
                    // window's other flags as they were.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    // Low-profile mode dims the system bars; setSystemUiVisibility and this flag
                    // exist only from API level 14, hence the guard.
                    if (Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    // Using &= ~flag clears exactly these two bits, which undoes the fullscreen
                    // branch without touching other flags.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });

        // Set before loadData so the client is in place when the description content loads.
        holder.mDesc.setWebChromeClient(webChromeClient);

        String data = "";
        try {
            // The HTML is Base64-encoded from its UTF-8 bytes so that loadData in "base64" mode
            // keeps non-ASCII text and characters such as % and # intact. The description must be
            // non-null. The catch only covers the checked encoding exception.
            data = Base64.encodeToString(paamc.getDescription().getBytes("UTF-8"), Base64.DEFAULT);
            holder.mDesc.loadData(data, "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        // Each label is prefixed here; through string concatenation, a null field shows as the
        // text "null".
        holder.mEnquiryCode.setText("Enquiry Code: "+paamc.getStudentQueryCode());
        holder.mStudentName.setText("Student Name: "+paamc.getStudentName());
        holder.mClass.setText("Class: "+paamc.getClassName());
        holder.mBranch.setText("Branch: "+paamc.getBranchName());
        holder.mAcademicYear.setText("Academic Year: "+paamc.getAcademicYear());
        holder.mFatherName.setText("Father Name: "+paamc.getFatherName());

        // The click listener reads the position back from this tag. Because the tag is reset on
        // every bind, a recycled card opens the item it currently shows.
        holder.mCV.setTag(position);
        holder.mCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds an Integer, and toString plus parseInt turn it back into an index
                // into the list.
                int pos = Integer.parseInt(view.getTag().toString().trim());
                PreAdmissionAnnouncementsModelClass paamc = announcements.get(pos);
                int announcementId = paamc.getPreAdmissionAnnouncementId();
                String date = paamc.getDate();
                String title = paamc.getTitle();
                String description = paamc.getDescription();
                String uploadedBy = paamc.getUploadedBy();
                String fileStatus = paamc.getFileStatus();
                Log.v("File Status",fileStatus);
                try {
                    Intent i = new Intent(context, DetailPreAdmissionAnnouncementActivity.class);
                    // Any type other than "P", compared without regard to case, keeps the
                    // announcement detail activity; type must be non-null here.
                    if(type.equalsIgnoreCase("P"))
                        i = new Intent(context, DetailPreAdmissionGalleryActivity.class);
                    // NEW_TASK lets the activity start even when the adapter's context is not an
                    // Activity, which Android otherwise rejects.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("id", announcementId);
                    i.putExtra("heading", title);
                    i.putExtra("date", date);
                    i.putExtra("description", description);
                    // Both file extras are always sent empty, so the detail screen gets no file
                    // path or name from this list.
                    i.putExtra("filepath","");
                    i.putExtra("filename","");
                    i.putExtra("announcefrom", uploadedBy);
                    i.putExtra("filestatus", fileStatus);
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only an exact, case-sensitive "Yes" shows the download icon, and the status must be
        // non-null. INVISIBLE, unlike GONE, keeps the icon's space so card layouts stay the same
        // size.
        if(paamc.getFileStatus().equals("Yes")){
            holder.mFileStatus.setVisibility(View.VISIBLE);
            holder.mFileStatus.setBackgroundResource(R.drawable.downloadnew);
        }else{
            holder.mFileStatus.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return announcements.size();
    }

    /**
     * Not static, so its constructor can read the adapter's typeface field.
     */
    class PreAdmissionAnnouncementsViewHolder extends RecyclerView.ViewHolder {

        TextView mDate;
        TextView mTitle;
        VideoEnabledWebView mDesc;
        ViewGroup videoLayout;
        LinearLayout mMainLl;
        TextView mEnquiryCode;
        TextView mStudentName;
        TextView mClass;
        TextView mBranch;
        TextView mAcademicYear;
        TextView mFatherName;
        CardView mCV;
        ImageView mFileStatus;

        public PreAdmissionAnnouncementsViewHolder(View itemView) {
            super(itemView);
            mDate = (TextView) itemView.findViewById(R.id.txv_date);
            mTitle = (TextView) itemView.findViewById(R.id.txv_title);
            mDesc = (VideoEnabledWebView) itemView.findViewById(R.id.txv_desc);
            // Enabled so that scripts inside the description HTML can run; the default font size
            // of 16 applies to text that sets no size of its own.
            mDesc.getSettings().setJavaScriptEnabled(true);
            mDesc.getSettings().setDefaultFontSize(16);
            mDesc.setHorizontalScrollBarEnabled(false);
            mDesc.setVerticalScrollBarEnabled(false);
            videoLayout = (ViewGroup) itemView.findViewById(R.id.videoLayout);
            mMainLl = (LinearLayout) itemView.findViewById(R.id.ll_main);
            mEnquiryCode = (TextView) itemView.findViewById(R.id.txv_enquiry_code);
            mStudentName = (TextView) itemView.findViewById(R.id.txv_student_name);
            mClass = (TextView) itemView.findViewById(R.id.txv_class_name);
            mBranch = (TextView) itemView.findViewById(R.id.txv_branch_name);
            mAcademicYear = (TextView) itemView.findViewById(R.id.txv_academic_year);
            mFatherName = (TextView) itemView.findViewById(R.id.txv_father_name);
            mCV = (CardView) itemView.findViewById(R.id.cv);
            mFileStatus = (ImageView) itemView.findViewById(R.id.img_file_status);

            // Fonts are set once per holder because the same views are rebound many times.
            mDate.setTypeface(typeface);
            mTitle.setTypeface(typeface, Typeface.BOLD);
            mEnquiryCode.setTypeface(typeface, Typeface.BOLD);
            mStudentName.setTypeface(typeface);
            mClass.setTypeface(typeface);
            mBranch.setTypeface(typeface);
            mAcademicYear.setTypeface(typeface);
            mFatherName.setTypeface(typeface);
        }
    }
}

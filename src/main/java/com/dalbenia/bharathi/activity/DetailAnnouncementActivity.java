package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.DetailAdapter;
import com.dalbenia.bharathi.model.FilePathModelClass;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.ExpandedListViewCustom;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

/**
 * One announcement, opened from FullAnnouncementsRecyclerAdapter with the extras "AnnouncementId",
 * "Date" and "Heading". The heading and date are shown as handed over; the attachments list uses
 * DetailAdapter in its "announcementActivity" mode, where downloading follows the stored setting
 * "Allowdownloadannouncement".
 * No request of the app's service interface returns an announcement's message or files, so only
 * the heading and date show.
 */
public class DetailAnnouncementActivity extends AppCompatActivity {

    private Context context;
    private TextView mHeading, mDate, mDescription;
    private ExpandedListViewCustom mAttachments;
    private String heading = "", date = "";
    private boolean allowDownloadAnnouncement = true;
    private ArrayList<FilePathModelClass> attachments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_announcement);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Announcement");
        context = getApplicationContext();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            heading = extras.getString("Heading", heading);
            date = extras.getString("Date", date);
        }
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        allowDownloadAnnouncement = preferences.getBoolean("Allowdownloadannouncement", allowDownloadAnnouncement);

        mHeading = (TextView) findViewById(R.id.txv_heading);
        mDate = (TextView) findViewById(R.id.txv_date);
        mDescription = (TextView) findViewById(R.id.txv_description);
        mAttachments = (ExpandedListViewCustom) findViewById(R.id.lst_attachments);

        if (Utility.isStringHasValue(heading)) {
            mHeading.setText(Html.fromHtml(heading));
        }
        if (Utility.isStringHasValue(date)) {
            mDate.setText(Html.fromHtml(date));
        }
        mDescription.setVisibility(View.GONE);
        mAttachments.setAdapter(new DetailAdapter(context, this, attachments, "Announcements", "announcementActivity", allowDownloadAnnouncement));
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userName = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_ANNOUNCEMENT_DETAILS", params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

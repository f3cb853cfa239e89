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
import com.dalbenia.bharathi.adapter.DetailAnnouncementAdapter;
import com.dalbenia.bharathi.model.AnnouncementAttachmentModel;
import com.dalbenia.bharathi.model.AnnouncementDetailModel;
import com.dalbenia.bharathi.model.FilePathModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.ExpandedListViewCustom;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One announcement, opened from FullAnnouncementsRecyclerAdapter with the extras "AnnouncementId",
 * "Date" and "Heading". The heading and date are shown as handed over; the message and the
 * attachments (DetailAnnouncementAdapter) come from GetAnnouncementDetails.
 */
public class DetailAnnouncementActivity extends AppCompatActivity {

    private Context context;
    private TextView mHeading, mDate, mDescription;
    private ExpandedListViewCustom mAttachments;
    private TransparentProgressDialog mProgressbar;
    private String announcementId = "0", heading = "", date = "";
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
            announcementId = extras.getString("AnnouncementId", announcementId);
            heading = extras.getString("Heading", heading);
            date = extras.getString("Date", date);
        }

        mHeading = (TextView) findViewById(R.id.txv_heading);
        mDate = (TextView) findViewById(R.id.txv_date);
        mDescription = (TextView) findViewById(R.id.txv_description);
        mAttachments = (ExpandedListViewCustom) findViewById(R.id.lst_attachments);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        if (Utility.isStringHasValue(heading)) {
            mHeading.setText(Html.fromHtml(heading));
        }
        if (Utility.isStringHasValue(date)) {
            mDate.setText(Html.fromHtml(date));
        }
        mDescription.setVisibility(View.GONE);
        if (Utility.hasNetworkConnection(context)) {
            getDetails();
        }
    }

    private void getDetails() {
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        int studentEnrollmentId = Integer.parseInt(preferences.getString("studentEnrollmentIdKey", "0"));
        mProgressbar.show();
        Call<AnnouncementDetailModel> call = ApiClient.getClient1(context).create(ApiInterface.class)
                .GetAnnouncementDetails(Integer.parseInt(announcementId), studentEnrollmentId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<AnnouncementDetailModel>() {
            @Override
            public void onResponse(Call<AnnouncementDetailModel> call, Response<AnnouncementDetailModel> response) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                AnnouncementDetailModel detail = response.body();
                if (detail == null) {
                    Utility.showAlertDialog(DetailAnnouncementActivity.this);
                    return;
                }
                if (Utility.isStringHasValue(detail.getDescription())) {
                    mDescription.setText(Html.fromHtml(detail.getDescription()));
                    mDescription.setVisibility(View.VISIBLE);
                }
                if (detail.getAttachments() != null) {
                    for (AnnouncementAttachmentModel file : detail.getAttachments()) {
                        FilePathModelClass path = new FilePathModelClass();
                        path.setFileName(file.getFileName());
                        path.setFilePath(file.getFilePath());
                        attachments.add(path);
                    }
                }
                mAttachments.setAdapter(new DetailAnnouncementAdapter(DetailAnnouncementActivity.this, attachments));
            }

            @Override
            public void onFailure(Call<AnnouncementDetailModel> call, Throwable t) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(DetailAnnouncementActivity.this);
            }
        });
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
    protected void onPause() {
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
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

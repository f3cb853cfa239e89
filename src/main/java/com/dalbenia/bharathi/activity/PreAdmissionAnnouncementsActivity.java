/*
 * Lists pre-admission announcements, news letters or photo gallery items for the saved enquiry
 * mobile number, chosen by the Type extra (A, N or P) that the caller passes. onCreate sets the
 * title from that type and calls initializations. That hides the list and the empty message, sets
 * a vertical layout, and starts GetAnnouncements when the network is up. The task fetches the
 * reply through SoapObjectProvider in the background, then on the main thread parses it with Gson
 * into model objects. It hands them to PreAdmissionAnnouncementsAdapter along with the type and
 * this activity, and shows either the list or the no-data text.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.PreAdmissionAnnouncementsAdapter;
import com.dalbenia.bharathi.model.PreAdmissionAnnouncementsModelClass;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class PreAdmissionAnnouncementsActivity extends AppCompatActivity {

    Activity activity;
    Typeface typeface;
    RecyclerView mAnnouncements;
    private TransparentProgressDialog mProgressbar;
    /**
     * Type letter from the intent; the background task sends it with the request, and it is also
     * passed to the adapter.
     */
    String type = "";
    TextView mNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_admission_announcements);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("  SCHOOLAPP");
        activity = PreAdmissionAnnouncementsActivity.this;
        // getExtras() is used directly, so this screen must be started with extras; with extras
        // but no Type key, A is used.
        type = getIntent().getExtras().getString("Type", "A");
        // Matched case-insensitively; any other letter keeps the generic title set above.
        if (type.equalsIgnoreCase("A")) {
            getSupportActionBar().setTitle("  ANNOUNCEMENTS");
        } else if (type.equalsIgnoreCase("P")) {
            getSupportActionBar().setTitle("  PHOTO GALLERY");
        } else if (type.equalsIgnoreCase("N")) {
            getSupportActionBar().setTitle("  NEWS LETTERS");
        }
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        mProgressbar = new TransparentProgressDialog(PreAdmissionAnnouncementsActivity.this, R.drawable.spinner_loading_imag);
        initializations();
    }

    private void initializations() {
        mAnnouncements = (RecyclerView) findViewById(R.id.rcv_announcements);
        mNoData = (TextView) findViewById(R.id.txv_no_data);

        mNoData.setTypeface(typeface);

        // Both stay hidden until the reply arrives; with no network they remain hidden and only a
        // toast appears.
        mAnnouncements.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(PreAdmissionAnnouncementsActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAnnouncements.setLayoutManager(layoutManager);

        getAnnouncements();
    }

    private void getAnnouncements() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // fetch data
        if (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected()) {
            GetAnnouncements getAnnouncements = new GetAnnouncements();
            getAnnouncements.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches in doInBackground into soapObject, then parses and binds in onPostExecute, which
     * runs on the main thread and so may change views.
     */
    public class GetAnnouncements extends AsyncTask<String, String, String> {
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SharedPreferences preferences = getSharedPreferences("", MODE_PRIVATE);
                String mobile = preferences.getString("EnquiryMobileNo", "");
                // Failures are logged and leave soapObject null, which leads to the error dialog
                // below that closes this screen.
                soapObject = SoapObjectProvider.getEnquiryAnnouncements(getApplicationContext(), mobile, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            if (mProgressbar != null && null != mProgressbar && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
            if (null != soapObject) {

                try {
                    if (null != soapObject.getProperty("Get_PreAdmissionAnnouncementsResult")) {
                        String result = soapObject.getProperty("Get_PreAdmissionAnnouncementsResult").toString();
                        // A reply of "0" signals an invalid key; the list and the no-data text
                        // then both stay hidden.
                        if (result.equals("0")) {
                            Toast.makeText(getApplicationContext(), "Invalid API Key", Toast.LENGTH_SHORT).show();
                        } else {
                            ArrayList<PreAdmissionAnnouncementsModelClass> list = new ArrayList<>();
                            Gson gson = new Gson();
                            if (null != result) {
                                // Gson fills a list of model objects from the JSON array;
                                // malformed JSON throws, and the catch below shows a toast and
                                // closes the screen.
                                list = gson.fromJson(result,
                                        new TypeToken<ArrayList<PreAdmissionAnnouncementsModelClass>>() {
                                        }.getType());
                            }
                            // The adapter is set even for an empty list; for example, a reply of
                            // [] gives size 0 and shows the no-data text instead of the list.
                            PreAdmissionAnnouncementsAdapter adapter = new PreAdmissionAnnouncementsAdapter(getApplicationContext(), list, type, activity);
                            mAnnouncements.setAdapter(adapter);
                            if (list.size() > 0) {
                                mAnnouncements.setVisibility(View.VISIBLE);
                                mNoData.setVisibility(View.GONE);
                            } else {
                                mAnnouncements.setVisibility(View.GONE);
                                mNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(PreAdmissionAnnouncementsActivity.this, "A network error occurred while communicating with the server. Please try again!", Toast.LENGTH_LONG).show();
                    finish();
                    e.printStackTrace();
                }
            } else {
                showAlertDialog("A network error occurred while communicating with the server. Please try again!");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's name to analytics each time it comes to the front.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Pre Admission Announcements Screen", null);
    }

    private void showAlertDialog(String message) {
        // Back and taps outside cannot dismiss it; pressing the button closes the dialog and then
        // this screen.
        new AlertDialog.Builder(new ContextThemeWrapper(PreAdmissionAnnouncementsActivity.this, R.style.MyDialogTheme)).setMessage(message).setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up in the action bar behaves like the back key.
                super.onBackPressed();
                return true;
            // Home just closes this screen, returning to the one that started it; there is no
            // return here, so the superclass result below is returned.
            case R.id.action_home: {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}

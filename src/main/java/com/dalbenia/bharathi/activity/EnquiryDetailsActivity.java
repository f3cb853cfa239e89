/*
 * Lists the admission enquiries stored for the mobile number kept in shared preferences, and lets
 * the user start a new enquiry. Every onResume, and every tap on the refresh icon, checks
 * connectivity and runs GetEnquiries. Its background step fetches a SOAP response, and
 * onPostExecute parses the JSON string in that response into EnquiryModelClass items for
 * EnquiriesAdapter. The isSync flag picks the loading feedback: false shows the blocking spinner
 * and true spins the refresh icon. The flag is reset after every load.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.EnquiriesAdapter;
import com.dalbenia.bharathi.model.EnquiryModelClass;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class EnquiryDetailsActivity extends AppCompatActivity {

    RecyclerView mEnquiries;
    TextView mNoData;
    Typeface typeface;
    private TransparentProgressDialog mProgressbar;
    FloatingActionButton mAdd;
    ImageView mSyncIv;
    /**
     * Set only by the refresh icon, read by both GetEnquiries callbacks, and cleared after each
     * load.
     */
    boolean isSync;
    /**
     * Built once and reused for every refresh; it is stopped in onPostExecute.
     */
    RotateAnimation anim;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enquiry_details);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Example College");

        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        initializations();
    }

    private void initializations() {
        isSync = false;

        // Rotates around the view's centre (0.5 of its width and height), one full turn per 1000
        // ms, repeating until it is cancelled.
        anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);

        mEnquiries = (RecyclerView) findViewById(R.id.rcv_enquiries);
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        mAdd = (FloatingActionButton) findViewById(R.id.fab_add);
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add button opens the enquiry form and closes this list, as the add menu item
                // also does.
                Intent intent = new Intent(EnquiryDetailsActivity.this, AdmissionsEnquiryActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Both views start hidden; the first completed load decides which one to show.
        mEnquiries.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        LinearLayoutManager rLinearLayoutManager = new LinearLayoutManager(this);
        rLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mEnquiries.setLayoutManager(rLinearLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Enquiry Details Screen", null);

        // Reloads on every resume, including the first start right after onCreate, always with the
        // spinner unless a refresh set isSync.
        getEnquiries();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add_menu, menu);
        // The refresh item uses a custom action view, so its click is handled on the inner image
        // rather than in onOptionsItemSelected.
        final MenuItem item = menu.findItem(R.id.action_refresh);
        View actionView = item.getActionView();
        mSyncIv = (ImageView) actionView.findViewById(R.id.refresh_iv);
        mSyncIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSync is set before loading so that onPreExecute animates the icon instead of
                // showing the spinner.
                isSync = true;
                getEnquiries();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                startActivity(new Intent(EnquiryDetailsActivity.this, AdmissionsEnquiryActivity.class));
                finish();
                break;
            case android.R.id.home:
                // Home acts like the back button and returns immediately, unlike the other items,
                // which fall through to the superclass.
                super.onBackPressed();
                return true;
            case R.id.action_home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getEnquiries() {
        ConnectivityManager rConnectivityManager = (ConnectivityManager) this.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // Loads only when there is an active network that is both available and connected;
        // otherwise it shows a toast and no task starts.
        if (!(rConnectivityManager.getActiveNetworkInfo() != null && rConnectivityManager.getActiveNetworkInfo().isAvailable() && rConnectivityManager.getActiveNetworkInfo().isConnected())) {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        } else {
            new GetEnquiries().execute();
        }
    }

    /**
     * The dialog cannot be cancelled by tapping outside it, and its only button closes the screen.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialogTheme));
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        builder.show();
    }

    public class GetEnquiries extends AsyncTask<String, String, String> {

        /**
         * Written in doInBackground and read in onPostExecute; it stays null if the fetch throws,
         * which leads to the error dialog.
         */
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            // mSyncIv is set only once the options menu has been created, so it is null-checked
            // before animating.
            if (!isSync) {
                if (mProgressbar != null && !mProgressbar.isShowing()) {
                    mProgressbar.show();
                }
            } else if (mSyncIv != null) {
                mSyncIv.setAnimation(anim);
                mSyncIv.startAnimation(anim);
                // The icon stays unclickable until onPostExecute, so a refresh cannot start while
                // one is running.
                mSyncIv.setClickable(false);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                SharedPreferences rSharedPref = getSharedPreferences("", MODE_PRIVATE);
                // The lookup uses the stored enquiry mobile number, with an empty-string default.
                String mMobileNo = rSharedPref.getString("EnquiryMobileNo", "");

                soapObject = SoapObjectProvider.getEnquiryDetails(getApplicationContext(), mMobileNo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The return value is not used; the outcome is carried in soapObject.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isSync) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
            } else {
                if (anim != null) {
                    anim.cancel();
                }
                if (mSyncIv != null) {
                    mSyncIv.setClickable(true);
                }
                Toast.makeText(getApplicationContext(), "Reloaded!", Toast.LENGTH_SHORT).show();
            }
            // Cleared so that the next resume shows the blocking spinner again.
            isSync = false;

            if (soapObject != null) {
                try {
                    if (soapObject.getProperty("GetEnquiryDetails_AppResult") != null) {
                        String response = soapObject.getProperty("GetEnquiryDetails_AppResult").toString();
                        // A result of "0" is reported as an invalid API key. Any other value is
                        // treated as a JSON array of enquiries.
                        if (response.equals("0")) {
                            Toast.makeText(getApplicationContext(), "Invalid API Key", Toast.LENGTH_SHORT).show();
                        } else {
                            SharedPreferences rSharedPref = getSharedPreferences("", MODE_PRIVATE);
                            //Firebase Analytics
                            Bundle bundle = new Bundle();
                            bundle.putString("mobile_no", rSharedPref.getString("EnquiryMobileNo", ""));
                            mFirebaseAnalytics.logEvent("Enquiry_Details", bundle);

                            ArrayList<EnquiryModelClass> mEnquiryList = new ArrayList<>();
                            Gson gson = new Gson();
                            if (response != null) {
                                // The TypeToken gives Gson the generic element type, so the items
                                // come back as EnquiryModelClass instead of untyped maps.
                                mEnquiryList = gson.fromJson(response, new TypeToken<ArrayList<EnquiryModelClass>>() {
                                }.getType());
                            }
                            EnquiriesAdapter rEnquiriesAdapter = new EnquiriesAdapter(getApplicationContext(), EnquiryDetailsActivity.this, mEnquiryList);
                            mEnquiries.setAdapter(rEnquiriesAdapter);
                            // An empty list still gets an adapter, but the no-data text is shown
                            // instead of the list.
                            if (mEnquiryList.size() > 0) {
                                mEnquiries.setVisibility(View.VISIBLE);
                                mNoData.setVisibility(View.GONE);
                            } else {
                                mEnquiries.setVisibility(View.GONE);
                                mNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading or parsing the response shows a long toast and
                    // closes the screen.
                    Toast.makeText(EnquiryDetailsActivity.this, "A network error occurred while communicating with the server. Please try again!", Toast.LENGTH_LONG).show();
                    finish();
                    e.printStackTrace();
                }
            } else {
                // A null soapObject means the fetch failed, so the non-cancellable dialog appears
                // and closes the screen on OK.
                showAlertDialog("A network error occurred while communicating with the server. Please try again!");
            }
        }
    }
}

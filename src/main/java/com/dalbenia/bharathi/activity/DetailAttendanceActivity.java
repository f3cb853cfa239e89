/*
 * Shows one student's attendance for a single month as a grid built at runtime. onCreate reads the
 * stored student and academic-year IDs from shared preferences and the month name, month ID and
 * year from the launching intent. It then checks connectivity and requests the month's attendance
 * through Retrofit. The response carries a comma-separated "Columns" string and an "Attendance"
 * array. The callback turns the columns into a header row and each array object into a row,
 * showing Date and Day as text and every other column as a status image, with every cell given
 * equal weight so columns share the row width evenly.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailAttendanceActivity extends AppCompatActivity {

    private String TAG = DetailAttendanceActivity.class.getName();

    /**
     * Text shown instead of the table when the month has no attendance records.
     */
    private TextView nodata;
    /**
     * Spinner shown while the request runs and hidden again in both callbacks and in onStop.
     */
    private TransparentProgressDialog mProgressbar;
    private String monthName;
    private int monthId, yearId;
    /**
     * Outer container that receives one freshly built TableLayout per successful response.
     */
    private TableLayout mListView;

    private ConnectivityManager conMgr;

    private String mUserId, mClassId, mStudentEnrollmentID, mAcadamicYearId;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private AppCompatActivity myActivity;

    private int themeId = 0;
    private Typeface fontMuseo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_detail);
        myActivity = this;
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mSharedPref = getSharedPreferences("", 0);
        mEditor = mSharedPref.edit();
        //fetching global variables values from shared preferences
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        // getExtras() must be non-null, and the caller is expected to pass MonthName, MonthID and
        // YearId; a missing int key reads as 0.
        monthName = getIntent().getExtras().getString("MonthName");
        monthId = getIntent().getExtras().getInt("MonthID");
        yearId = getIntent().getExtras().getInt("YearId");
        getSupportActionBar().setTitle(monthName);
        // Loaded before setUpIds so the no-data text and the body cells can use it.
        fontMuseo = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        setUpIds();
        // Runs once per creation and nothing here reloads, so a failed load stays empty until the
        // screen is opened again.
        getStudentAttendanceByMonth();
    }


    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mListView = (TableLayout) findViewById(R.id.tl_daily_attendance);
        nodata = (TextView) findViewById(R.id.nodata_text);
        // Hidden until a response shows the month is empty.
        nodata.setVisibility(View.GONE);
        nodata.setTypeface(fontMuseo);
    }

    private void getStudentAttendanceByMonth() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requires an active network that is both available and connected; otherwise only a toast
        // is shown and neither the spinner nor a request starts.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAttendanceByMonth();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAttendanceByMonth() {
        // Guarded so a dialog already on screen is not shown twice.
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        final ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // Both stored IDs must be numeric strings, because Integer.parseInt throws
        // NumberFormatException for null or non-numeric text before any request is made; month and
        // year go through as the ints read from the intent.
        Call<String> getAttendanceList = apiService.GetStudentAttendanceByMonth(Integer.parseInt(mStudentEnrollmentID),
                Integer.parseInt(mAcadamicYearId), monthId, yearId, Utility.getSchoolApiKey(this));
        getAttendanceList.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // Retrofit leaves body() null for unsuccessful HTTP responses, so server errors
                // reach the alert branch rather than the JSON parser.
                if (response != null && response.body() != null) {
                    String messagesResponse = response.body();
                    try {
                        JSONObject attendanceObj = new JSONObject(messagesResponse);
                        JSONArray attendenceArrgetJsonArray = attendanceObj.getJSONArray("Attendance");
                        // An empty array shows the no-data text; "Columns" is only read when there
                        // is at least one record.
                        if (attendenceArrgetJsonArray.length() > 0) {
                            nodata.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            // Clears any earlier table so the container holds only this response's
                            // grid.
                            mListView.removeAllViews();
                            String columnsString = attendanceObj.getString("Columns");
                            // Each comma-separated name becomes both a header cell and the key
                            // looked up in every record, in the same order; for example
                            // "Date,Day,Morning" gives three columns, each a third of the row
                            // width. Names are not trimmed, so a space after a comma becomes part
                            // of the key.
                            String columnsArray[] = columnsString.split(",");

                            TableLayout table = new TableLayout(DetailAttendanceActivity.this);
                            TableRow tableColumns = new TableRow(DetailAttendanceActivity.this);
                            for (int j = 0; j < columnsArray.length; j++) {
                                tableColumns.addView(getHeaderElementTextView(columnsArray[j], 1f));
                            }
                            tableColumns.setBackgroundResource(R.drawable.toolbar_bg3);
                            table.addView(tableColumns);

                            for (int k = 0; k < attendenceArrgetJsonArray.length(); k++) {
                                JSONObject attendenceArrgetJsonObject = attendenceArrgetJsonArray.getJSONObject(k);
                                TableRow tableRow = new TableRow(DetailAttendanceActivity.this);
                                for (int l = 0; l < columnsArray.length; l++) {
                                    String key = (columnsArray[l]);
                                    String value = "";
                                    // A record lacking a column keeps the empty string, which
                                    // shows as blank text for Date or Day and as the
                                    // ic_action_dash image for any other column.
                                    if (attendenceArrgetJsonObject.has(columnsArray[l])) {
                                        value = attendenceArrgetJsonObject.getString(columnsArray[l]);
                                    }
                                    // The match ignores case, so "date" or "DAY" also render as
                                    // plain text.
                                    if (key.equalsIgnoreCase("Date") ||
                                            key.equalsIgnoreCase("Day")) {
                                        tableRow.addView(getElementTextView(value));
                                    } else {
                                        RelativeLayout relative = getElementRelativeLayout();
                                        // Case-sensitive substring tests, checked in this order: a
                                        // value containing "Present" wins even if it also contains
                                        // "Absent", and anything else, such as "Leave" or "", gets
                                        // the dash image.
                                        if (value.contains("Present")) {
                                            relative.addView(getElementImageView(R.drawable.ic_action_right));
                                        } else if (value.contains("Absent")) {
                                            relative.addView(getElementImageView(R.drawable.ic_action_wrong));
                                        } else {
                                            relative.addView(getElementImageView(R.drawable.ic_action_dash));
                                        }
                                        tableRow.addView(relative);
                                    }
                                }
                                table.addView(tableRow);
                            }
                            // The grid is attached in one step after every row has been built.
                            mListView.addView(table);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something went wrong, Try again",
                                Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // Reached for a missing response or body; the screen stays open with whatever
                    // it already showed.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(myActivity);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Body text cell. A width of 0 with weight 1 makes the row split its width equally among
     * cells, matching the header cells built with weight 1f.
     */
    TextView getElementTextView(String text) {
        TextView elementText = new TextView(this);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.MATCH_PARENT, 1f);
        elementText.setLayoutParams(layoutParams);
        elementText.setText(text);
        elementText.setTextSize(14);
        elementText.setTextColor(Color.BLACK);
        elementText.setTypeface(fontMuseo);
        elementText.setGravity(Gravity.CENTER);
        elementText.setPadding(5, 10, 5, 10);
        elementText.setBackgroundResource(R.drawable.border);
        return elementText;
    }

    /**
     * Header cell whose weight sets its share of the row width; every caller here passes 1f, so
     * header and body columns line up.
     */
    TextView getHeaderElementTextView(String text, float weight) {
        TextView elementText = new TextView(this);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.MATCH_PARENT, weight);
        elementText.setLayoutParams(layoutParams);
        elementText.setText(text);
        elementText.setTextSize(16);
        elementText.setTextColor(Color.WHITE);
        elementText.setTypeface(Typeface.SERIF);
        elementText.setGravity(Gravity.CENTER);
        elementText.setBackgroundResource(R.drawable.border);
        elementText.setPadding(5, 7, 5, 7);
        return elementText;
    }

    /**
     * Builds a status image for a body cell, using the given drawable resource as the view's
     * background.
     */
    ImageView getElementImageView(int imagePath) {
        ImageView imgView = new ImageView(this);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        imgView.setLayoutParams(layoutParams);
        imgView.setMaxHeight(10);
        imgView.setMaxWidth(10);
        imgView.setPadding(5, 7, 5, 7);
        imgView.setBackgroundResource(imagePath);
        return imgView;
    }

    /**
     * Wrapper that gives status images the same weighted width, padding, border and centring as
     * text cells, since the image itself uses wrap-content size.
     */
    RelativeLayout getElementRelativeLayout() {
        RelativeLayout relative = new RelativeLayout(this);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.MATCH_PARENT, 1f);
        relative.setLayoutParams(layoutParams);
        relative.setPadding(5, 10, 5, 10);
        relative.setGravity(Gravity.CENTER);
        relative.setBackgroundResource(R.drawable.border);
        return relative;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-view event with the stored user name, or an empty name if none is saved,
        // each time the screen returns to the foreground.
        String userName = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(DetailAttendanceActivity.this).logEvent("PAGE_DETAIL_ATTENDANCE", bundle);
    }

    @Override
    protected void onStop() {
        // Dismissed here so a request still pending when the user leaves does not leave the
        // spinner showing.
        if (mProgressbar != null) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
        super.onStop();
    }

}

/*
 * Shows one student's marks for a single exam as a table and as a bar chart of percentages.
 * onCreate reads the exam name, ID, type and date from the launching intent and the enrollment and
 * branch-section IDs from shared preferences. It then sets up the views and checks connectivity
 * before requesting the marks. The Retrofit callback fills mIPEList. DisplayIPETable builds the
 * rows from that list and then calls displayGraph, which derives the chart entries from the same
 * list. A spinner covers the request and is dismissed on response, on failure or in onStop.
 */
package com.dalbenia.bharathi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.ResultModelClass;
import com.dalbenia.bharathi.model.StudentMarksModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IPEDetailActivity extends AppCompatActivity {

    private static final String TAG = IPEDetailActivity.class.getCanonicalName();
    private TransparentProgressDialog mProgressbar;
    private String mStudentEnrollmentID, mBranchSectionId, mExamName, mExamDate;
    private TableLayout mMarks;
    private int mExamId, mTypeId;
    private TextView mExamNameText, mExamDateText;
    private TextView mShowNodataText ;
    private Context context;
    private Activity activity;
    private ConnectivityManager conMgr;
    /**
     * Replaced by the response's overall result list when that list is non-empty. The table, the
     * chart entries and the labels all read it in the same index order.
     */
    private ArrayList<ResultModelClass> mIPEList = new ArrayList<>();
    private Typeface fontMuseo;
    private BarChart mChart;
    private ArrayList<BarEntry> BARENTRY;
    private BarDataSet Bardataset;
    private ArrayList<String> barEntryLabels;
    private BarData BARDATA;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipe_details);
        Constants.setAppTheme(getApplicationContext(),getWindow(),getSupportActionBar());
        activity = this;
        context = getApplicationContext();
        // API 16 and above get the museo font and older versions get Roboto. The chosen face is
        // applied to the title, the no-data text and every table cell.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            fontMuseo = Typeface.createFromAsset(getAssets(), "museo_sans_500.ttf");
        } else {

            fontMuseo = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mChart = (BarChart) findViewById(R.id.barChart);
        barEntryLabels = new ArrayList<String>();
        BARENTRY = new ArrayList<>();

        getSupportActionBar().setTitle("IPE Result");
        SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = sharedPreferences.getString("studentEnrollmentIdKey",
                mStudentEnrollmentID);
        mBranchSectionId = sharedPreferences.getString("BranchSectionIDKey", mBranchSectionId);
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws. A missing int key reads as 0.
        mExamName = getIntent().getExtras().getString("ExamName");
        mExamId = getIntent().getExtras().getInt("ExaminationID");
        mTypeId = getIntent().getExtras().getInt("TypeId");
        mExamDate = getIntent().getExtras().getString("Date");
        setUpIds();
        GetStudentMarksDetails();
    }

    private void setUpIds() {
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mMarks = (TableLayout) findViewById(R.id.marks_table);
        mExamNameText = (TextView) findViewById(R.id.exam_name);
        mExamDateText = (TextView) findViewById(R.id.exam_date);
        mShowNodataText  = (TextView) findViewById(R.id.alert_message_text_assessment);
        mExamNameText.setText(mExamName);
        mExamDateText.setText("Date Of Exam : "+mExamDate);
        mShowNodataText.setText("No Data Available");
        mExamNameText.setTypeface(fontMuseo);
        mShowNodataText.setTypeface(fontMuseo);
        mShowNodataText.setVisibility(View.GONE);
    }

    private void GetStudentMarksDetails() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks on the active network must pass. Otherwise only a toast is shown, and
        // no spinner or request is started.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getStudentMarks();

        } else {
            Toast.makeText(getApplicationContext(),
                    "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentMarks() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        // Both stored IDs must be integer strings, since parseInt throws on a missing or
        // non-numeric value before the call is built.
        Call<StudentMarksModel> examCall = ApiClient.getClient1(context).create(ApiInterface.class).
                GetStudentMarks(mExamId, Integer.parseInt(mBranchSectionId), Integer
                        .parseInt(mStudentEnrollmentID),mTypeId,
                        Utility.getSchoolApiKey(context));
        examCall.enqueue(new Callback<StudentMarksModel>() {
            @Override
            public void onResponse(Call<StudentMarksModel> call, Response<StudentMarksModel> response) {

                // The spinner is dismissed before the response is inspected, so it never stays up
                // after a reply.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                // A null body shows the alert dialog. Otherwise the list is cleared first, so an
                // empty or absent result leaves it empty: the table is still drawn with only its
                // header row, and the chart gets no entries.
                if (response != null && response.body() != null) {
                    mIPEList.clear();
                    StudentMarksModel studentMarksList = response.body();
                    if (studentMarksList != null) {
                        ArrayList<ResultModelClass> overAllResult = studentMarksList.getOverAllResult();
                        if (overAllResult != null && overAllResult.size() > 0) {
                            mIPEList = overAllResult;
                        }
                        DisplayIPETable();
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<StudentMarksModel> call, Throwable t) {

                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    /**
     * Builds a new TableLayout with a four-column header row and one row per subject, appends it
     * to mMarks, and then draws the chart from the same list.
     */
    private void DisplayIPETable() {

        TableRow tr = null;
        TextView view1, view2, view3, view4;
        TableLayout table = new TableLayout(this);
        tr = new TableRow(this);
        view1 = getHeaderElementTextView("Subject Name");
        view2 = getHeaderElementTextView("Marks acquired");
        view3 = getHeaderElementTextView("Highest marks");
        view4 = getHeaderElementTextView("Rank in the class");
        tr.addView(view1);
        tr.addView(view2);
        tr.addView(view3);
        tr.addView(view4);
        tr.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
        table.addView(tr);
        for (int i = 0; i < mIPEList.size(); i++) {
            ResultModelClass subData = mIPEList.get(i);

            tr = new TableRow(this);
            String minMarks = subData.getMinMarks();
            // The literal string "null" marks an absent student and is shown as AB. Any other
            // value must parse as a number. "##.##" drops trailing zeros and keeps at most two
            // decimals, so "45.500" becomes "45.5" and "72.0" becomes "72".
            if (minMarks.equalsIgnoreCase("null")) {
                minMarks = "AB";
            } else {
                DecimalFormat df = new DecimalFormat("##.##");
                minMarks = df.format(Double.parseDouble(minMarks));
            }
            String maxMarks = subData.getIpeMaxMarks();
            String highestMarks = subData.getHighestMarks();
            DecimalFormat df = new DecimalFormat("##.##");
            // Max and highest marks get the same formatting and must also be numeric strings; for
            // example "100.00" is shown as "100".
            maxMarks = df.format(Double.parseDouble(maxMarks));
            highestMarks = df.format(Double.parseDouble(highestMarks));
            view1 = getElementTextView(subData.getSubjectName());
            view2 = getElementTextView(minMarks + "/" + maxMarks);
            view3 = getElementTextView(highestMarks);
            view4 = getElementTextView(subData.getSubjectrank());
            tr.addView(view1);
            tr.addView(view2);
            tr.addView(view3);
            tr.addView(view4);
            // Even indexes are white and odd ones light gray, so the first data row under the
            // header is white.
            if (i % 2 == 0) {
                tr.setBackgroundColor(Color.WHITE);
            } else {
                tr.setBackgroundColor(getResources().getColor(R.color.gray_accentlite));
            }
            table.addView(tr);
        }
        mMarks.addView(table);
        displayGraph();
    }

    public void displayGraph() {
        // Entries and labels are filled before the data set is built, because BarDataSet reads
        // BARENTRY when it is constructed.
        addValuesToBARENTRY();
        addValuesToBarEntryLabels();
        mChart.getDescription().setEnabled(false);
        YAxis yaxis = mChart.getAxisLeft();
        // Both Y axes are pinned to 0–100 to match the percentage scale computed in
        // addValuesToBARENTRY.
        yaxis.setAxisMaxValue(100f);
        yaxis.setAxisMinValue(0f);
        YAxis yaxis1 = mChart.getAxisRight();
        yaxis1.setAxisMaxValue(100f);
        yaxis1.setAxisMinValue(0f);
        XAxis xAxis = mChart.getXAxis();
        // One label per bar: the subject's name under its bar.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = Math.round(value);
                return (index >= 0 && index < barEntryLabels.size()) ? barEntryLabels.get(index) : "";
            }
        });
        Bardataset = new BarDataSet(BARENTRY, "Result");
        BARDATA = new BarData(Bardataset);
        // The COLORFUL_COLORS palette is cycled across the bars in entry order.
        Bardataset.setColors(ColorTemplate.COLORFUL_COLORS);
        mChart.setData(BARDATA);
        // Animates the bars along Y over 3000 ms once the data is set.
        mChart.animateY(3000);
    }

    TextView getHeaderElementTextView(String content) {
        TextView view = new TextView(this);
        // Width 0 with weight 1 makes the four cells share the row width equally, whatever their
        // text length.
        TableRow.LayoutParams params = new TableRow.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1f);
        view.setLayoutParams(params);
        view.setText(content);
        view.setTextSize(14);
        view.setTextColor(Color.WHITE);
        view.setTypeface(fontMuseo);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.drawable.border);
        view.setPadding(5, 7, 5, 7);
        return view;
    }

    TextView getElementTextView(String content) {
        TextView view = new TextView(this);
        TableRow.LayoutParams params = new TableRow.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1f);
        view.setLayoutParams(params);
        view.setText(content);
        view.setTextSize(14);
        view.setTextColor(Color.BLACK);
        view.setTypeface(fontMuseo);
        view.setGravity(Gravity.CENTER);
        view.setPadding(5, 10, 5, 10);
        view.setBackgroundResource(R.drawable.border);
        return view;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // Home goes back the same way as the system back key, and the event is reported as
        // handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }


    public void addValuesToBarEntryLabels() {

        for (int i = 0; i < mIPEList.size(); i++) {
            // Each label is inserted at the same index as its bar entry, so label i names entry i.
            barEntryLabels.add(i, mIPEList.get(i).getSubjectName());
        }
    }

    public void addValuesToBARENTRY() {

        for (int i = 0; i < mIPEList.size(); i++) {
            String minMarks = mIPEList.get(i).getMinMarks();
            // A literal "null" and a literal "AB" both count as absent and are plotted as 0.
            if (minMarks.equalsIgnoreCase("null")) {
                minMarks = "AB";
            }

            if (minMarks.equalsIgnoreCase("AB")) {
                BARENTRY.add(new BarEntry(i, 0f));
            } else {
                float maxMarks = Float.parseFloat(mIPEList.get(i).getIpeMaxMarks());
                // The percentage is obtained marks times 100 over maximum marks; for example 45 of
                // 60 gives 75.0. Because this is float division, a maximum of 0 yields Infinity or
                // NaN instead of throwing.
                float percentage = Float.parseFloat(minMarks) * 100 / maxMarks;
                BARENTRY.add(new BarEntry(i, percentage));
            }

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page event with the stored user name each time the screen comes to the
        // foreground.
        SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        String studentName = sharedPreferences.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name",studentName);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_IPE_EXAM_DETAILS",bundle);
    }


    @Override
    protected void onStop() {
        // Dismisses the spinner if the request is still running when the activity is hidden, so it
        // does not stay showing over a stopped screen.
        if (null != mProgressbar && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}

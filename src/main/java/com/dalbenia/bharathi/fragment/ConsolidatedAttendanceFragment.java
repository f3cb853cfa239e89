/*
 * Fetches the student's consolidated attendance and draws it as a table built in code.
 * onActivityCreated reads the enrollment, academic-year, organisation and branch-section IDs from
 * shared preferences. init then binds the views and, when a network is connected, getAttendance
 * sends the request while a progress spinner shows. A reply with items is drawn by createTableUI
 * as a header row, one row per item and a closing total row, while an empty list shows the no-data
 * text instead. The three TextView builders give every cell a zero-width, weighted layout so
 * columns line up across rows.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.ConsolidatedAttendanceModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsolidatedAttendanceFragment extends Fragment {

    private Activity activity;
    private Context context;
    private SharedPreferences mSharedPref;
    private TableLayout mAttendanceTl;
    /**
     * Held as strings from preferences and parsed with Integer.parseInt when the request is built,
     * so each one sent must be a plain integer.
     */
    private String mUserId = "0", mStudentEnrollmentID = "0", mClassId = "0", mAcadamicYearId = "0",
            mBranchSectionId = "0", mOrgId = "0";
    private ConnectivityManager conMgr;
    private Typeface mMuseoSlab500;
    private TransparentProgressDialog mProgressbar;
    private LinearLayout mainLL;
    private TextView mShowNodataText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consolidated_attendance, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);

        mSharedPref = context.getSharedPreferences("", context.MODE_PRIVATE);
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mClassId = mSharedPref.getString("ClassidKey", mClassId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mAcadamicYearId = mSharedPref.getString("academicyearIdKey", mAcadamicYearId);
        mBranchSectionId = mSharedPref.getString("BranchSectionIDKey", mBranchSectionId);
        // This typeface goes on the no-data text and every body cell; header cells use the system
        // serif instead.
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mOrgId = mSharedPref.getString("orgnizationIdKey", "8");

        init();
    }


    private void init() {
        // Created before the request so getAttendance can show it and both callbacks can dismiss
        // it.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        mAttendanceTl = (TableLayout) getView().findViewById(R.id.tl_attendance);

        mainLL = (LinearLayout) getView().findViewById(R.id.ll_main);
        // INVISIBLE rather than GONE keeps the table's space in the layout while nothing is shown.
        mainLL.setVisibility(View.INVISIBLE);

        mShowNodataText = (TextView) getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setText("Attendance not Available");
        mShowNodataText.setTypeface(mMuseoSlab500);

        loadAttendanceDetails();
    }

    private void loadAttendanceDetails() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAttendance();
        } else {
            Toast.makeText(context,
                    "Check your Network Connection", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void getAttendance() {
        // The isShowing check keeps a second request from showing the spinner again while it is
        // already up.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        final ApiInterface service = ApiClient.getClient1(context).create(ApiInterface.class);

        Call<ArrayList<ConsolidatedAttendanceModel>> call = service.getConsolidatedAttendanceReport(
                Integer.parseInt(mStudentEnrollmentID),
                Integer.parseInt(mAcadamicYearId),
                Integer.parseInt(mOrgId),
                Integer.parseInt(mBranchSectionId),
                Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<ConsolidatedAttendanceModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ConsolidatedAttendanceModel>> call, Response<ArrayList<ConsolidatedAttendanceModel>> response) {
                // The reply can arrive after the fragment has left its activity; returning early
                // keeps the callback away from its views and from getResources in createTableUI,
                // which needs an attached fragment.
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                if (response != null && response.body() != null) {
                    ArrayList<ConsolidatedAttendanceModel> temp = response.body();

                    // Old rows are removed before the empty check, so an empty reply leaves no
                    // stale table behind the no-data text.
                    mAttendanceTl.removeAllViews();

                    if (temp != null && !temp.isEmpty()) {
                        createTableUI(temp);
                        mShowNodataText.setVisibility(View.GONE);
                        mainLL.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mainLL.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A reply without a body, as Retrofit gives for an HTTP error status, gets the
                    // same alert as a network failure.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ConsolidatedAttendanceModel>> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }

                Utility.showAlertDialog(activity);
            }
        });
    }

    //Here creating Table dynamically
    private void createTableUI(ArrayList<ConsolidatedAttendanceModel> list) {
        // Cleared again here so a direct call never stacks rows on an existing table.
        mAttendanceTl.removeAllViews();

        // Cells have width 0 and a weight, so the subject column takes 1.5 of 4.5 shares, a third
        // of the row, and each number column 1 of 4.5, or 2/9.
        TableRow row = new TableRow(activity);
        TextView header1 = getHeaderElementTextView("Subject Name", 1.5f);
        TextView header2 = getHeaderElementTextView("Total", 1f);
        TextView header3 = getHeaderElementTextView("Present", 1f);
        TextView header4 = getHeaderElementTextView("Absent", 1f);

        row.addView(header1);
        row.addView(header2);
        row.addView(header3);
        row.addView(header4);
        row.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
        mAttendanceTl.addView(row);


        // Body rows alternate by index: i = 0 is white, i = 1 grey, i = 2 white again.
        for (int i = 0; i < list.size(); i++) {
            ConsolidatedAttendanceModel model = list.get(i);
            row = new TableRow(activity);


            // String.valueOf turns a null subject name into the text "null" instead of throwing.
            TextView tv_subject_name = getElementTextView(String.valueOf(model.getSubjectName()), 1.5f);
            TextView tv_total_class = getElementTextView(String.valueOf(model.getGrTotclass()), 1f);
            TextView tv_present = getElementTextView(String.valueOf(model.getGrTotPresent()), 1f);
            TextView tv_absent = getElementTextView(String.valueOf(model.getGrTotAbsent()), 1f);

            row.addView(tv_subject_name);
            row.addView(tv_total_class);
            row.addView(tv_present);
            row.addView(tv_absent);

            if (i % 2 == 0) {
                row.setBackgroundColor(Color.WHITE);
            } else {
                row.setBackgroundColor(Color.parseColor("#D8D8D8"));
            }

            mAttendanceTl.addView(row);
        }

        // The total row takes its figures from the first item; list.get(0) needs a non-empty list,
        // which the response handler checks before calling.
        ConsolidatedAttendanceModel model = list.get(0);

        row = new TableRow(activity);

        // Flag 1 gives plain black text; only flag 0 underlines the text and colours it blue.
        TextView tv_empty = getElementMonthTextView("Total", 1.5f, 1);
        TextView tv_total_class = getElementTextView(String.valueOf(model.getGrTotclass()), 1f);
        TextView tv_present = getElementTextView(String.valueOf(model.getGrTotPresent()), 1f);
        TextView tv_absent = getElementTextView(String.valueOf(model.getGrTotAbsent()), 1f);

        row.addView(tv_empty);
        row.addView(tv_total_class);
        row.addView(tv_present);
        row.addView(tv_absent);
        row.setBackgroundColor(getResources().getColor(R.color.yellow));

        mAttendanceTl.addView(row);
    }

    /**
     * Body cell: black text in the loaded typeface, centred, with padding in pixels and the border
     * drawable as background so neighbouring cells form grid lines.
     */
    TextView getElementTextView(String text, float weight) {
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, weight));
        textView.setText(text);
        textView.setTextSize(16);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(mMuseoSlab500);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 10, 0, 20);
        textView.setBackgroundResource(R.drawable.border);
        return textView;
    }

    /**
     * Same as getElementTextView except for the flag, which picks between a black label and an
     * underlined blue one.
     */
    TextView getElementMonthTextView(String text, float weight, int flag) {
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, weight));
        textView.setText(text);
        textView.setTextSize(16);
        if (flag == 0) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            textView.setTextColor(Color.BLUE);
        } else {
            textView.setTextColor(Color.BLACK);
        }
        textView.setTypeface(mMuseoSlab500);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 10, 0, 20);
        textView.setBackgroundResource(R.drawable.border);
        return textView;
    }

    //Header Elements
    TextView getHeaderElementTextView(String text, float weight) {
        // Header cells use white text on the row's primary-colour background, the system serif
        // typeface and tighter padding than body cells, with the same weights so headers line up
        // with their columns.
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, weight));
        textView.setText(text);
        textView.setTextSize(16);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.SERIF);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.border);
        textView.setPadding(5, 7, 5, 7);
        return textView;
    }
}

/*
 * Builds a student's "today" dashboard by making three JSON POST requests to the app's GraphQL
 * URL, one after another. Each request starts only after the previous response has been parsed on
 * the UI thread. The chain runs from attendance punch times, to diary, message and announcement
 * counts, to the exam list. Session IDs come from shared preferences, and the latest diary date is
 * written back there. A network failure or parse error at any step shows an alert and ends the
 * chain, so the later sections stay as the layout left them.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.ClassDiaryActivity;
import com.dalbenia.bharathi.activity.NewAnnouncementActivity;
import com.dalbenia.bharathi.activity.WhatsNewChatActivity;
import com.dalbenia.bharathi.adapter.ExaminationAdapter;
import com.dalbenia.bharathi.model.CalenderModelClass;
import com.dalbenia.bharathi.model.StudentPunchTimingsModel;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment shown inside a host activity; all network callbacks check getActivity() before touching
 * views, so work is dropped once the fragment is detached.
 */
public class TodayUpdatesFragment extends Fragment {
    private Activity activity;
    private CardView cardView,total_view;
    private ConstraintLayout clAnnounce, clDairy, clChat;
    private Context context;
    private ConnectivityManager conMgr;
    private TextView dairy_updatesText, number_announcemntText,
            txt_messageCount, txt_nolatestannouncement, txt_NomessageCount, txt_dairy_static;
    private TextView txt_present_school, txt_clockin_time, txt_clockout_time, txt_clock_in, txt_date,txt_clockout;
    private RelativeLayout relativeLayout;
    private SharedPreferences.Editor mEditor;
    private TransparentProgressDialog mProgressbar;
    private SharedPreferences mSharedPref;
    private NonScrollListView nonScroll_examination;
    private RecyclerView recycle_examination;
    /**
     * Numeric IDs default to "0" so that Integer.parseInt in the request builders still gets a
     * number when a preference key is absent.
     */
    private String dbName = "", studentEnrollmentId = "0", OrganizationId = "0", BranchId = "0"
            , ClassId = "0", academicYearId = "0", latestDairyDate = "", academicYear = "", branchSectionId = "0"
            , isExam = "false", SpinnerdateStr, monthStr, yearStr;
    private int announcement, dairy, chat;
    private ArrayList<JSONObject> mCalenderList = new ArrayList<>();
    private ArrayList<CalenderModelClass> mCalenderListDup = new ArrayList<>();
    private ArrayList<StudentPunchTimingsModel> timingsModels = new ArrayList<>();
    /**
     * Captured once when the fragment object is constructed, so formattedDate keeps that day's
     * dd-MM-yyyy text for the lifetime of this instance, even if the screen stays open past
     * midnight.
     */
    Date currentDate = new Date();
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    String formattedDate = dateFormat.format(currentDate);


    /**
     * Empty public constructor, which the framework needs to re-create the fragment after a
     * configuration change or process restart.
     */
    public TodayUpdatesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_today_updates, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All wiring happens here rather than in onCreateView because getView() is only non-null
        // after onCreateView has returned the inflated layout.
        activity = getActivity();
        context = activity.getApplicationContext();
        setHasOptionsMenu(true);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        SharedPreferences sd = context.getSharedPreferences("", Context.MODE_PRIVATE);
        cardView = (CardView) getView().findViewById(R.id.cv_four);
        total_view = (CardView) getView().findViewById(R.id.total_views);
        clAnnounce = getView().findViewById(R.id.cl_two);
        clDairy = getView().findViewById(R.id.cl_seclayout);
        clChat = getView().findViewById(R.id.cl_thirdlayout);
        nonScroll_examination = getView().findViewById(R.id.nonScroll_examination);
        dairy_updatesText = getView().findViewById(R.id.number_dairytxt);
        number_announcemntText = getView().findViewById(R.id.number_announcementtxt);
        txt_messageCount = getView().findViewById(R.id.number_messages);
        txt_NomessageCount = getView().findViewById(R.id.txt_messages_static);
        txt_dairy_static = getView().findViewById(R.id.txt_dairy_static);
        txt_nolatestannouncement = (getView().findViewById(R.id.txt_announcement_static));
        txt_present_school = (getView().findViewById(R.id.txt_present_school));
        relativeLayout = (getView().findViewById(R.id.relativeLayout));
        txt_clockin_time = (getView().findViewById(R.id.txt_clockin_time));
        txt_clockout_time = (getView().findViewById(R.id.txt_clockout_time));
        txt_clockout = (getView().findViewById(R.id.txt_clockout));
        txt_clock_in = (getView().findViewById(R.id.txt_clock_in));
        txt_date = (getView().findViewById(R.id.txt_date));

        // Each lookup falls back to the field's current default, so a missing key leaves "0" (or
        // "" for academicYear) in place.
        studentEnrollmentId = sd.getString("studentEnrollmentIdKey", studentEnrollmentId);
        OrganizationId = sd.getString("orgnizationIdKey", OrganizationId);
        academicYearId = sd.getString("academicyearIdKey", academicYearId);
        BranchId = sd.getString("BranchIdKey", BranchId);
        ClassId = sd.getString("ClassidKey", ClassId);
        academicYear = sd.getString("AcademicYearKey", academicYear);
        branchSectionId = sd.getString("BranchSectionIDKey", "0");
        // The "" default guarantees a non-null string, so toUpperCase cannot be called on null
        // here.
        dbName = sd.getString("DBName", "").toUpperCase();
        announcement = sd.getInt("isAnnouncement", 0);
        dairy = sd.getInt("isDairy", 0);
        chat = sd.getInt("isChat", 0);
        // Editor is kept so the diary-count response can store latestDairyDate later without
        // reopening preferences.
        mEditor = sd.edit();
        // Starts the request chain before the click listeners are set. This is harmless because
        // responses are posted to the UI thread and cannot run until this method returns. The
        // order also matters: setOnClickListener makes a view clickable again, so the
        // setClickable(false) calls made later by the counts response are not undone.
        punchinTimes();
        // Each tile opens its screen; when the counts response reports nothing for a tile,
        // setClickable(false) stops taps from reaching these listeners.
        clAnnounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewAnnouncementActivity.class);
                startActivity(intent);
            }
        });

        clDairy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassDiaryActivity.class);
                startActivity(intent);
            }
        });

        clChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WhatsNewChatActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Gate for the first request: with no connected network only a toast is shown, and none of the
     * three requests is made.
     */
    private void punchinTimes() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass; getActiveNetworkInfo() is null when no network is active,
        // which is tested first to avoid a null dereference.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getPunchinTimes();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches today's attendance record for the student and, on success, fills the attendance
     * panel and triggers the counts request.
     */
    private void getPunchinTimes() {
        OkHttpClient client = new OkHttpClient();
        // studentEnrollmentId and academicYearId must be decimal integer strings; parseInt runs
        // outside the try, which only catches JSONException.
        String studentEnrollid = "studentEnrollmentID" + ":" + Integer.parseInt(studentEnrollmentId);
        String academicyear = "academicYearID " + ":" + Integer.parseInt(academicYearId);

        // Arguments are spliced into the query text. For enrollment 125 and year 7 this gives
        // studentEnrollmentID:125,academicYearID :7,date :"<dd-MM-yyyy>" followed by a newline.
        String dynamicData = studentEnrollid + "," + academicyear + "," + "date" + " :\"" + formattedDate + "\"\n";
        try {
            JSONObject jsonObject1 = new JSONObject();
            // The selection set lists the fields the server returns per record; only type,
            // dispalyDate, checkInTime and checkOutTime are read below.
            jsonObject1.put("query", "query GetAttandanceByStudentPunchTimings_Android {\n" +
                    "    getAttandanceByStudentPunchTimings_Android(\n" +
                    dynamicData +

                    "    ) {\n" +
                    "        month\n" +
                    "        monthName\n" +
                    "        monthYear\n" +
                    "        type\n" +
                    "        date\n" +
                    "        timing\n" +
                    "        date1\n" +
                    "        checkInTime\n" +
                    "        checkOutTime\n" +
                    "        year\n" +
                    "        dispalyDate\n" +
                    "    }\n" +
                    "}");


            // Variables are sent as an empty object because every argument is already inlined in
            // the query string.
            jsonObject1.put("variables", new JSONObject());
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, jsonObject1.toString());
            // The same URL resource and the same two headers are used by all three requests in
            // this file.
            Request request = new Request.Builder()
                    .url(context.getString(R.string.app_graph_url))
                    .header("apikey", "YOUR_API_KEY")
                    .header("DataValue", "Corp44Schools")
                    .post(body)
                    .build();

            // enqueue runs the call on OkHttp's background threads, so both callbacks must hop
            // back to the UI thread before touching views.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    // Error
                    final Activity hostActivity = getActivity();
                    // A detached fragment has no activity to post to, so the failure is dropped
                    // silently.
                    if (hostActivity == null) {
                        return;
                    }
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressbar != null && mProgressbar.isShowing())
                                mProgressbar.dismiss();
                            // Uses the activity captured in onActivityCreated, not hostActivity,
                            // as the dialog's owner.
                            Utility.showAlertDialog(activity);
                        }
                    });

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body is read only while the fragment is still attached. If it has been
                    // detached, the response is closed and the chain ends.
                    final Activity hostActivity = getActivity();
                    if (hostActivity == null) {
                        // Closing releases the connection when the body will not be read; the
                        // following check then skips all parsing.
                        response.close();
                    }
                    if (hostActivity != null) {
                        // string() reads and closes the body on the callback thread, keeping
                        // network I/O off the UI thread; only the resulting text is passed to the
                        // runnable.
                        final String getGUIDJson = response.body().string();
                        hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    timingsModels.clear();
                                    JSONObject object = new JSONObject(getGUIDJson);
                                    // A missing data object or array throws JSONException, which
                                    // the catch below turns into an alert.
                                    JSONArray jsonArray = object.getJSONObject("data").getJSONArray("getAttandanceByStudentPunchTimings_Android");
                                    if (jsonArray.length() > 0) {

                                        // Re-parses the first element from its text, giving a
                                        // separate JSONObject for the first record.
                                        JSONObject jsonAnnouncement = new JSONObject((jsonArray.get(0)).toString());
                                        txt_present_school.setText(jsonAnnouncement.getString("type"));
                                        txt_present_school.setVisibility(View.VISIBLE);
                                        txt_date.setText(jsonAnnouncement.getString("dispalyDate"));
                                        // The status comparison ignores case. For "Absent" or
                                        // "holiday" the whole clock-in/out panel is hidden,
                                        // because there are no punch times to show.
                                        if (jsonAnnouncement.getString("type").toUpperCase().equals("ABSENT") || jsonAnnouncement.getString("type").toUpperCase().equals("HOLIDAY")) {
                                            relativeLayout.setVisibility(View.GONE);
                                        } else {
                                            // One record: only the check-in time is taken from it.
                                            // If check-in is missing, both clock-in and clock-out
                                            // rows are hidden; if present, the clock-out views are
                                            // left as they are.
                                            if (jsonArray.length() == 1) {
                                                // A JSON null comes back from getString as the text
                                                // "null", so both "null" and an empty string count
                                                // as no time recorded.
                                                if (!jsonAnnouncement.getString("checkInTime").toString().equals("null") && !jsonAnnouncement.getString("checkInTime").toString().equals("")) {
                                                    txt_clockin_time.setText(jsonAnnouncement.getString("checkInTime"));
                                                    txt_clockin_time.setVisibility(View.VISIBLE);
                                                    txt_clock_in.setVisibility(View.VISIBLE);
                                                } else {
                                                    txt_clockin_time.setVisibility(View.GONE);
                                                    txt_clock_in.setVisibility(View.GONE);
                                                    txt_clockout_time.setVisibility(View.GONE);
                                                    txt_clockout.setVisibility(View.GONE);
                                                }
                                            } else if (jsonArray.length() == 2) {
                                                // Two records: check-in is read from the first and
                                                // check-out from the second. Three or more records
                                                // match neither branch and change no clock views.
                                                JSONObject jsonAnnouncements = new JSONObject((jsonArray.get(1)).toString());
                                                if (!jsonAnnouncement.getString("checkInTime").toString().equals("null") && !jsonAnnouncement.getString("checkInTime").toString().equals("")) {
                                                    txt_clockin_time.setText(jsonAnnouncement.getString("checkInTime"));
                                                    txt_clockin_time.setVisibility(View.VISIBLE);
                                                    txt_clock_in.setVisibility(View.VISIBLE);
                                                } else {
                                                    txt_clockin_time.setVisibility(View.GONE);
                                                    txt_clock_in.setVisibility(View.GONE);
                                                }

                                                // Each row is hidden on its own, so a day with a
                                                // check-in but no check-out shows only the clock-in
                                                // row.
                                                if (!(jsonAnnouncements.getString("checkOutTime").toString().equals("null")) && !(jsonAnnouncements.getString("checkOutTime").toString().equals(""))) {
                                                    txt_clockout_time.setText(jsonAnnouncements.getString("checkOutTime"));
                                                    txt_clockout_time.setVisibility(View.VISIBLE);
                                                    txt_clockout.setVisibility(View.VISIBLE);
                                                } else {
                                                    txt_clockout_time.setVisibility(View.GONE);
                                                    txt_clockout.setVisibility(View.GONE);
                                                }

                                            }
                                        }
                                    } else {
                                        // An empty array shows a placeholder status, hides the
                                        // panel and falls back to the locally formatted date.
                                        txt_present_school.setText("No data available");
                                        relativeLayout.setVisibility(View.GONE);
                                        txt_date.setText(formattedDate);
                                    }
                                    // Next step of the chain. It is reached only when parsing
                                    // succeeded, so an error here stops the counts and exam
                                    // requests.
                                    allDiaryCounts();
                                    if (mProgressbar != null && mProgressbar.isShowing())
                                        mProgressbar.dismiss();

                                } catch (Exception e1) {
                                    // Any exception in parsing or view updates dismisses the
                                    // progress dialog and shows the alert instead of crashing.
                                    if (mProgressbar != null && mProgressbar.isShowing())
                                        mProgressbar.dismiss();
                                    e1.printStackTrace();
                                    Utility.showAlertDialog(activity);
                                }
                            }
                        });
                    }
                }
            });
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Same connectivity gate as punchinTimes, for the second request in the chain.
     */
    private void allDiaryCounts() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getAllDiaryCounts();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches per-student counts and sets the three tiles' numbers, labels and clickability, then
     * starts the exam-list request.
     */
    private void getAllDiaryCounts() {
        OkHttpClient client = new OkHttpClient();
        String studentEnrollid = "studentEnrollmentID" + ":" + Integer.parseInt(studentEnrollmentId);
        String academicyear = "academicYearID " + ":" + Integer.parseInt(academicYearId);

        // No date argument here; for enrollment 125 and year 7 the arguments read
        // studentEnrollmentID:125,academicYearID :7.
        String dynamicData = studentEnrollid + "," + academicyear;
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("query", "query GetStudentDairyCount_Android {\n" +
                    "    getStudentDairyCount_Android(\n" +
                    dynamicData +

                    "    ) {\n" +
                    "        homeWorkCount\n" +
                    "        homeWorkSubmittedCount\n" +
                    "        classWorkCount\n" +
                    "        assignmentCount\n" +
                    "        announcementCount\n" +
                    "        messageCount\n" +
                    "        diaryCount\n" +
                    "        latestDairyDate\n" +
                    "    }\n" +
                    "}");


            jsonObject1.put("variables", new JSONObject());
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, jsonObject1.toString());
            Request request = new Request.Builder()
                    .url(context.getString(R.string.app_graph_url))
                    .header("apikey", "YOUR_API_KEY")
                    .header("DataValue", "Corp44Schools")
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    // Error
                    final Activity hostActivity = getActivity();
                    if (hostActivity == null) {
                        return;
                    }
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressbar != null && mProgressbar.isShowing())
                                mProgressbar.dismiss();
                            Utility.showAlertDialog(activity);
                        }
                    });

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final Activity hostActivity = getActivity();
                    if (hostActivity == null) {
                        response.close();
                    }
                    if (hostActivity != null) {
                        final String getGUIDJson = response.body().string();
                        hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(getGUIDJson);
                                    JSONObject jsonobject = object.getJSONObject("data");
                                    // Reading the result through getString yields "null" when the
                                    // server returned null in place of an object. That case goes
                                    // to the else branch, which blanks all three tiles.
                                    if (!object.getJSONObject("data").getString("getStudentDairyCount_Android").toString().equals("null")) {
                                        JSONObject jsonarray = jsonobject.getJSONObject("getStudentDairyCount_Android");
                                        // "null", "" and "0" all mean nothing new. Otherwise the
                                        // count is capped for display: "42" is shown as is, while
                                        // "150" parses to 150 > 99 and shows "99+".
                                        if (!jsonarray.getString("diaryCount").toString().equals("null") && !jsonarray.getString("diaryCount").toString().equals("") && !jsonarray.getString("diaryCount").toString().equals("0")) {
                                            if (Integer.parseInt(jsonarray.getString("diaryCount")) > 99) {
                                                dairy_updatesText.setText("99+");
                                            } else {
                                                dairy_updatesText.setText(jsonarray.getString("diaryCount"));
                                            }
                                        } else {
                                            dairy_updatesText.setText("No");
                                            // With no diary entries the tile stops responding to
                                            // taps and its caption switches to the "Latest Diary"
                                            // wording.
                                            clDairy.setClickable(false);
                                            txt_dairy_static.setText("Latest \nDiary");
                                        }

                                        // The same three empty markers apply; a real date is saved
                                        // under latestDairyDate for other screens to read.
                                        if (!jsonarray.getString("latestDairyDate").toString().equals("null") && !jsonarray.getString("latestDairyDate").toString().equals("") && !jsonarray.getString("latestDairyDate").toString().equals("0")) {
                                            latestDairyDate = jsonarray.getString("latestDairyDate");
                                            mEditor.putString("latestDairyDate", latestDairyDate);
                                            // commit writes synchronously on the UI thread and
                                            // returns once the value is stored.
                                            mEditor.commit();
                                        } else {
                                            // An empty string is stored rather than leaving the
                                            // key alone, so a date from an earlier session does
                                            // not persist.
                                            mEditor.putString("latestDairyDate", "");
                                            mEditor.commit();
                                        }

                                        // Message count follows the same rules as the diary count:
                                        // empty markers give "No" and a disabled chat tile, and
                                        // values above 99 show "99+".
                                        if (!jsonarray.getString("messageCount").toString().equals("null") && !jsonarray.getString("messageCount").toString().equals("") && !jsonarray.getString("messageCount").toString().equals("0")) {
                                            if (Integer.parseInt(jsonarray.getString("messageCount")) > 99) {
                                                txt_messageCount.setText("99+");
                                            } else {
                                                txt_messageCount.setText(jsonarray.getString("messageCount"));
                                            }
                                        } else {
                                            txt_messageCount.setText("No");
                                            clChat.setClickable(false);
                                            txt_NomessageCount.setText("Latest \nMessages");
                                        }

                                        // Announcement count uses the same capping and disabling
                                        // rules for the announcement tile.
                                        if (!jsonarray.getString("announcementCount").toString().equals("null") && !jsonarray.getString("announcementCount").toString().equals("") && !jsonarray.getString("announcementCount").toString().equals("0")) {
                                            if (Integer.parseInt(jsonarray.getString("announcementCount")) > 99) {
                                                number_announcemntText.setText("99+");
                                            } else {
                                                number_announcemntText.setText(jsonarray.getString("announcementCount"));
                                            }
                                        } else {
                                            number_announcemntText.setText("No");
                                            clAnnounce.setClickable(false);
                                            txt_nolatestannouncement.setText("Latest \nAnnouncements");
                                        }
                                    } else {
                                        // Without a counts object every tile shows "No" and none
                                        // can be tapped; the diary caption is the only one not
                                        // rewritten here.
                                        dairy_updatesText.setText("No");
                                        txt_messageCount.setText("No");
                                        number_announcemntText.setText("No");
                                        clChat.setClickable(false);
                                        clAnnounce.setClickable(false);
                                        clDairy.setClickable(false);
                                        txt_nolatestannouncement.setText("Latest \nAnnouncements");
                                        txt_NomessageCount.setText("Latest \nMessages");
                                    }
                                    if (mProgressbar != null && mProgressbar.isShowing())
                                        mProgressbar.dismiss();
                                    // Third request of the chain. It is called only after the
                                    // counts were applied without an exception.
                                    loadExamListData();
                                } catch (Exception e1) {
                                    if (mProgressbar != null && mProgressbar.isShowing())
                                        mProgressbar.dismiss();
                                    e1.printStackTrace();
                                    Utility.showAlertDialog(activity);
                                }
                            }
                        });
                    }
                }
            });
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Connectivity gate for the final request; when offline, total_view is never made visible by
     * this chain.
     */
    private void loadExamListData() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getExamLists();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the student's exam entries and shows them in the exam card, then reveals the whole
     * dashboard container.
     */
    private void getExamLists() {
        OkHttpClient client = new OkHttpClient();
        // The organisation argument is a fixed 8, not the OrganizationId read from preferences;
        // with enrollment 125 the text is organisationID :8,studentEnrollmentID :125.
        String studentEnrollid = "organisationID "+ ":"+ 8+","+"studentEnrollmentID" + " :" + Integer.parseInt(studentEnrollmentId);
        String academicyear = "academicYearID " + ":" + Integer.parseInt(academicYearId);

        String dynamicData = studentEnrollid + "," + academicyear;
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("query", "query GetExamsList_Android {\n" +
                    "    getExamsList_Android(\n" +
                    dynamicData +

                    "    ) {\n" +
                    "  messageType\n" +
                    "  createdDate\n" +
                    "  date\n" +
                    "  date1\n" +
                    "  messageID\n" +
                    "  title\n" +
                    "  description1\n" +
                    "  messageFrom\n" +
                    "  messageTo\n" +
                    "  filePath\n" +
                    "  fileName\n" +
                    "  fromDate\n" +
                    "  todate\n" +
                    "  toId\n" +
                    "  description\n" +
                    "  fromId\n" +
                    "  isHoliday\n" +
                    "  photo\n" +
                    "  eventTypeID\n" +
                    "  eventTypeName\n" +
                    "  isExam\n" +
                    "    }\n" +
                    "}");


            jsonObject1.put("variables", new JSONObject());
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, jsonObject1.toString());
            Request request = new Request.Builder()
                    .url(context.getString(R.string.app_graph_url))
                    .header("apikey", "YOUR_API_KEY")
                    .header("DataValue", "Corp44Schools")
                    .post(body)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    // Error
                    final Activity hostActivity = getActivity();
                    if (hostActivity == null) {
                        return;
                    }
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressbar != null && mProgressbar.isShowing())
                                mProgressbar.dismiss();
                            Utility.showAlertDialog(activity);
                        }
                    });

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final Activity hostActivity = getActivity();
                    if (hostActivity == null) {
                        response.close();
                    }
                    if (hostActivity != null) {
                        final String getGUIDJson = response.body().string();
                        hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(getGUIDJson);
                                    // The list key must be present as an array; a null or missing
                                    // value throws into the catch.
                                    JSONArray array = object.getJSONObject("data").getJSONArray("getExamsList_Android");
                                    JSONObject jsonObjectCalender;
                                    // Cleared before refilling so repeated responses do not
                                    // accumulate entries from earlier calls.
                                    mCalenderList.clear();
                                    if (array.length() > 0) {
                                        // Elements are stored as JSONObjects in server order; the
                                        // adapter receives them unchanged.
                                        for (int i = 0; i < array.length(); i++) {
                                            jsonObjectCalender = array.getJSONObject(i);
                                            mCalenderList.add(jsonObjectCalender);
                                        }
                                    }
                                    // mCalenderList is a field that is cleared and refilled
                                    // above. Its size, not the array length, decides whether the exam
                                    // card is shown.
                                    if (mCalenderList.size() > 0) {
                                        // A new adapter is built on every response and bound to
                                        // the non-scrolling list, which sizes itself to all rows.
                                        ExaminationAdapter ddapter = new ExaminationAdapter(context, mCalenderList);
                                        nonScroll_examination.setAdapter(ddapter);
                                        cardView.setVisibility(View.VISIBLE);
                                    } else {
                                        // No exams hides the card entirely instead of showing an
                                        // empty list.
                                        cardView.setVisibility(View.GONE);
                                    }

                                    if (mProgressbar != null && mProgressbar.isShowing())
                                        mProgressbar.dismiss();
                                    // The outer container becomes visible only here, at the
                                    // successful end of all three requests.
                                    total_view.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    // A parse failure here leaves total_view in its layout state
                                    // and shows the shared alert.
                                    if (mProgressbar != null && mProgressbar.isShowing())
                                        mProgressbar.dismiss();
                                    e.printStackTrace();
                                    Utility.showAlertDialog(activity);
                                }
                            }
                        });
                    }
                }
            });
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
}

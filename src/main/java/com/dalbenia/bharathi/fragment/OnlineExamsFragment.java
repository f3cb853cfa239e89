/*
 * Shows the student's online examinations as cards, each with its subject papers and buttons that
 * lead to the other exam screens. onActivityCreated reads the enrollment and year ids from shared
 * preferences and finds the views. Each onResume logs a page view and, when a network is
 * connected, runs GetStudentOnlineExaminations. That task fetches the SOAP reply off the main
 * thread. Its onPostExecute turns the result text into OnlineExam objects with parseExams, stores
 * them in mExams and sets a fresh OnlineExamsAdapter over that list, whose buttons hand their
 * row's exam to openExamScreen.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.OnlineExamQuestionsActivity;
import com.dalbenia.bharathi.activity.OnlineExamResultActivity;
import com.dalbenia.bharathi.activity.OnlineExamSyllabusActivity;
import com.dalbenia.bharathi.activity.SoapObjectProvider;
import com.dalbenia.bharathi.adapter.OnlineExamSubjectAdapter;
import com.dalbenia.bharathi.model.OnlineExamSubjectModelClass;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;

/**
 * Route "onlineexam": the student's online examinations of the academic year, fetched with the
 * SOAP method GET_StudentOnlineExaminations. Its result text is a JSON array of exams
 * {"OnlineExaminationID", "ExamName", "ExamDate", "IsFinished", "onlineSubjects": [subject papers]};
 * each exam is a card with its subject papers (OnlineExamSubjectAdapter) and actions that open
 * OnlineExamSyllabusActivity, OnlineExamResultActivity and, while the exam is not finished,
 * OnlineExamQuestionsActivity with the extras OnlineExaminationId, ExamName and ExamDate. The list
 * is loaded again on resume, so a finished exam no longer offers to be taken.
 */
public class OnlineExamsFragment extends Fragment {

    private static final String TAG = OnlineExamsFragment.class.getName();
    private Activity activity;
    private Context context;
    private TransparentProgressDialog mProgressbar;
    private ListView mExamsList;
    private TextView mNoData;
    private Typeface fontMuseo;
    /**
     * These are strings because they come from preferences. They stay "0" when a key is missing
     * and are parsed to int only when the SOAP call is built.
     */
    private String studentEnrollmentId = "0", academicYearId = "0";
    /**
     * Holds the rows of the list. Each finished request replaces it as a whole, and
     * OnlineExamsAdapter reads it on every getCount and getView.
     */
    private ArrayList<OnlineExam> mExams = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_exams, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lets the fragment join the options menu, so that onCreateOptionsMenu runs and can hide
        // the search action.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // findItem returns null when the menu has no such item, so the check keeps a menu without
        // search from causing a crash.
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        if (itemSearch != null) {
            itemSearch.setVisible(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context serves the font, preferences, connectivity and adapters. The
        // activity itself is kept for dialogs and for starting screens.
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");

        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // The ids are read only here, so a change to the stored student or year shows only after
        // the fragment is created again.
        studentEnrollmentId = prefs.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = prefs.getString("academicyearIdKey", academicYearId);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mExamsList = getView().findViewById(R.id.lst_exams);
        mNoData = getView().findViewById(R.id.txv_no_data);
        // Both views stay hidden until a reply decides which of them to show.
        mExamsList.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
    }

    /**
     * Starts a fetch only when the active network reports itself both available and connected.
     * Otherwise only a toast appears, and any list already loaded stays on screen.
     */
    private void getOnlineExams() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
            new GetStudentOnlineExaminations().execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * As in the other SOAP screens, doInBackground only stores the reply in soa and onPostExecute
     * reads it on the main thread.
     */
    public class GetStudentOnlineExaminations extends AsyncTask<String, String, String> {

        SoapObject soa;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the spinner is up for the whole
            // call.
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // A non-numeric id makes parseInt throw. Like any failure of the call, it is caught
            // here and leaves soa null, which onPostExecute reports with the alert dialog.
            try {
                soa = SoapObjectProvider.GetStudentOnlineExaminations(context, Integer.parseInt(studentEnrollmentId),
                        Integer.parseInt(academicYearId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is not read. The reply reaches onPostExecute through soa.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner is dismissed before the isAdded check, so it does not stay up when the
            // fragment has left its activity in the meantime.
            if (mProgressbar != null && mProgressbar.isShowing())
                mProgressbar.dismiss();
            // Once the fragment is detached, its views and activity are not touched.
            if (!isAdded()) {
                return;
            }
            if (soa == null) {
                Utility.showAlertDialog(activity);
                return;
            }
            try {
                if (soa.getProperty("GET_StudentOnlineExaminationsResult") == null) {
                    // A reply without the result property is handled like a failed call.
                    Utility.showAlertDialog(activity);
                    return;
                }
                // parseExams throws on text that is not a JSON array, and the catch below handles
                // that.
                mExams = parseExams(soa.getProperty("GET_StudentOnlineExaminationsResult").toString());
            } catch (Exception e) {
                // A malformed reply shows the no-data text.
                e.printStackTrace();
                mExams = new ArrayList<>();
            }
            // A new adapter is set even for an empty list, so rows from an earlier load disappear.
            mExamsList.setAdapter(new OnlineExamsAdapter());
            if (mExams.size() > 0) {
                mExamsList.setVisibility(View.VISIBLE);
                mNoData.setVisibility(View.GONE);
            } else {
                mExamsList.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one OnlineExam per array element, in array order. Missing scalar fields fall back to
     * 0 or an empty string. A missing onlineSubjects keeps the empty subjects list the field
     * starts with, and Gson maps the subject objects onto OnlineExamSubjectModelClass. For
     * example, [{"OnlineExaminationID":5,"ExamName":"Unit 1"}] yields one exam with id 5, name
     * Unit 1, an empty date, isFinished 0 and no subjects. An element that is not an object
     * throws, and the caller then drops the whole list.
     */
    private ArrayList<OnlineExam> parseExams(String json) throws Exception {
        ArrayList<OnlineExam> exams = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            JSONObject examObj = array.getJSONObject(i);
            OnlineExam exam = new OnlineExam();
            exam.onlineExaminationId = examObj.optInt("OnlineExaminationID", 0);
            exam.examName = examObj.optString("ExamName", "");
            exam.examDate = examObj.optString("ExamDate", "");
            exam.isFinished = examObj.optInt("IsFinished", 0);
            JSONArray subjects = examObj.optJSONArray("onlineSubjects");
            if (subjects != null) {
                exam.subjects = gson.fromJson(subjects.toString(),
                        new TypeToken<ArrayList<OnlineExamSubjectModelClass>>() {}.getType());
            }
            exams.add(exam);
        }
        return exams;
    }

    /**
     * Every target screen gets the same three extras, with the exam id as an int.
     */
    private void openExamScreen(Class<?> screen, OnlineExam exam) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("OnlineExaminationId", exam.onlineExaminationId);
        intent.putExtra("ExamName", exam.examName);
        intent.putExtra("ExamDate", exam.examDate);
        startActivity(intent);
    }

    /**
     * One online examination of the list.
     */
    static class OnlineExam {
        int onlineExaminationId;
        String examName;
        String examDate;
        /**
         * A value of 1 marks a finished exam and hides the take-exam action. Any other value,
         * including the default 0, leaves that action shown.
         */
        int isFinished;
        /**
         * Starts empty, so an exam without onlineSubjects still hands the subject adapter a list.
         */
        ArrayList<OnlineExamSubjectModelClass> subjects = new ArrayList<>();
    }

    private class OnlineExamsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mExams.size();
        }

        @Override
        public Object getItem(int position) {
            return mExams.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up and listeners attached only when a row is inflated. Recycled
            // rows reuse them through the ViewHolder stored as the row's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_online_exam, parent, false);
                holder = new ViewHolder();
                holder.mExamName = convertView.findViewById(R.id.txv_exam_name);
                holder.mExamDate = convertView.findViewById(R.id.txv_exam_date);
                holder.mSubjects = convertView.findViewById(R.id.lst_subjects);
                holder.mSyllabus = convertView.findViewById(R.id.txv_syllabus);
                holder.mResult = convertView.findViewById(R.id.txv_result);
                holder.mTakeExam = convertView.findViewById(R.id.txv_take_exam);
                holder.mExamName.setTypeface(fontMuseo);
                holder.mExamDate.setTypeface(fontMuseo);
                // The tapped exam is read from the tag at click time, so recycled rows open the
                // exam they show.
                holder.mSyllabus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openExamScreen(OnlineExamSyllabusActivity.class, (OnlineExam) v.getTag());
                    }
                });
                holder.mResult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openExamScreen(OnlineExamResultActivity.class, (OnlineExam) v.getTag());
                    }
                });
                holder.mTakeExam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openExamScreen(OnlineExamQuestionsActivity.class, (OnlineExam) v.getTag());
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OnlineExam exam = mExams.get(position);
            // The tags must be refreshed on every bind, because the click listeners read the exam
            // from them.
            holder.mSyllabus.setTag(exam);
            holder.mResult.setTag(exam);
            holder.mTakeExam.setTag(exam);
            holder.mTakeExam.setVisibility(exam.isFinished == 1 ? View.GONE : View.VISIBLE);
            holder.mExamName.setText(Utility.fromHtml(exam.examName));
            holder.mExamDate.setText(exam.examDate);
            // The nested list gets a fresh adapter on each bind, so a recycled card never keeps
            // the subjects of the exam it showed before.
            holder.mSubjects.setAdapter(new OnlineExamSubjectAdapter(context, exam.subjects));
            return convertView;
        }
    }

    /**
     * Keeps a row's views, so that a rebind needs no findViewById.
     */
    static class ViewHolder {
        TextView mExamName, mExamDate, mSyllabus, mResult, mTakeExam;
        NonScrollListView mSubjects;
    }

    @Override
    public void onPause() {
        // The running task is not cancelled here. Its onPostExecute dismisses the dialog again
        // only if it is still showing.
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_ONLINE_EXAMS", bundle);
        // The first load happens here rather than in onActivityCreated. onResume follows
        // onActivityCreated, so context and the views are set before any request starts.
        getOnlineExams();
    }
}

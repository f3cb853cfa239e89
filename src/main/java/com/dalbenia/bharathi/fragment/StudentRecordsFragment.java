package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.StudentRecordModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A menu page listing the chosen student's records of the academic year from one request, a row
 * each: the title, then the date and the text. Its layout holds the list lst_records.
 */
public abstract class StudentRecordsFragment extends TwoLineListFragment<StudentRecordModelClass> {

    /** The request for the student's records of the year. */
    protected abstract Call<ArrayList<StudentRecordModelClass>> request(ApiInterface api, int studentEnrollmentId, int academicYearId, String apiKey);

    @Override
    protected int getListId() {
        return R.id.lst_records;
    }

    private TransparentProgressDialog mProgressbar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();
        Context context = activity.getApplicationContext();
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mProgressbar.show();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        request(ApiClient.getClient1(context).create(ApiInterface.class),
                Integer.parseInt(prefs.getString("studentEnrollmentIdKey", "0")),
                Integer.parseInt(prefs.getString("academicyearIdKey", "0")),
                Utility.getSchoolApiKey(context)).enqueue(new Callback<ArrayList<StudentRecordModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<StudentRecordModelClass>> call, Response<ArrayList<StudentRecordModelClass>> response) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                if (response.body() == null) {
                    Utility.showAlertDialog(activity);
                } else if (isAdded()) {
                    setItems(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StudentRecordModelClass>> call, Throwable t) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    protected void bindRow(StudentRecordModelClass record, TextView title, TextView details) {
        title.setText(Utility.fromHtml(text(record.getTitle())));
        String date = text(record.getDate());
        CharSequence description = Utility.fromHtml(text(record.getDescription()));
        details.setText(date.length() > 0 && description.length() > 0 ? date + "\n" + description : date + description);
    }

    /** The server's null or "null" shows as empty text. */
    private static String text(String value) {
        return (value == null || value.equalsIgnoreCase("null")) ? "" : value;
    }
}

package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.AnecdotalDetailModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route "anecdotes": the student's anecdotal records of the academic year (GetStudentAnecdotes),
 * one row each with the anecdote's name and, below it, the date, who recorded it and the remarks,
 * or "No Anecdotes Available".
 */
public class AnecdotesFragment extends TwoLineListFragment<AnecdotalDetailModelClass> {

    public static final String TAG = AnecdotesFragment.class.getName();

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
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        apiService.GetStudentAnecdotes(Integer.parseInt(prefs.getString("studentEnrollmentIdKey", "0")),
                Integer.parseInt(prefs.getString("academicyearIdKey", "0")), Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<AnecdotalDetailModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<AnecdotalDetailModelClass>> call, Response<ArrayList<AnecdotalDetailModelClass>> response) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    setItems(response.body());
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AnecdotalDetailModelClass>> call, Throwable t) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onPause() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anecdotes;
    }

    @Override
    protected int getListId() {
        return R.id.lst_anecdotes;
    }

    @Override
    protected void bindRow(AnecdotalDetailModelClass anecdote, TextView name, TextView details) {
        name.setText(text(anecdote.getAnecdotesName()));
        StringBuilder detailText = new StringBuilder(text(anecdote.getDate()));
        String recordedBy = text(anecdote.getAppliedBy());
        if (recordedBy.length() > 0) {
            detailText.append(detailText.length() > 0 ? "  |  " : "").append(recordedBy);
        }
        String remarks = text(anecdote.getRemaks());
        if (remarks.length() > 0) {
            detailText.append(detailText.length() > 0 ? "\n" : "").append(Utility.fromHtml(remarks));
        }
        details.setText(detailText);
    }

    /** The server's null or "null" shows as empty text. */
    private static String text(String value) {
        return (value == null || value.equalsIgnoreCase("null")) ? "" : value;
    }

    @Override
    protected String getPageName() {
        return "PAGE_ANECDOTES";
    }
}

package com.dalbenia.bharathi.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.AnecdotalDetailModelClass;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Route "anecdotes": the student's anecdotal records of the academic year (GetStudentAnecdotes),
 * one row each with the anecdote's name and, below it, the date, who recorded it and the remarks,
 * or "No Anecdotes Available".
 */
public class AnecdotesFragment extends TwoLineListFragment<AnecdotalDetailModelClass> {

    public static final String TAG = AnecdotesFragment.class.getName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        load();
    }

    @Override
    protected Call<ArrayList<AnecdotalDetailModelClass>> request(ApiInterface api, int studentEnrollmentId, int academicYearId, String apiKey) {
        return api.GetStudentAnecdotes(studentEnrollmentId, academicYearId, apiKey);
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

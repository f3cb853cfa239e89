package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.AnecdotalDetailModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

/**
 * Route "anecdotes": the student's anecdotal records, one row each with the anecdote's name and,
 * below it, the date, who recorded it and the remarks.
 * No request of the app lists the records, so the list shows "No Anecdotes Available".
 */
public class AnecdotesFragment extends Fragment {

    public static final String TAG = AnecdotesFragment.class.getName();

    private Activity activity;
    private Context context;
    private ListView mAnecdotesList;
    private TextView mNoData;
    private ArrayList<AnecdotalDetailModelClass> mAnecdotes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anecdotes, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();

        mAnecdotesList = getView().findViewById(R.id.lst_anecdotes);
        mNoData = getView().findViewById(R.id.txv_no_data);

        setAnecdotes(new ArrayList<AnecdotalDetailModelClass>());
    }

    private void setAnecdotes(ArrayList<AnecdotalDetailModelClass> anecdotes) {
        mAnecdotes = anecdotes;
        mAnecdotesList.setAdapter(new ArrayAdapter<AnecdotalDetailModelClass>(activity,
                android.R.layout.simple_list_item_2, android.R.id.text1, mAnecdotes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                AnecdotalDetailModelClass anecdote = getItem(position);
                TextView name = row.findViewById(android.R.id.text1);
                TextView details = row.findViewById(android.R.id.text2);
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
                return row;
            }
        });
        if (mAnecdotes.size() > 0) {
            mAnecdotesList.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mAnecdotesList.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    /** The server's null or "null" shows as empty text. */
    private static String text(String value) {
        return (value == null || value.equalsIgnoreCase("null")) ? "" : value;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle pageViewParam = new Bundle();
        pageViewParam.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_ANECDOTES", pageViewParam);
    }
}

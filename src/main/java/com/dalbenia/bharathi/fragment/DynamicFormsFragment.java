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
import com.dalbenia.bharathi.model.DynamicFormsModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

/**
 * Route "dynamicforms": the forms the school has published for the student, one row each with the
 * form's name and whether (and when) it was filled. FeedbackFormsFragment shows the feedback
 * forms the same way.
 * No request of the app lists the forms, so the list shows "No Forms Available".
 */
public class DynamicFormsFragment extends Fragment {

    public static final String TAG = DynamicFormsFragment.class.getName();

    private Activity activity;
    private Context context;
    private ListView mFormsList;
    private TextView mNoData;
    private ArrayList<DynamicFormsModelClass> mForms = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_forms, container, false);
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

        mFormsList = getView().findViewById(R.id.lst_forms);
        mNoData = getView().findViewById(R.id.txv_no_data);

        setForms(new ArrayList<DynamicFormsModelClass>());
    }

    protected void setForms(ArrayList<DynamicFormsModelClass> forms) {
        mForms = forms;
        mFormsList.setAdapter(new ArrayAdapter<DynamicFormsModelClass>(activity,
                android.R.layout.simple_list_item_2, android.R.id.text1, mForms) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                DynamicFormsModelClass form = getItem(position);
                TextView name = row.findViewById(android.R.id.text1);
                TextView status = row.findViewById(android.R.id.text2);
                name.setText(form.getFormName() == null ? "" : Utility.fromHtml(form.getFormName()));
                if (form.getIsFilled() == 1) {
                    status.setText("Filled" + dateText(" on ", form.getEntryDate()));
                } else {
                    status.setText("Not filled" + dateText("  |  Created on ", form.getCreatedDate()));
                }
                return row;
            }
        });
        if (mForms.size() > 0) {
            mFormsList.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mFormsList.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    private static String dateText(String prefix, String date) {
        return (date == null || date.length() == 0 || date.equalsIgnoreCase("null")) ? "" : prefix + date;
    }

    /** Name of the page-view event logged on every resume. */
    protected String getPageName() {
        return "PAGE_DYNAMIC_FORMS";
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle pageViewParam = new Bundle();
        pageViewParam.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(getActivity()).logEvent(getPageName(), pageViewParam);
    }
}

package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A page listing items in two-line rows (android.R.layout.simple_list_item_2), with the layout's
 * txv_no_data text in place of the list while it is empty. Its items are the answer of the page's
 * request for the chosen student and academic year (load). It logs its page-view event on every
 * resume, and hides the host's search option.
 */
public abstract class TwoLineListFragment<T> extends Fragment {

    private Activity activity;
    private ListView mList;
    private TextView mNoData;
    private ArrayList<T> mItems = new ArrayList<>();
    private TransparentProgressDialog mProgressbar;

    /** The page's layout, holding the list and a txv_no_data text. */
    protected abstract int getLayoutId();

    /** The id of the layout's list. */
    protected abstract int getListId();

    /** Fills one row: text1 is the first line, text2 the second. */
    protected abstract void bindRow(T item, TextView text1, TextView text2);

    /** Name of the page-view event logged on every resume. */
    protected abstract String getPageName();

    /** The request for the page's items of the student and the academic year. */
    protected abstract Call<ArrayList<T>> request(ApiInterface api, int studentEnrollmentId, int academicYearId, String apiKey);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hide the search option of the host's menu, when it has one
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            searchItem.setVisible(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        mList = getView().findViewById(getListId());
        mNoData = getView().findViewById(R.id.txv_no_data);

        setItems(new ArrayList<T>());
    }

    /**
     * Asks for the page's items, with the progress dialog showing; without a network connection it
     * says so, and a failed answer shows the server error dialog.
     */
    protected void load() {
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
                Utility.getSchoolApiKey(context)).enqueue(new Callback<ArrayList<T>>() {
            @Override
            public void onResponse(Call<ArrayList<T>> call, Response<ArrayList<T>> response) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                if (response.body() == null) {
                    Utility.showAlertDialog(activity);
                } else if (isAdded()) {
                    setItems(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<T>> call, Throwable t) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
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

    protected void setItems(ArrayList<T> items) {
        mItems = items;
        mList.setAdapter(new ArrayAdapter<T>(activity,
                android.R.layout.simple_list_item_2, android.R.id.text1, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                bindRow(getItem(position), (TextView) row.findViewById(android.R.id.text1),
                        (TextView) row.findViewById(android.R.id.text2));
                return row;
            }
        });
        if (mItems.size() > 0) {
            mList.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mList.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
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

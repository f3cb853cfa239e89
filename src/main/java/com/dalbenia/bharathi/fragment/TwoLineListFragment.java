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

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;

import java.util.ArrayList;

/**
 * A page listing items in two-line rows (android.R.layout.simple_list_item_2), with the layout's
 * txv_no_data text in place of the list while it is empty. It logs its page-view event on every
 * resume, and hides the host's search option.
 */
public abstract class TwoLineListFragment<T> extends Fragment {

    private Activity activity;
    private ListView mList;
    private TextView mNoData;
    private ArrayList<T> mItems = new ArrayList<>();

    /** The page's layout, holding the list and a txv_no_data text. */
    protected abstract int getLayoutId();

    /** The id of the layout's list. */
    protected abstract int getListId();

    /** Fills one row: text1 is the first line, text2 the second. */
    protected abstract void bindRow(T item, TextView text1, TextView text2);

    /** Name of the page-view event logged on every resume. */
    protected abstract String getPageName();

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

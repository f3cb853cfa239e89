/*
 * Shows a student's library records in a pull-to-refresh list. Once the host activity is created,
 * it reads the user's ids from shared preferences and binds the views. If a network connection is
 * active, it then requests the records from the school API through Retrofit as an asynchronous
 * call. A progress dialog covers the request, and the response either feeds a new LibraryAdapter
 * or shows a no-data message. Tapping a row opens DetailLibraryActivity with that record's fields
 * as extras, and each resume logs an analytics page event with the stored user name.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.DetailLibraryActivity;
import com.dalbenia.bharathi.adapter.LibraryAdapter;
import com.dalbenia.bharathi.model.LibraryModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryClassFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final String TAG = LibraryClassFragment.class.getName();

	private Context context;
	private Activity activity;

	private ConnectivityManager conMgr;
	private ListView listView;
	/**
	 * Backing list for both the adapter and item clicks. Each successful response replaces it, so
	 * onItemClick reads whatever the last response delivered.
	 */
	private ArrayList<LibraryModelClass> mLibraryDetailsList = new ArrayList<LibraryModelClass>();
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Ids are stored as strings; the enrollment, academic year and organisation ids are parsed to
	 * integers for the API call.
	 */
	private String mAcademicYearId, mClassId, mUserId,organisationId, mStudentEnrollmentID;
	private Typeface mMuseoSlab500;
	private TextView mShowNodataText;

	private TransparentProgressDialog mProgressbar;

	public LibraryClassFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_library, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Enabling the options menu lets onCreateOptionsMenu run, so the search item can be
		// hidden.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		//Hide the search option
		menu.findItem(R.id.action_search).setVisible(false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Setup runs here because setUpIds needs getView() to be non-null and an attached activity
		// for the context.
		activity = getActivity();
		context = activity.getApplicationContext();
		setHasOptionsMenu(true);
		SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);

		// Each lookup falls back to the field's current value, which is null on first creation, so
		// a missing key leaves the field null.
		mUserId = prefs.getString("UseridKey", mUserId);
		mClassId = prefs.getString("ClassidKey", mClassId);
		mStudentEnrollmentID = prefs.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
		mAcademicYearId = prefs.getString("academicyearIdKey", mAcademicYearId);
		organisationId = prefs.getString("orgnizationIdKey", organisationId);
		mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");


		setUpIds();
		// setUpIds must run first, because loading uses the no-data text and the progress dialog
		// that it creates.
		loadLibraryDetails();
	}

	private void setUpIds() {
		mPullRefreshListView = getView().findViewById(R.id.listview_library);
		mProgressbar = new TransparentProgressDialog(
				activity, R.drawable.spinner_loading_imag);
		mShowNodataText = getView().findViewById(R.id.alert_message_text);
		mShowNodataText.setText("No Data Available");
		mShowNodataText.setVisibility(View.GONE);
		
		// Pull gestures are disabled, so the list loads only once per activity creation.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(listView);
		
		mPullRefreshListView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(this);
	}

	private void loadLibraryDetails() {
		mShowNodataText.setVisibility(View.GONE);
		
		conMgr = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);

		// All three checks must pass. Without an active connection, only a toast appears and the
		// list keeps its current contents.
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			getLibraryResult();
		} else {
			Toast.makeText(context, "Check your Network Connection",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void getLibraryResult() {
		if (mProgressbar != null && !mProgressbar.isShowing())
			mProgressbar.show();
		ApiInterface apiService = ApiClient.getClient1(context).create(
				ApiInterface.class);

		// parseInt throws NumberFormatException if an id is null or not a decimal integer, for
		// example when the enrollment id was never stored.
		Call<ArrayList<LibraryModelClass>> call = apiService
				.getLibraryResult(
						Integer.parseInt(mStudentEnrollmentID),
						Integer.parseInt(mAcademicYearId),
						Integer.parseInt(organisationId), Utility.getSchoolApiKey(context));

		// enqueue runs the request in the background and delivers the callbacks on the main
		// thread, so views are updated directly inside them.
		call.enqueue(new Callback<ArrayList<LibraryModelClass>>() {
			@Override
			public void onResponse(Call<ArrayList<LibraryModelClass>> call,
					Response<ArrayList<LibraryModelClass>> response) {

				// A null body, as Retrofit gives for a non-2xx response, takes the error branch
				// and shows the alert dialog instead of the list.
				if (response != null && response.body() != null) {
					// Clearing before reassigning empties the list object that the previous
					// adapter still references.
					mLibraryDetailsList.clear();
					mLibraryDetailsList = response.body();

					// An empty result such as [] hides the list and shows the "No Data Available"
					// text.
					if(mLibraryDetailsList != null && mLibraryDetailsList.size() > 0){
						LibraryAdapter adapter = new LibraryAdapter(
								context, mLibraryDetailsList);
						listView.setAdapter(adapter);
						mPullRefreshListView.setVisibility(View.VISIBLE);
						mShowNodataText.setVisibility(View.GONE);
					}else {
						mPullRefreshListView.setVisibility(View.GONE);
						mShowNodataText.setVisibility(View.VISIBLE);
					}
					
					if (mProgressbar != null && mProgressbar.isShowing())
						mProgressbar.dismiss();
				} else {
					if (mProgressbar != null && mProgressbar.isShowing())
						mProgressbar.dismiss();
					Utility.showAlertDialog(activity);
				}
			}

			@Override
			public void onFailure(Call<ArrayList<LibraryModelClass>> call,
					Throwable t) {
				// A transport failure, such as a timeout, is handled the same way as a missing
				// body.
				if (mProgressbar != null && mProgressbar.isShowing())
					mProgressbar.dismiss();
				Utility.showAlertDialog(activity);
			}
		});
	}

	@Override
	public void onPause() {
		if (mProgressbar.isShowing()) {
			mProgressbar.dismiss();
		}
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is reduced by one, so tapping position 1 opens the record at index 0. This
		// assumes one row sits ahead of the data rows.
		LibraryModelClass lmc = mLibraryDetailsList.get(position - 1);
		// Each extra copies one field of the tapped record under a fixed key.
		Intent intent = new Intent(context, DetailLibraryActivity.class);
		intent.putExtra("BookTitle", lmc.getBookTitle());
		intent.putExtra("Author", lmc.getAuthor());
		intent.putExtra("BookStatus", lmc.getBookStatus());
		intent.putExtra("IssueDate", lmc.getIssueDate());
		intent.putExtra("ReturnDate", lmc.getReturnDate());
		intent.putExtra("AccessNumber", lmc.getAccessNum());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		// This runs on every resume, so returning from the detail screen logs another PAGE_LIBRARY
		// event. A missing user name is sent as an empty string.
		SharedPreferences prefs= context.getSharedPreferences("",Context.MODE_PRIVATE);
		final String loginName=prefs.getString("usernamekey","");

		String eventName="PAGE_LIBRARY";
		Bundle bundle = new Bundle();
		bundle.putString("user_name",loginName);
		FirebaseAnalytics.getInstance(activity).logEvent(eventName,bundle);
	}

}

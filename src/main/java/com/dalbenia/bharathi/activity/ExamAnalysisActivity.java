package com.dalbenia.bharathi.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.ExamAnalysisPagerAdapter;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.SlidingTabLayout;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;

/**
 * Shows an exam analysis as two swipeable tabs, "Over All" and "Subject Wise", backed by
 * ExamAnalysisPagerAdapter and a SlidingTabLayout. onCreate reads month, year, exam type, month
 * name and type id from the intent extras and shows the month name as the subtitle. It also
 * publishes static references to the shared preferences and to itself. onDestroy clears that
 * activity reference only if it still points to this instance. Each resume logs a page-view
 * analytics event with the stored user name.
 */
public class ExamAnalysisActivity extends AppCompatActivity {

	ViewPager pager;
	/**
	 * The number of titles decides how many pages the adapter is given, here two.
	 */
	CharSequence titles[] = {"Over All", "Subject Wise"};
	public static SharedPreferences mSharedPref;
	public static AppCompatActivity myActivity;
	TransparentProgressDialog mProgressbar;
	SharedPreferences.Editor mEditor;
	int month, year, examType;
	String monthName = "";
	int typeId = 0;
	SlidingTabLayout tabs;

	private static final String TAG = ExamAnalysisActivity.class.getName();
	Typeface fontMuseo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_exam_analysis);
		Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

		// JELLY_BEAN and later use the Museo font; older versions fall back to Roboto.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			fontMuseo = Typeface.createFromAsset(getAssets(), "museo_sans_500.ttf");
		} else {
			fontMuseo = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		}

		myActivity = this;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Exam Analysis");

		mSharedPref = getSharedPreferences("", 0);
		mEditor = mSharedPref.edit();

		Bundle data = getIntent().getExtras();
		// A missing extra keeps the field's current value, which is 0 or "" on first creation. The
		// extras bundle itself must be non-null.
		month = data.getInt("Month", month);
		year = data.getInt("Year", year);
		examType = data.getInt("ExamType", examType);
		monthName = data.getString("MonthName", "");
		typeId = data.getInt("TypeId", typeId);
		getSupportActionBar().setSubtitle(monthName);

		setUpIds();
	}

	private void setUpIds() {


		// Assign the tabs and the ViewPager
		tabs = (SlidingTabLayout) findViewById(R.id.tabs);
		tabs.setDistributeEvenly(true);
		pager = (ViewPager) findViewById(R.id.pager);

		// Assign the ViewPagerAdapter
		ExamAnalysisPagerAdapter adapter = new ExamAnalysisPagerAdapter(getSupportFragmentManager(), titles);
		pager.setAdapter(adapter);

		// Assign the SlidingTabLayout View

		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				// Every tab uses the same white indicator regardless of position.
				return getResources().getColor(R.color.white);
			}

			public int getDividerColor(int position) {
				return position;
			}
		});

		tabs.setViewPager(pager);

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case android.R.id.home:
				// The toolbar arrow takes the same path as the hardware back key.
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences mSharedPreferences = getSharedPreferences("", 0);
		String username = mSharedPreferences.getString("usernamekey", "");
		Bundle bundle = new Bundle();
		bundle.putString("user_name", username);
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ExamAnalysisActivity.this);
		mFirebaseAnalytics.logEvent("PAGE_EXAM_ANALYSIS", bundle);
	}

	@Override
	protected void onDestroy() {
		// The guard keeps a newer instance's reference intact if it was created before this one is
		// destroyed.
		if (myActivity == this) {
			myActivity = null;
		}
		super.onDestroy();
	}
}

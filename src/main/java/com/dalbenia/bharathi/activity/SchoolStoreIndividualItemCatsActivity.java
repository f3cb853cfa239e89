/*
 * Individual (non-kit) items of one school-store sub-category, opened from SchoolStoreCatsAdapter
 * with the extras "SchoolStoreSubCategoryId" and "SchoolStoreSubCategoryName". One page per item
 * category (GetSchoolStoreIndividualItems, SchoolStoreIndividualItemCatsViewPagerAdapter), each a
 * SchoolStoreIndividualItemsFragment; the pager opens on the category tapped.
 * The fragments read and flip the shared one/two-column mode in instance.isList and look up the
 * action bar item action_view_type, which this screen inflates (menu_view_type). "View Cart" opens
 * SchoolStoreBillSummaryActivity for the saved cart; the bill summary finishes this screen through
 * the static activity field.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.SchoolStoreIndividualItemCatsViewPagerAdapter;
import com.dalbenia.bharathi.model.SchoolStoreIndividualItemsCatsModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolStoreIndividualItemCatsActivity extends AppCompatActivity {

    private static final String TAG = SchoolStoreIndividualItemCatsActivity.class.getName();

    /**
     * The open screen, finished by SchoolStoreBillSummaryActivity.
     */
    public static Activity activity;
    /**
     * The open screen, whose isList its item fragments share.
     */
    public static SchoolStoreIndividualItemCatsActivity instance;

    /**
     * One column (true) or two (false) in the item grids of every page.
     */
    public boolean isList = false;

    /**
     * Each page of the pager shows one item category. The pager is hidden when there are none.
     */
    private ViewPager mViewPager;
    private TextView mNoData, mViewCart;
    /**
     * The id selects the starting page. The name becomes the title. Both keep these defaults when
     * the extras are missing.
     */
    private int subCategoryId;
    private String subCategoryName = "";
    /**
     * The list holds one entry per item category and becomes the pager's pages. getItems replaces
     * its contents in place.
     */
    private ArrayList<SchoolStoreIndividualItemsCatsModelClass> catWiseItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both static references are set before super.onCreate, which can recreate saved
        // fragments. So those fragments already find this screen and its isList.
        activity = this;
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_individual_item_cats);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        Bundle b = getIntent().getExtras();
        if (b != null) {
            subCategoryId = b.getInt("SchoolStoreSubCategoryId", subCategoryId);
            subCategoryName = b.getString("SchoolStoreSubCategoryName", subCategoryName);
        }
        getSupportActionBar().setTitle(subCategoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Typeface fontFace = Utility.getFontStyle(this);
        mViewPager = findViewById(R.id.vp_items);
        mNoData = findViewById(R.id.txv_no_data);
        mViewCart = findViewById(R.id.txv_view_cart);
        mNoData.setTypeface(fontFace);
        mViewCart.setTypeface(fontFace, Typeface.BOLD);

        mViewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year and class come from the shared preferences. Each is 0 when it is
                // missing or not a number.
                SharedPreferences sp = Utility.getSharedPrefs(SchoolStoreIndividualItemCatsActivity.this);
                Intent intent = new Intent(SchoolStoreIndividualItemCatsActivity.this, SchoolStoreBillSummaryActivity.class);
                intent.putExtra("IsKit", false);
                intent.putExtra("AcademicYearId", parseId(sp.getString("academicyearIdKey", "0")));
                intent.putExtra("ClassId", parseId(sp.getString("ClassidKey", "0")));
                startActivity(intent);
            }
        });

        // The empty state shows first: with no categories yet, the pager hides and the no-data
        // text shows until getItems answers.
        showPages();
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Offline, no request is made and the no-data text stays.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected()) {
            getItems();
        } else {
            Toast.makeText(this, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new adapter is set on each call, so the pages are rebuilt from catWiseItemList. The loop
     * does not stop at a match, so the last category with the tapped id is selected. With no
     * match, the pager stays on its first page. For example, ids 4, 7 and 9 with subCategoryId 7
     * select page 1.
     */
    private void showPages() {
        mViewPager.setAdapter(new SchoolStoreIndividualItemCatsViewPagerAdapter(getSupportFragmentManager(), catWiseItemList));
        for (int i = 0; i < catWiseItemList.size(); i++) {
            if (catWiseItemList.get(i).getSchoolStoreSubCategoryId() == subCategoryId) {
                // false jumps to the page without a scrolling animation.
                mViewPager.setCurrentItem(i, false);
            }
        }
        if (catWiseItemList.size() > 0) {
            mViewPager.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mViewPager.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    private void getItems() {
        // This dialog is local to one request and dismissed in both of its callbacks.
        final TransparentProgressDialog progressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        progressbar.show();
        SharedPreferences sp = Utility.getSharedPrefs(this);
        ApiInterface apiInterface = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // One request returns every individual-item category for the enrolled student. The tapped
        // sub-category only decides which page opens first.
        apiInterface.GetSchoolStoreIndividualItems(parseId(sp.getString("studentEnrollmentIdKey", "0")), Utility.getSchoolApiKey(this))
                .enqueue(new Callback<ArrayList<SchoolStoreIndividualItemsCatsModelClass>>() {
                    @Override
                    public void onResponse(Call<ArrayList<SchoolStoreIndividualItemsCatsModelClass>> call, Response<ArrayList<SchoolStoreIndividualItemsCatsModelClass>> response) {
                        progressbar.dismiss();
                        // A null body shows an alert and keeps the pages already shown.
                        if (response.body() == null) {
                            Utility.showAlertDialog(SchoolStoreIndividualItemCatsActivity.this);
                            return;
                        }
                        catWiseItemList.clear();
                        catWiseItemList.addAll(response.body());
                        showPages();
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SchoolStoreIndividualItemsCatsModelClass>> call, Throwable t) {
                        progressbar.dismiss();
                        Utility.showAlertDialog(SchoolStoreIndividualItemCatsActivity.this);
                    }
                });
    }

    /**
     * Parses a stored id and returns 0 when the text is not a number or is null.
     */
    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Inflated before the fragments add theirs, so SchoolStoreIndividualItemsFragment finds
     * action_view_type and handles its clicks.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view_type, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // A page-view event is logged on each resume, with the stored user name when one exists.
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_STORE_INDIVIDUAL_ITEM_CATEGORIES", bundle);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The static references are cleared only if they still point at this screen. So destroying
        // an older instance after a newer one has opened leaves the newer references intact.
        if (activity == this) {
            activity = null;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}

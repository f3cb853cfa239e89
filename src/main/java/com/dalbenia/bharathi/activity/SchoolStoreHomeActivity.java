/*
 * Entry of the school store, opened from NavigationActivity (menu "schoolstore") without extras.
 * It shows the kits of each academic year (GetSchoolStoreAcademicYearWiseKits, drawn by
 * SchoolStoreAcademicYearWiseKitsAdapter with KitWiseAdapter, whose buttons come back through BuyKits),
 * the categories of the current year's kit (GetSchoolStoreKitCategories, SchoolStoreKitCatsAdapter,
 * which opens the vendor-wise items or, for an unpaid order, My Orders), the sub-categories of
 * individual items (GetSchoolStoreItemCategories, SchoolStoreCatsAdapter, which opens
 * SchoolStoreIndividualItemCatsActivity), a "My Orders" link and the cart. The lists and the cart
 * count (GetSchoolStoreCartItems) are fetched on every resume; the cart opens
 * SchoolStoreBillSummaryActivity for the saved (non-kit) cart.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.SchoolStoreAcademicYearWiseKitsAdapter;
import com.dalbenia.bharathi.adapter.SchoolStoreCatsAdapter;
import com.dalbenia.bharathi.adapter.SchoolStoreKitCatsAdapter;
import com.dalbenia.bharathi.interfaces.BuyKits;
import com.dalbenia.bharathi.model.AcademicYearWiseKitsModel;
import com.dalbenia.bharathi.model.KitWiseModelClass;
import com.dalbenia.bharathi.model.SchoolStoreCartItemsModel;
import com.dalbenia.bharathi.model.SchoolStoreItemsCatsModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.MyGridView;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolStoreHomeActivity extends AppCompatActivity implements BuyKits {

    /**
     * The tag is the fully qualified class name.
     */
    private static final String TAG = SchoolStoreHomeActivity.class.getName();

    /**
     * context is the application context, used for the adapters, toasts and the API client.
     * activity is this screen, used wherever a window or task is needed: the progress dialog,
     * alert dialogs and starting other screens.
     */
    private Context context;
    private Activity activity;
    private Typeface fontFace;
    private TransparentProgressDialog mProgressbar;

    private TextView mMyOrders, mCart, mKitsHeading, mKitCatsHeading, mItemsHeading, mNoData;
    private NonScrollListView mKits;
    private MyGridView mCategories, mKitCategories;

    /**
     * These defaults stay when the shared preferences lack a key. academicYearId and classId are
     * kept as text and pass through parseId before use, so a stored value that is not a number
     * becomes 0.
     */
    private String studentEnrollmentId = "0", studentGUID = "", academicYearId = "0", classId = "0";
    /**
     * load fills these three lists in place, and the adapters built by setDataToView read them.
     * They are created once and never replaced, so clear and addAll must be used on them rather
     * than new assignments.
     */
    private ArrayList<AcademicYearWiseKitsModel> academicYearWiseKits = new ArrayList<>();
    private ArrayList<SchoolStoreItemsCatsModel> itemCategories = new ArrayList<>();
    private ArrayList<SchoolStoreItemsCatsModel> kitCategories = new ArrayList<>();
    /**
     * The kit of the current academic year whose categories are shown.
     */
    private KitWiseModelClass currentKit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_home);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        context = getApplicationContext();
        activity = SchoolStoreHomeActivity.this;
        fontFace = Utility.getFontStyle(activity);
        getSupportActionBar().setTitle("School Store");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The student's ids are read once, at creation, from the shared preferences. Each id keeps
        // its field default when its key is missing.
        SharedPreferences sp = Utility.getSharedPrefs(activity);
        studentEnrollmentId = sp.getString("studentEnrollmentIdKey", studentEnrollmentId);
        studentGUID = sp.getString("StudentGUID", studentGUID);
        academicYearId = sp.getString("academicyearIdKey", academicYearId);
        classId = sp.getString("ClassidKey", classId);

        // There is one dialog for the screen. getCartItems shows it, and its callbacks and onStop
        // dismiss it.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        mMyOrders = findViewById(R.id.txv_my_orders);
        mCart = findViewById(R.id.txv_cart);
        mKitsHeading = findViewById(R.id.txv_kits_heading);
        mKitCatsHeading = findViewById(R.id.txv_kit_cats_heading);
        mKitCategories = findViewById(R.id.grd_kit_categories);
        mItemsHeading = findViewById(R.id.txv_items_heading);
        mNoData = findViewById(R.id.txv_no_data);
        mKits = findViewById(R.id.lst_kits);
        mCategories = findViewById(R.id.grd_categories);

        mMyOrders.setTypeface(fontFace, Typeface.BOLD);
        mCart.setTypeface(fontFace, Typeface.BOLD);
        mKitsHeading.setTypeface(fontFace, Typeface.BOLD);
        mKitCatsHeading.setTypeface(fontFace, Typeface.BOLD);
        mItemsHeading.setTypeface(fontFace, Typeface.BOLD);
        mNoData.setTypeface(fontFace);
        // A divider height of 0 removes the gaps between the year rows of the kits list.
        mKits.setDividerHeight(0);

        mMyOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, MySchoolStoreOrdersActivity.class));
            }
        });

        mCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart always opens the saved individual-item cart (IsKit false). It passes
                // the stored year and class as numbers, with 0 for a stored value that is not a
                // number.
                Intent intent = new Intent(activity, SchoolStoreBillSummaryActivity.class);
                intent.putExtra("IsKit", false);
                intent.putExtra("AcademicYearId", parseId(academicYearId));
                intent.putExtra("ClassId", parseId(classId));
                startActivity(intent);
            }
        });

        // This call first runs on the still-empty lists. So both sections and their headings are
        // hidden and the no-data text shows until the requests started in onResume answer.
        setDataToView();
    }

    /**
     * Parses a stored id and returns 0 when the text is not a number. For example, "12" gives 12,
     * while "abc" or null gives 0.
     */
    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Every call builds new adapters from the current lists. load calls it after each answer, so
     * any response redraws all sections.
     */
    private void setDataToView() {
        SchoolStoreAcademicYearWiseKitsAdapter kitsAdapter = new SchoolStoreAcademicYearWiseKitsAdapter(context, academicYearWiseKits, this);
        mKits.setAdapter(kitsAdapter);
        SchoolStoreCatsAdapter catsAdapter = new SchoolStoreCatsAdapter(context, itemCategories);
        mCategories.setAdapter(catsAdapter);
        // The kit-categories grid gets a new adapter only while a current kit is known. Otherwise
        // it keeps whatever adapter it had.
        if (currentKit != null) {
            mKitCategories.setAdapter(new SchoolStoreKitCatsAdapter(context, kitCategories, currentKit.getAssignedLevel(),
                    currentKit.getSchoolStoreItemGroupId(), currentKit.getKitName()));
        }

        // Each list and its heading show only when the list has rows. The no-data text depends
        // only on the kits and the item categories, not on the kit categories.
        mKitsHeading.setVisibility(academicYearWiseKits.size() > 0 ? View.VISIBLE : View.GONE);
        mKits.setVisibility(academicYearWiseKits.size() > 0 ? View.VISIBLE : View.GONE);
        mKitCatsHeading.setVisibility(kitCategories.size() > 0 ? View.VISIBLE : View.GONE);
        mKitCategories.setVisibility(kitCategories.size() > 0 ? View.VISIBLE : View.GONE);
        mItemsHeading.setVisibility(itemCategories.size() > 0 ? View.VISIBLE : View.GONE);
        mCategories.setVisibility(itemCategories.size() > 0 ? View.VISIBLE : View.GONE);
        mNoData.setVisibility(academicYearWiseKits.size() == 0 && itemCategories.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from a kit's button (KitWiseAdapter passes the year and class of the kit). A kit not
     * bought yet opens its items; an ordered kit opens the orders, for payment or to view it.
     */
    @Override
    public void buyKit(int academicYearId, int classId, KitWiseModelClass kitWiseModelClass) {
        // A purchase flag of exactly 1 leads to My Orders. Any other value opens the kit's
        // category-wise items, using the year and class passed by the adapter rather than the
        // stored ones.
        if (kitWiseModelClass.getIsPurchased() == 1) {
            startActivity(new Intent(activity, MySchoolStoreOrdersActivity.class));
        } else {
            Intent intent = new Intent(activity, SchoolStoreKitCatWiseItemsActivity.class);
            intent.putExtra("AcademicYearId", academicYearId);
            intent.putExtra("ClassId", classId);
            intent.putExtra("KitName", kitWiseModelClass.getKitName());
            intent.putExtra("SchoolStoreItemGroupId", kitWiseModelClass.getSchoolStoreItemGroupId());
            startActivity(intent);
        }
    }

    private void getSchoolStoreCartItems() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only after the network checks does it start both the cart-count request and the list
        // requests. Offline, it shows a toast and the screen keeps its earlier rows and count.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getCartItems();
            getStoreLists();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getCartItems() {
        // Only the cart request shows the dialog. The list requests run without it, so the dialog
        // can close while the lists are still loading.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<SchoolStoreCartItemsModel>> call = apiInterface.GetSchoolStoreCartItems(studentGUID,
                Integer.parseInt(studentEnrollmentId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<SchoolStoreCartItemsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreCartItemsModel>> call, Response<ArrayList<SchoolStoreCartItemsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // The label counts the rows the server returns. For example, three cart rows give
                // "Cart (3)".
                if (response != null && response.body() != null) {
                    mCart.setText("Cart (" + response.body().size() + ")");
                } else {
                    // A missing body is treated like a failed call, and the count is left
                    // unchanged.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreCartItemsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * The kits of each year, then the categories of the current year's first kit, and the categories
     * of the individual items.
     */
    private void getStoreLists() {
        // The interface is final so the Runnable below can reuse it for the kit-categories
        // request.
        final ApiInterface apiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // The enrollment id is parsed once and shared by all three requests.
        final int enrollmentId = Integer.parseInt(studentEnrollmentId);
        // The kits must arrive first. The Runnable runs only after their rows are stored, because
        // the kit-categories request needs the group id of a kit chosen from them.
        load(apiInterface.GetSchoolStoreAcademicYearWiseKits(enrollmentId, parseId(academicYearId), Utility.getSchoolApiKey(context)), academicYearWiseKits, new Runnable() {
            @Override
            public void run() {
                // currentKit is cleared on each kits answer, so it is always taken from the list
                // just received.
                currentKit = null;
                for (AcademicYearWiseKitsModel year : academicYearWiseKits) {
                    // The first year that matches the stored year, has a non-zero status and holds
                    // at least one kit supplies its first kit. The null check skips later matches.
                    // For example, with the stored year 6, year 5 (status 0) and year 6 holding
                    // kits A and B, currentKit is A.
                    if (currentKit == null && year.getAcademicYearId() == parseId(academicYearId) && year.getStatus() != 0 && year.getKits().size() > 0) {
                        currentKit = year.getKits().get(0);
                    }
                }
                // With no current kit, no kit-categories request is made, and kitCategories keeps
                // its rows from any earlier load.
                if (currentKit != null) {
                    load(apiInterface.GetSchoolStoreKitCategories(enrollmentId, currentKit.getSchoolStoreItemGroupId(), Utility.getSchoolApiKey(context)), kitCategories, null);
                }
            }
        });
        // Item categories are requested alongside the kits, not after them. Their answer may come
        // first or last, since each answer redraws every section.
        load(apiInterface.GetSchoolStoreItemCategories(enrollmentId, Utility.getSchoolApiKey(context)), itemCategories, null);
    }

    /**
     * Replaces the rows with those the request answers, shows them and runs then, if any.
     */
    private <T> void load(Call<ArrayList<T>> call, final ArrayList<T> rows, final Runnable then) {
        call.enqueue(new Callback<ArrayList<T>>() {
            @Override
            public void onResponse(Call<ArrayList<T>> call, Response<ArrayList<T>> response) {
                if (response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                rows.clear();
                rows.addAll(response.body());
                // The redraw happens before then runs. So the kits are drawn while currentKit may
                // still be unset, and the kit grid gets its adapter when the later kit-categories
                // answer calls setDataToView again.
                setDataToView();
                if (then != null) {
                    then.run();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<T>> call, Throwable t) {
                Utility.showAlertDialog(activity);
            }
        });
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
        // A page-view event is logged on each resume, with the user name stored under usernamekey,
        // or an empty name.
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_SCHOOL_STORE_HOME", bundle);
        super.onResume();
        // Refreshing here means that returning from a screen opened from this one reloads the cart
        // count and all lists.
        getSchoolStoreCartItems();
    }

    @Override
    protected void onStop() {
        // The dialog is dismissed when the screen leaves view, for example when a kit screen opens
        // before the cart count has answered.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}

/*
 * Shows the store items of one subcategory in a grid and marks those already in the student's
 * cart. The items come from the category model passed to the constructor. Each time the fragment
 * resumes it logs an analytics event, checks connectivity and fetches the student's cart items. It
 * copies each cart entry's chosen quantity, size, colour, price and tax onto the matching item,
 * then rebuilds the adapter. One or two columns follow the isList flag on
 * SchoolStoreIndividualItemCatsActivity.instance, which the options menu item flips and which is
 * shared with that activity.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.SchoolStoreIndividualItemCatsActivity;
import com.dalbenia.bharathi.adapter.SchoolStoreIndividualItemsAdapter;
import com.dalbenia.bharathi.model.SchoolStoreCartItemsModel;
import com.dalbenia.bharathi.model.SchoolStoreIndividualItemsCatsModelClass;
import com.dalbenia.bharathi.model.SchoolStoreIndividualItemsModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolStoreIndividualItemsFragment extends Fragment implements MenuItem.OnMenuItemClickListener {

    /**
     * Holds the most recently attached instance for getInstance; it stays null until some instance
     * reaches onActivityCreated.
     */
    static SchoolStoreIndividualItemsFragment fragment = null;
    private static final String TAG = "com.dalbenia.bharathi.fragment.SchoolStoreIndividualItemsFragment";
    private GridView mIndividualData;
    private TextView mNoData;
    private SharedPreferences mSharedPref;


    /**
     * The ID strings start as "0" so that Integer.parseInt still gets a number when a preference
     * key is missing; any stored value must also parse as an integer. cartItems starts as an empty
     * JSON array for the same reason before the cart request returns.
     */
    private String userId = "0", organizationId = "0", branchId = "0", studentEnrollmentId = "0", academicYearId = "0",
            studentGUID = "", cartItems = "[]";

    private Activity activity;
    private Context context;
    private int catId;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    /**
     * Starts empty, so a fragment built with the no-argument constructor ends up showing the
     * no-data text.
     */
    private ArrayList<SchoolStoreIndividualItemsModelClass> schoolStoreItems = new ArrayList<>();

    public SchoolStoreIndividualItemsFragment() {

    }

    /**
     * Takes both the subcategory ID and its item list from the category model; the cart response
     * later writes selections into these same item objects.
     */
    public SchoolStoreIndividualItemsFragment(SchoolStoreIndividualItemsCatsModelClass schoolStoreIndividualItemsCatsModelClass) {
        this.catId = schoolStoreIndividualItemsCatsModelClass.getSchoolStoreSubCategoryId();
        this.schoolStoreItems = schoolStoreIndividualItemsCatsModelClass.getSchoolStoreItems();
    }

    /**
     * Returns whichever instance last ran onActivityCreated, not necessarily the one currently on
     * screen.
     */
    public static SchoolStoreIndividualItemsFragment getInstance() {
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_school_store_individual, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setHasOptionsMenu(true);
        // Runs here rather than in onCreateView because initializations calls getView(), which is
        // only set once the layout has been inflated and returned.
        fragment = this;
        activity = getActivity();
        context = activity.getApplicationContext();
        initializations();
    }

    private void initializations() {

        this.mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = Utility.getSharedPrefs(context);
        // Each read falls back to the field's current value, so a missing key keeps the "0" or
        // empty default.
        userId = mSharedPref.getString("UseridKey", this.userId);
        organizationId = mSharedPref.getString("orgnizationIdKey", this.organizationId);
        branchId = mSharedPref.getString("BranchIdKey", this.branchId);
        studentEnrollmentId = mSharedPref.getString("studentEnrollmentIdKey", this.studentEnrollmentId);
        academicYearId = mSharedPref.getString("academicyearIdKey", this.academicYearId);
        studentGUID = mSharedPref.getString("StudentGUID", "");
        mNoData = getView().findViewById(R.id.txv_no_data);
        mIndividualData = getView().findViewById(R.id.lst_individual);
        // Both views stay hidden until setDataToView decides which one to show.
        mNoData.setVisibility(View.GONE);
        mIndividualData.setVisibility(View.GONE);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the preference file named "" through the context set in onActivityCreated, which
        // runs before the first onResume.
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userEmail = prefs.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userEmail);
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_STORE_INDIVIDUAL_ITEMS", bundle);
        // Because this runs on every resume, selections made on other screens are fetched again
        // whenever the user returns here.
        getSchoolStoreCartItems();
    }

    public void setDataToView() {
        // List mode uses one column and grid mode two; the adapter also receives the flag so its
        // rows can match.
        if (SchoolStoreIndividualItemCatsActivity.instance.isList)
            mIndividualData.setNumColumns(1);
        else
            mIndividualData.setNumColumns(2);
        SchoolStoreIndividualItemsAdapter schoolStoreIndividualItemsAdapter;
        // A new adapter is built on every call, so each column switch or cart refresh redraws all
        // items. The cart JSON string and the parsed academic year are passed along with the
        // items.
        schoolStoreIndividualItemsAdapter = new SchoolStoreIndividualItemsAdapter(context, activity, this.schoolStoreItems, SchoolStoreIndividualItemCatsActivity.instance.isList, Integer.parseInt(academicYearId), cartItems);
        mIndividualData.setAdapter(schoolStoreIndividualItemsAdapter);
        schoolStoreIndividualItemsAdapter.notifyDataSetChanged();


        // An empty item list shows the no-data text and hides the grid.
        if (this.schoolStoreItems.size() > 0) {
            mNoData.setVisibility(View.GONE);
            mIndividualData.setVisibility(View.VISIBLE);
        } else {
            mNoData.setVisibility(View.VISIBLE);
            mIndividualData.setVisibility(View.GONE);
        }

    }

    private void getSchoolStoreCartItems() {

        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A request is sent only when there is an active network that is both available and
        // connected; otherwise only a toast appears and the views stay as they were.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getCartItems();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }

    private void getCartItems() {

        // Shows the spinner only if it is not already showing, so overlapping requests do not
        // stack dialogs.
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        String apiKey = Utility.getSchoolApiKey(context);
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The student's GUID and enrollment ID select the cart, so studentEnrollmentId must parse
        // as an integer here.
        Call<ArrayList<SchoolStoreCartItemsModel>> call = apiService.GetSchoolStoreCartItems(studentGUID, Integer.parseInt(studentEnrollmentId), apiKey);

        call.enqueue(new Callback<ArrayList<SchoolStoreCartItemsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreCartItemsModel>> call, Response<ArrayList<SchoolStoreCartItemsModel>> response) {
                // The spinner is dismissed before the body is checked, so it closes on both
                // success and error.
                if (mProgressbar != null)
                    if (mProgressbar.isShowing())
                        mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    ArrayList<SchoolStoreCartItemsModel> jsonResponse = (response.body());

                    Gson gson = new Gson();
                    // A TypeToken is needed because Gson cannot see the list's element type at
                    // runtime. The whole cart is serialized back to JSON for the adapter.
                    Type type = new TypeToken<ArrayList<SchoolStoreCartItemsModel>>() {
                    }.getType();
                    cartItems = gson.toJson(jsonResponse, type);

                    // Restore the selections of items that are already in the cart
                    if (cartItems != null && cartItems.length() > 1) {
                        // Each store item is matched against each cart entry; an empty cart leaves
                        // every item untouched.
                        for (SchoolStoreIndividualItemsModelClass schoolStoreIndividualItemsModelClass : schoolStoreItems) {
                            for (SchoolStoreCartItemsModel schoolStoreCartItemsModel : jsonResponse) {
                                String cartItemName = schoolStoreCartItemsModel.getItemName();
                                int cartItemCategoryId = schoolStoreCartItemsModel.getSchoolStoreItemCategoryId();

                                // Matches on item name ignoring case plus category ID. For
                                // example, a cart entry "NOTEBOOK" in category 3 matches a store
                                // item "Notebook" in category 3 but not one in category 4.
                                if (cartItemName.equalsIgnoreCase(schoolStoreIndividualItemsModelClass.getItemName()) && cartItemCategoryId == schoolStoreIndividualItemsModelClass.getSchoolStoreItemCategoryId()) {
                                    schoolStoreIndividualItemsModelClass.setSelectedItemQuantity(schoolStoreCartItemsModel.getSelectedItemQuantity());
                                    schoolStoreIndividualItemsModelClass.setSelectedSize(schoolStoreCartItemsModel.getSelectedSize());
                                    schoolStoreIndividualItemsModelClass.setSelectedColour(schoolStoreCartItemsModel.getSelectedColour());
                                    schoolStoreIndividualItemsModelClass.setSelectedItemId(schoolStoreCartItemsModel.getSelectedItemId());
                                    schoolStoreIndividualItemsModelClass.setSelectedSizePrice(schoolStoreCartItemsModel.getSelectedSizePrice());
                                    schoolStoreIndividualItemsModelClass.setSelectedSizeMrp(schoolStoreCartItemsModel.getSelectedMrp());
                                    schoolStoreIndividualItemsModelClass.setSelectedSizeTaxValue(schoolStoreCartItemsModel.getTaxValue());
                                    schoolStoreIndividualItemsModelClass.setSelectedSizeTaxType(schoolStoreCartItemsModel.getTaxType());
                                    schoolStoreIndividualItemsModelClass.setSelectedSizeTaxName(schoolStoreCartItemsModel.getTaxName());
                                    schoolStoreIndividualItemsModelClass.setSelectedSizeImagePath(schoolStoreCartItemsModel.getImagePath());
                                    // Stops at the first matching cart entry, so if the cart holds
                                    // the same item twice, only the earlier entry is copied.
                                    break;
                                }
                            }
                        }
                    }


                    // Called only on a usable response; on a failure the views keep their previous
                    // state.
                    setDataToView();

                } else {
                    // A response with no body is treated like a failure and shows the generic
                    // alert.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreCartItemsModel>> call, Throwable t) {

                // Closes the spinner before the alert appears.
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                Utility.showAlertDialog(activity);
            }
        });

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item is only looked up here, not inflated, so the host's menu must already contain
        // action_view_type.
        MenuItem item = menu.findItem(R.id.action_view_type);
        if (SchoolStoreIndividualItemCatsActivity.instance.isList)
            item.setIcon(R.drawable.ic_action_grid);
        else
            item.setIcon(R.drawable.ic_action_list);
        // Fills the grid as soon as the menu exists, possibly before the cart reply arrives; the
        // reply calls setDataToView again with the cart applied.
        setDataToView();
        item.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_view_type) {
            // The icon always shows the mode the next tap switches to. For example, in list mode
            // (isList true) the grid icon is shown; a tap sets the list icon and flips the flag to
            // grid.
            if (SchoolStoreIndividualItemCatsActivity.instance.isList) {
                item.setIcon(R.drawable.ic_action_list);
            } else {
                item.setIcon(R.drawable.ic_action_grid);
            }

            // Flipping the activity's shared flag keeps the chosen mode for other fragments that
            // read it.
            SchoolStoreIndividualItemCatsActivity.instance.isList = !SchoolStoreIndividualItemCatsActivity.instance.isList;
            setDataToView();
        }
        // Returns true for every item, so clicks are consumed even when the ID does not match.
        return true;
    }

}

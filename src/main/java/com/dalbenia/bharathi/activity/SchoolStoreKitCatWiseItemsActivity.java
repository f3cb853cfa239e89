/*
 * Items of one school-store kit grouped by sub-category, opened from SchoolStoreHomeActivity's kit
 * "Buy" with the extras "AcademicYearId", "ClassId", "KitName" and "SchoolStoreItemGroupId" (the kit).
 * The items come from GetSchoolStoreKitItems; an item that is in the student's cart
 * (GetSchoolStoreCartItems) takes the size, colour and quantity chosen there. Each sub-category row
 * holds a grid of its items (SchoolStoreKitCatWiseItemsAdapter / SchoolStoreKitItemsAdapter); the action bar
 * switches between one and two columns. "Proceed" prices the selected items (and the ones that
 * cannot be deselected) and opens SchoolStoreBillSummaryActivity for the kit. The bill summary
 * finishes this screen through the static activity field once an order is placed.
 * SchoolStoreKitCatVendorWiseItemsActivity is the same screen for one sub-category's vendors; it
 * overrides the protected hooks (extras and title, open-screen field, request, list, selection, page
 * event).
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.SchoolStoreKitCatWiseItemsAdapter;
import com.dalbenia.bharathi.model.SchoolStoreCartItemsModel;
import com.dalbenia.bharathi.model.SchoolStoreItemsCatsModelClass;
import com.dalbenia.bharathi.model.SchoolStoreItemsModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolStoreKitCatWiseItemsActivity extends AppCompatActivity {

    private static final String TAG = SchoolStoreKitCatWiseItemsActivity.class.getName();

    /**
     * The open kit screen, finished by SchoolStoreBillSummaryActivity after an order.
     */
    public static Activity activity;

    protected Context context;
    private Typeface fontFace;
    private ListView mItems;
    private TextView mNoData, mProceed;
    protected TextView mCartCount;
    private ArrayList<SchoolStoreItemsCatsModelClass> itemCatsList = new ArrayList<>();
    protected boolean isList = false;
    protected int academicYearId, classId, itemGroupId, studentEnrollmentId;
    private TransparentProgressDialog mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_store_kit_items);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        setOpenScreen();
        context = getApplicationContext();
        fontFace = Utility.getFontStyle(this);

        readExtrasAndSetTitle(getIntent().getExtras());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mItems = findViewById(R.id.lst_items);
        mNoData = findViewById(R.id.txv_no_data);
        mCartCount = findViewById(R.id.txv_cart_count);
        mProceed = findViewById(R.id.txv_proceed);
        mNoData.setTypeface(fontFace);
        mCartCount.setTypeface(fontFace, Typeface.BOLD);
        mProceed.setTypeface(fontFace, Typeface.BOLD);

        mProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedToBillSummary();
            }
        });

        setDataToView();

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        studentEnrollmentId = Integer.parseInt(Utility.getSharedPrefs(context).getString("studentEnrollmentIdKey", "0"));
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected()) {
            loadItems(ApiClient.getClient1(context).create(ApiInterface.class));
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    protected void loadItems(ApiInterface apiInterface) {
        load(apiInterface, apiInterface.GetSchoolStoreKitItems(studentEnrollmentId, itemGroupId, Utility.getSchoolApiKey(context)), itemCatsList);
    }

    /**
     * Every item listed.
     */
    protected ArrayList<SchoolStoreItemsModelClass> getAllItems() {
        ArrayList<SchoolStoreItemsModelClass> items = new ArrayList<>();
        for (SchoolStoreItemsCatsModelClass cat : itemCatsList) {
            items.addAll(cat.getSchoolStoreItems());
        }
        return items;
    }

    /**
     * Takes the rows the request answers, then the cart, and shows them.
     */
    protected <T> void load(final ApiInterface apiInterface, Call<ArrayList<T>> call, final ArrayList<T> rows) {
        mProgressbar.show();
        call.enqueue(new Callback<ArrayList<T>>() {
            @Override
            public void onResponse(Call<ArrayList<T>> call, Response<ArrayList<T>> response) {
                mProgressbar.dismiss();
                if (response.body() == null) {
                    Utility.showAlertDialog(SchoolStoreKitCatWiseItemsActivity.this);
                    return;
                }
                rows.clear();
                rows.addAll(response.body());
                copyCartSelections(apiInterface);
            }

            @Override
            public void onFailure(Call<ArrayList<T>> call, Throwable t) {
                mProgressbar.dismiss();
                Utility.showAlertDialog(SchoolStoreKitCatWiseItemsActivity.this);
            }
        });
    }

    /**
     * Gives an item that is in the cart (same name, ignoring case, and category) the size, colour,
     * quantity and price chosen there, as SchoolStoreIndividualItemsFragment does, then shows the
     * items.
     */
    private void copyCartSelections(ApiInterface apiInterface) {
        String studentGUID = Utility.getSharedPrefs(context).getString("StudentGUID", "");
        apiInterface.GetSchoolStoreCartItems(studentGUID, studentEnrollmentId, Utility.getSchoolApiKey(context)).enqueue(new Callback<ArrayList<SchoolStoreCartItemsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SchoolStoreCartItemsModel>> call, Response<ArrayList<SchoolStoreCartItemsModel>> response) {
                if (response.body() != null) {
                    for (SchoolStoreItemsModelClass item : getAllItems()) {
                        for (SchoolStoreCartItemsModel cartItem : response.body()) {
                            if (cartItem.getItemName().equalsIgnoreCase(item.getItemName()) && cartItem.getSchoolStoreItemCategoryId() == item.getSchoolStoreItemCategoryId()) {
                                item.setSelectedItemId(cartItem.getSelectedItemId());
                                item.setSelectedItemQuantity(cartItem.getSelectedItemQuantity());
                                item.setSelectedSize(cartItem.getSelectedSize());
                                item.setSelectedColour(cartItem.getSelectedColour());
                                item.setSelectedSizePrice(cartItem.getSelectedSizePrice());
                                item.setSelectedMrp(cartItem.getSelectedMrp());
                                break;
                            }
                        }
                    }
                }
                setDataToView();
            }

            @Override
            public void onFailure(Call<ArrayList<SchoolStoreCartItemsModel>> call, Throwable t) {
                setDataToView();
            }
        });
    }

    /**
     * Keeps this screen in the static field the bill summary finishes.
     */
    protected void setOpenScreen() {
        activity = this;
    }

    protected void clearOpenScreen() {
        if (activity == this) {
            activity = null;
        }
    }

    protected void readExtrasAndSetTitle(Bundle b) {
        String kitName = "";
        if (b != null) {
            academicYearId = b.getInt("AcademicYearId", academicYearId);
            classId = b.getInt("ClassId", classId);
            kitName = b.getString("KitName", kitName);
            itemGroupId = b.getInt("SchoolStoreItemGroupId", itemGroupId);
        }
        getSupportActionBar().setTitle(kitName);
    }

    protected ListAdapter newItemsAdapter() {
        return new SchoolStoreKitCatWiseItemsAdapter(this, this, itemCatsList, isList, academicYearId);
    }

    protected int getRowCount() {
        return itemCatsList.size();
    }

    private void setDataToView() {
        ListAdapter adapter = newItemsAdapter();
        mItems.setAdapter(adapter);
        if (getRowCount() > 0) {
            mItems.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mItems.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
        updateCartCount();
    }

    /**
     * Called by SchoolStoreKitItemsAdapter after an item is selected or cleared.
     */
    public void updateCartCount() {
        Utility.updateCartCount(itemCatsList, mCartCount);
    }

    /**
     * Prices and adds the items that go to the bill (selected, or not deselectable) and returns
     * the assigned level sent with them.
     */
    protected int collectSelectedItems(ArrayList<SchoolStoreItemsModelClass> selectedItems) {
        int assignedLevel = 0;
        for (SchoolStoreItemsCatsModelClass cat : itemCatsList) {
            for (SchoolStoreItemsModelClass item : cat.getSchoolStoreItems()) {
                if (item.isSelected() || item.getIsEnableItemSelection() == 0) {
                    calculatePrices(item);
                    assignedLevel = item.getAssignedLevel();
                    selectedItems.add(item);
                }
            }
        }
        return assignedLevel;
    }

    private void proceedToBillSummary() {
        ArrayList<SchoolStoreItemsModelClass> selectedItems = new ArrayList<>();
        int assignedLevel = collectSelectedItems(selectedItems);

        if (selectedItems.size() == 0) {
            Toast.makeText(context, "Please select items", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, SchoolStoreBillSummaryActivity.class);
        intent.putExtra("IsKit", true);
        intent.putExtra("AcademicYearId", academicYearId);
        intent.putExtra("ClassId", classId);
        intent.putExtra("AssignedLevel", assignedLevel);
        intent.putParcelableArrayListExtra("SelectedItems", selectedItems);
        startActivity(intent);
    }

    /**
     * Sets the unit price, line total and tax of an item the way the bill summary prices cart
     * items: the selected quantity overrides the assigned one, the selected size price the assigned
     * price (unless the kit price applies), and tax type 1 is inclusive, any other positive type
     * exclusive.
     */
    protected void calculatePrices(SchoolStoreItemsModelClass item) {
        int quantity = item.getAssignedItemQuantity();
        if (item.getSelectedItemQuantity() > 0) {
            quantity = item.getSelectedItemQuantity();
        }
        double rate = item.getAssignedItemPrice();
        if (item.getIsKitPrice() == 0 && item.getSelectedSizePrice() > 0) {
            rate = item.getSelectedSizePrice();
        }
        item.setFinalItemPrice(rate);
        item.setSelectedItemQuantity(quantity);

        double total = rate * quantity;
        double gst = 0;
        if (item.getTaxType() == 1) {
            if (item.getTaxValue() > 0) {
                gst = total - ((total / (100 + item.getTaxValue())) * 100);
            }
        } else if (item.getTaxType() != 0 && item.getTaxValue() > 0) {
            gst = (total * item.getTaxValue()) / 100;
        }
        item.setTotal(total);
        item.setGst(gst);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view_type, menu);
        menu.findItem(R.id.action_view_type).setIcon(isList ? R.drawable.ic_action_grid : R.drawable.ic_action_list);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_view_type:
                isList = !isList;
                item.setIcon(isList ? R.drawable.ic_action_grid : R.drawable.ic_action_list);
                setDataToView();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        SharedPreferences prefs = getSharedPreferences("", MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent(getPageEvent(), bundle);
        super.onResume();
    }

    protected String getPageEvent() {
        return "PAGE_STORE_KIT_ITEMS";
    }

    @Override
    protected void onDestroy() {
        clearOpenScreen();
        super.onDestroy();
    }
}

/*
 * Items of one sub-category of a kit, grouped by vendor, opened from SchoolStoreKitCatsAdapter with
 * the extras "SchoolStoreSubCategoryId", "SchoolStoreSubCategoryName", "AssignedLevel",
 * "SchoolStoreItemGroupId" (kit id) and "SchoolStoreItemGroupName" (kit name). Each vendor row holds
 * a grid of its items (GetSchoolStoreKitCategoryVendorItems, drawn by SchoolStoreCatVendorsAdapter /
 * SchoolStoreKitItemsAdapter), with the cart's choices as on the kit screen; the action bar
 * switches between one and two columns. "Proceed" prices the selected items (and the ones that
 * cannot be deselected) and opens SchoolStoreBillSummaryActivity for the kit. The bill summary
 * finishes this screen through the static activity field once an order is placed.
 *
 * The layout, menu, cart choices, pricing and bill-summary step are SchoolStoreKitCatWiseItemsActivity's; this
 * class overrides its hooks.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.dalbenia.bharathi.adapter.SchoolStoreCatVendorsAdapter;
import com.dalbenia.bharathi.model.SchoolStoreItemsModelClass;
import com.dalbenia.bharathi.model.SchoolStoreKitCatVendorsModelClass;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreKitCatVendorWiseItemsActivity extends SchoolStoreKitCatWiseItemsActivity {

    private static final String TAG = SchoolStoreKitCatVendorWiseItemsActivity.class.getName();

    /**
     * The open screen, finished by SchoolStoreBillSummaryActivity after an order.
     */
    public static Activity activity;

    private ArrayList<SchoolStoreKitCatVendorsModelClass> catVendorsList = new ArrayList<>();
    private int subCategoryId, assignedLevel;
    private String subCategoryName = "", itemGroupName = "";

    @Override
    protected void setOpenScreen() {
        activity = this;
    }

    @Override
    protected void clearOpenScreen() {
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    protected void readExtrasAndSetTitle(Bundle b) {
        if (b != null) {
            subCategoryId = b.getInt("SchoolStoreSubCategoryId", subCategoryId);
            subCategoryName = b.getString("SchoolStoreSubCategoryName", subCategoryName);
            assignedLevel = b.getInt("AssignedLevel", assignedLevel);
            itemGroupId = b.getInt("SchoolStoreItemGroupId", itemGroupId);
            itemGroupName = b.getString("SchoolStoreItemGroupName", itemGroupName);
        }

        SharedPreferences sp = Utility.getSharedPrefs(context);
        try {
            academicYearId = Integer.parseInt(sp.getString("academicyearIdKey", "0"));
            classId = Integer.parseInt(sp.getString("ClassidKey", "0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        getSupportActionBar().setTitle(subCategoryName);
        if (Utility.isStringHasValue(itemGroupName)) {
            getSupportActionBar().setSubtitle(itemGroupName);
        }
    }

    @Override
    protected void loadItems(ApiInterface apiInterface) {
        load(apiInterface, apiInterface.GetSchoolStoreKitCategoryVendorItems(studentEnrollmentId, itemGroupId, subCategoryId,
                Utility.getSchoolApiKey(context)), catVendorsList);
    }

    @Override
    protected ArrayList<SchoolStoreItemsModelClass> getAllItems() {
        ArrayList<SchoolStoreItemsModelClass> items = new ArrayList<>();
        for (SchoolStoreKitCatVendorsModelClass vendor : catVendorsList) {
            items.addAll(vendor.getSchoolStoreItems());
        }
        return items;
    }

    @Override
    protected ListAdapter newItemsAdapter() {
        return new SchoolStoreCatVendorsAdapter(this, this, catVendorsList, "KitVendor", isList, academicYearId);
    }

    @Override
    protected int getRowCount() {
        return catVendorsList.size();
    }

    /**
     * Called by SchoolStoreKitItemsAdapter after an item is selected or cleared.
     */
    @Override
    public void updateCartCount() {
        Utility.updateCatVendorCartCount(catVendorsList, mCartCount);
    }

    @Override
    protected int collectSelectedItems(ArrayList<SchoolStoreItemsModelClass> selectedItems) {
        for (SchoolStoreKitCatVendorsModelClass vendor : catVendorsList) {
            for (SchoolStoreItemsModelClass item : vendor.getSchoolStoreItems()) {
                if (item.isSelected() || item.getIsEnableItemSelection() == 0) {
                    calculatePrices(item);
                    selectedItems.add(item);
                }
            }
        }
        return assignedLevel;
    }

    @Override
    protected String getPageEvent() {
        return "PAGE_STORE_KIT_VENDOR_ITEMS";
    }
}

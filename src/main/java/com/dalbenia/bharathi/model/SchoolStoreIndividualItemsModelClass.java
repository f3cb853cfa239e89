/*
 * Holds one item decoded by Gson: its name, category id and list of sizes. It also has a set of
 * Selected... fields that outside code fills through setters. The JSON fields take their values
 * from the keys in the annotations. Of the selected fields, only quantity, size and colour can be
 * read back here.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An individual school store item with its sizes. The Selected... values hold the choice restored
 * from the cart.
 */
public class SchoolStoreIndividualItemsModelClass {

    @SerializedName("ItemName")
    @Expose
    private String itemName;
    @SerializedName("SchoolStoreItemCategoryId")
    @Expose
    private int schoolStoreItemCategoryId;
    /**
     * Each entry describes one size. The list is null if the key is absent.
     */
    @SerializedName("SchoolStoreItemSizes")
    @Expose
    private ArrayList<SchoolStoreItemSizesModel> schoolStoreItemSizes;
    /**
     * These fields carry no JSON key annotation, so their values come from the setters below.
     * Until a setter is called they stay at 0, 0.0 or null, so a freshly decoded item reports
     * quantity 0 and a null size and colour.
     */
    private int selectedItemId;
    private int selectedItemQuantity;
    private String selectedSize;
    private String selectedColour;
    /**
     * Price, MRP and tax values for the chosen size are kept exactly as copied in. Nothing in this
     * class derives one of them from another.
     */
    private double selectedSizePrice;
    private double selectedSizeMrp;
    private double selectedSizeTaxValue;
    private int selectedSizeTaxType;
    private String selectedSizeTaxName;
    private String selectedSizeImagePath;

    public String getItemName() {
        return itemName;
    }

    public int getSchoolStoreItemCategoryId() {
        return schoolStoreItemCategoryId;
    }

    public ArrayList<SchoolStoreItemSizesModel> getSchoolStoreItemSizes() {
        return schoolStoreItemSizes;
    }

    public int getSelectedItemQuantity() {
        return selectedItemQuantity;
    }

    public String getSelectedSize() {
        return selectedSize;
    }

    public String getSelectedColour() {
        return selectedColour;
    }

    public void setSelectedItemId(int selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    public void setSelectedItemQuantity(int selectedItemQuantity) {
        this.selectedItemQuantity = selectedItemQuantity;
    }

    public void setSelectedSize(String selectedSize) {
        this.selectedSize = selectedSize;
    }

    public void setSelectedColour(String selectedColour) {
        this.selectedColour = selectedColour;
    }

    public void setSelectedSizePrice(double selectedSizePrice) {
        this.selectedSizePrice = selectedSizePrice;
    }

    public void setSelectedSizeMrp(double selectedSizeMrp) {
        this.selectedSizeMrp = selectedSizeMrp;
    }

    public void setSelectedSizeTaxValue(double selectedSizeTaxValue) {
        this.selectedSizeTaxValue = selectedSizeTaxValue;
    }

    public void setSelectedSizeTaxType(int selectedSizeTaxType) {
        this.selectedSizeTaxType = selectedSizeTaxType;
    }

    public void setSelectedSizeTaxName(String selectedSizeTaxName) {
        this.selectedSizeTaxName = selectedSizeTaxName;
    }

    public void setSelectedSizeImagePath(String selectedSizeImagePath) {
        this.selectedSizeImagePath = selectedSizeImagePath;
    }
}

/*
 * Holds one cart line as Gson reads it: cart and store ids, fee account, delivery source, kit
 * flag, group and level, item name and image, category, size type, and the chosen item, quantity,
 * size, colour, prices and tax. Every field has only a getter, so a line cannot be changed through
 * this class once parsed.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item in the school store cart, with the size, colour, price and tax chosen.
 */
public class SchoolStoreCartItemsModel {

    /**
     * The cart id belongs to this line and is separate from the item's SchoolStoreId.
     */
    @SerializedName("CartId")
    @Expose
    private int cartId;
    @SerializedName("SchoolStoreId")
    @Expose
    private int schoolStoreId;
    @SerializedName("FeeAccountId")
    @Expose
    private int feeAccountId;
    @SerializedName("ItemDeliverySourceId")
    @Expose
    private int itemDeliverySourceId;
    /**
     * The kit flag comes as an int, not a boolean; absent keys leave it and the other ints at 0.
     */
    @SerializedName("IsKit")
    @Expose
    private int isKit;
    @SerializedName("SchoolStoreItemGroupId")
    @Expose
    private int schoolStoreItemGroupId;
    @SerializedName("AssignedLevel")
    @Expose
    private int assignedLevel;
    /**
     * Item name and image path are text, and the path is returned unchanged.
     */
    @SerializedName("ItemName")
    @Expose
    private String itemName;
    @SerializedName("ImagePath")
    @Expose
    private String imagePath;
    @SerializedName("SchoolStoreItemCategoryId")
    @Expose
    private int schoolStoreItemCategoryId;
    @SerializedName("SchoolStoreItemCategoryName")
    @Expose
    private String schoolStoreItemCategoryName;
    @SerializedName("SchoolStoreSizeTypeId")
    @Expose
    private int schoolStoreSizeTypeId;
    @SerializedName("SelectedItemId")
    @Expose
    private int selectedItemId;
    /**
     * The quantity is stored but not applied: the class multiplies nothing, so a line total such
     * as 2 × 150.0 = 300.0 has to be worked out by the caller.
     */
    @SerializedName("SelectedItemQuantity")
    @Expose
    private int selectedItemQuantity;
    /**
     * The chosen size and colour are text, and null when not sent.
     */
    @SerializedName("SelectedSize")
    @Expose
    private String selectedSize;
    @SerializedName("SelectedColour")
    @Expose
    private String selectedColour;
    /**
     * The size price and MRP are kept side by side as doubles, and neither is derived from the
     * other here.
     */
    @SerializedName("SelectedSizePrice")
    @Expose
    private double selectedSizePrice;
    @SerializedName("SelectedMrp")
    @Expose
    private double selectedMrp;
    /**
     * Tax value, type and name are returned as sent; nothing here applies the tax to the price.
     */
    @SerializedName("TaxValue")
    @Expose
    private double taxValue;
    @SerializedName("TaxType")
    @Expose
    private int taxType;
    @SerializedName("TaxName")
    @Expose
    private String taxName;

    public int getCartId() {
        return cartId;
    }

    public int getSchoolStoreId() {
        return schoolStoreId;
    }

    public int getFeeAccountId() {
        return feeAccountId;
    }

    public int getItemDeliverySourceId() {
        return itemDeliverySourceId;
    }

    public int getIsKit() {
        return isKit;
    }

    public int getSchoolStoreItemGroupId() {
        return schoolStoreItemGroupId;
    }

    public int getAssignedLevel() {
        return assignedLevel;
    }

    public String getItemName() {
        return itemName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getSchoolStoreItemCategoryId() {
        return schoolStoreItemCategoryId;
    }

    public String getSchoolStoreItemCategoryName() {
        return schoolStoreItemCategoryName;
    }

    public int getSchoolStoreSizeTypeId() {
        return schoolStoreSizeTypeId;
    }

    public int getSelectedItemId() {
        return selectedItemId;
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

    public double getSelectedSizePrice() {
        return selectedSizePrice;
    }

    public double getSelectedMrp() {
        return selectedMrp;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public int getTaxType() {
        return taxType;
    }

    public String getTaxName() {
        return taxName;
    }
}

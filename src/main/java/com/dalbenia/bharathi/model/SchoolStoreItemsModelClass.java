/*
 * Holds one store item as decoded by Gson and carries it between components as a Parcel. The
 * annotated fields cover the store, fee account, delivery source, kit and group, assigned price
 * and quantity, the chosen size, colour and tax, and the nested list of sizes. Four unannotated
 * fields (selected, finalItemPrice, total, gst) are set only through their setters. writeToParcel
 * and the Parcel constructor handle every field, unannotated ones included, in the same order and
 * with the same types, so values set before parcelling arrive intact. Most fields have public
 * setters, so any holder can change an instance in place.
 */
package com.dalbenia.bharathi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A school store item as listed (kit or individual) and as put in the bill. FinalItemPrice, Total
 * and Gst are worked out by the bill screen; Selected marks an item chosen by the user. Parcelable because
 * a kit order reaches the bill screen as a parcelable list ("SelectedItems").
 */
public class SchoolStoreItemsModelClass implements Parcelable {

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
     * IsKit is an int flag rather than a boolean and is passed through unchanged. A missing key
     * also gives 0.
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
    /**
     * The assigned price and quantity are stored as sent. This class computes nothing from them;
     * any derived amount is stored through setFinalItemPrice, setTotal and setGst.
     */
    @SerializedName("AssignedItemPrice")
    @Expose
    private double assignedItemPrice;
    @SerializedName("AssignedItemQuantity")
    @Expose
    private int assignedItemQuantity;
    @SerializedName("IsKitPrice")
    @Expose
    private int isKitPrice;
    /**
     * The Selected... fields record the chosen size entry (id, quantity, size text, colour, price
     * and MRP), each kept as given.
     */
    @SerializedName("SelectedItemId")
    @Expose
    private int selectedItemId;
    @SerializedName("SelectedItemQuantity")
    @Expose
    private int selectedItemQuantity;
    @SerializedName("SelectedSize")
    @Expose
    private String selectedSize;
    @SerializedName("SelectedColour")
    @Expose
    private String selectedColour;
    @SerializedName("SelectedSizePrice")
    @Expose
    private double selectedSizePrice;
    @SerializedName("SelectedMrp")
    @Expose
    private double selectedMrp;
    /**
     * Tax value, type and name are stored side by side. Nothing here decides how TaxType changes
     * the meaning of TaxValue.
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
    @SerializedName("IsEnableItemSelection")
    @Expose
    private int isEnableItemSelection;
    /**
     * Unlike the int flags, this one is a JSON boolean. In the Parcel it is written as a byte, 1
     * for true and 0 for false.
     */
    @SerializedName("GenderSpecific")
    @Expose
    private boolean genderSpecific;
    /**
     * The nested sizes. The list is null if the key is absent, and it travels in the Parcel as a
     * typed list.
     */
    @SerializedName("SchoolStoreItemSizes")
    @Expose
    private ArrayList<SchoolStoreItemSizesModel> schoolStoreItemSizes;
    /**
     * These four fields have no JSON annotation and start at false or 0.0. They are still written
     * to the Parcel, so values set before sending come through.
     */
    private boolean selected;
    private double finalItemPrice;
    private double total;
    private double gst;

    /**
     * Used where an item is built field by field. Every value starts at its Java default.
     */
    public SchoolStoreItemsModelClass() {
    }

    /**
     * Each read takes the next value written, so this sequence must match writeToParcel line for
     * line. A new field has to be added at the same position in both methods, or every later value
     * shifts into the wrong field.
     */
    protected SchoolStoreItemsModelClass(Parcel in) {
        cartId = in.readInt();
        schoolStoreId = in.readInt();
        feeAccountId = in.readInt();
        itemDeliverySourceId = in.readInt();
        isKit = in.readInt();
        schoolStoreItemGroupId = in.readInt();
        assignedLevel = in.readInt();
        itemName = in.readString();
        imagePath = in.readString();
        schoolStoreItemCategoryId = in.readInt();
        schoolStoreItemCategoryName = in.readString();
        schoolStoreSizeTypeId = in.readInt();
        assignedItemPrice = in.readDouble();
        assignedItemQuantity = in.readInt();
        isKitPrice = in.readInt();
        selectedItemId = in.readInt();
        selectedItemQuantity = in.readInt();
        selectedSize = in.readString();
        selectedColour = in.readString();
        selectedSizePrice = in.readDouble();
        selectedMrp = in.readDouble();
        taxValue = in.readDouble();
        taxType = in.readInt();
        taxName = in.readString();
        isEnableItemSelection = in.readInt();
        // Any byte other than 0 means true, which mirrors the 1 or 0 written for genderSpecific.
        genderSpecific = in.readByte() != 0;
        // Rebuilds the list by calling each element's CREATOR. A list written as null comes back
        // as null.
        schoolStoreItemSizes = in.createTypedArrayList(SchoolStoreItemSizesModel.CREATOR);
        // The unannotated selection flag uses the same byte encoding.
        selected = in.readByte() != 0;
        finalItemPrice = in.readDouble();
        total = in.readDouble();
        gst = in.readDouble();
    }

    /**
     * Writes every field, annotated or not, in declaration order, and the constructor above reads
     * them back in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cartId);
        dest.writeInt(schoolStoreId);
        dest.writeInt(feeAccountId);
        dest.writeInt(itemDeliverySourceId);
        dest.writeInt(isKit);
        dest.writeInt(schoolStoreItemGroupId);
        dest.writeInt(assignedLevel);
        dest.writeString(itemName);
        dest.writeString(imagePath);
        dest.writeInt(schoolStoreItemCategoryId);
        dest.writeString(schoolStoreItemCategoryName);
        dest.writeInt(schoolStoreSizeTypeId);
        dest.writeDouble(assignedItemPrice);
        dest.writeInt(assignedItemQuantity);
        dest.writeInt(isKitPrice);
        dest.writeInt(selectedItemId);
        dest.writeInt(selectedItemQuantity);
        dest.writeString(selectedSize);
        dest.writeString(selectedColour);
        dest.writeDouble(selectedSizePrice);
        dest.writeDouble(selectedMrp);
        dest.writeDouble(taxValue);
        dest.writeInt(taxType);
        dest.writeString(taxName);
        dest.writeInt(isEnableItemSelection);
        dest.writeByte((byte) (genderSpecific ? 1 : 0));
        // Writes the element count and then each size through its own writeToParcel, or a null
        // marker when the list is null.
        dest.writeTypedList(schoolStoreItemSizes);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeDouble(finalItemPrice);
        dest.writeDouble(total);
        dest.writeDouble(gst);
    }

    /**
     * Returning 0 declares that nothing in this parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds items from a Parcel. newArray
     * returns an array of the given length filled with nulls.
     */
    public static final Creator<SchoolStoreItemsModelClass> CREATOR = new Creator<SchoolStoreItemsModelClass>() {
        @Override
        public SchoolStoreItemsModelClass createFromParcel(Parcel in) {
            return new SchoolStoreItemsModelClass(in);
        }

        @Override
        public SchoolStoreItemsModelClass[] newArray(int size) {
            return new SchoolStoreItemsModelClass[size];
        }
    };

    public int getCartId() {
        return cartId;
    }

    /**
     * This setter, like the others here, overwrites without checks, so a zero or negative id is
     * kept as given.
     */
    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public int getSchoolStoreId() {
        return schoolStoreId;
    }

    public void setSchoolStoreId(int schoolStoreId) {
        this.schoolStoreId = schoolStoreId;
    }

    public int getFeeAccountId() {
        return feeAccountId;
    }

    public void setFeeAccountId(int feeAccountId) {
        this.feeAccountId = feeAccountId;
    }

    public int getItemDeliverySourceId() {
        return itemDeliverySourceId;
    }

    public void setItemDeliverySourceId(int itemDeliverySourceId) {
        this.itemDeliverySourceId = itemDeliverySourceId;
    }

    /**
     * Returns the raw int. No boolean view is offered, so callers compare the value themselves.
     */
    public int getIsKit() {
        return isKit;
    }

    public void setIsKit(int isKit) {
        this.isKit = isKit;
    }

    public int getSchoolStoreItemGroupId() {
        return schoolStoreItemGroupId;
    }

    public void setSchoolStoreItemGroupId(int schoolStoreItemGroupId) {
        this.schoolStoreItemGroupId = schoolStoreItemGroupId;
    }

    public int getAssignedLevel() {
        return assignedLevel;
    }

    public void setAssignedLevel(int assignedLevel) {
        this.assignedLevel = assignedLevel;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getSchoolStoreItemCategoryId() {
        return schoolStoreItemCategoryId;
    }

    public void setSchoolStoreItemCategoryId(int schoolStoreItemCategoryId) {
        this.schoolStoreItemCategoryId = schoolStoreItemCategoryId;
    }

    public void setSchoolStoreItemCategoryName(String schoolStoreItemCategoryName) {
        this.schoolStoreItemCategoryName = schoolStoreItemCategoryName;
    }

    public void setSchoolStoreSizeTypeId(int schoolStoreSizeTypeId) {
        this.schoolStoreSizeTypeId = schoolStoreSizeTypeId;
    }

    public double getAssignedItemPrice() {
        return assignedItemPrice;
    }

    public void setAssignedItemPrice(double assignedItemPrice) {
        this.assignedItemPrice = assignedItemPrice;
    }

    public int getAssignedItemQuantity() {
        return assignedItemQuantity;
    }

    public void setAssignedItemQuantity(int assignedItemQuantity) {
        this.assignedItemQuantity = assignedItemQuantity;
    }

    public int getIsKitPrice() {
        return isKitPrice;
    }

    public void setIsKitPrice(int isKitPrice) {
        this.isKitPrice = isKitPrice;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(int selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    public int getSelectedItemQuantity() {
        return selectedItemQuantity;
    }

    public void setSelectedItemQuantity(int selectedItemQuantity) {
        this.selectedItemQuantity = selectedItemQuantity;
    }

    public String getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(String selectedSize) {
        this.selectedSize = selectedSize;
    }

    public String getSelectedColour() {
        return selectedColour;
    }

    public void setSelectedColour(String selectedColour) {
        this.selectedColour = selectedColour;
    }

    public double getSelectedSizePrice() {
        return selectedSizePrice;
    }

    public void setSelectedSizePrice(double selectedSizePrice) {
        this.selectedSizePrice = selectedSizePrice;
    }

    public void setSelectedMrp(double selectedMrp) {
        this.selectedMrp = selectedMrp;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(double taxValue) {
        this.taxValue = taxValue;
    }

    public int getTaxType() {
        return taxType;
    }

    public void setTaxType(int taxType) {
        this.taxType = taxType;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    /**
     * Returns the int flag as decoded: 0 both when the server sends 0 and when the key is missing.
     */
    public int getIsEnableItemSelection() {
        return isEnableItemSelection;
    }

    public boolean isGenderSpecific() {
        return genderSpecific;
    }

    /**
     * Returns the list itself rather than a copy. Changes made through it therefore show in this
     * item and in what it later writes to a Parcel.
     */
    public ArrayList<SchoolStoreItemSizesModel> getSchoolStoreItemSizes() {
        return schoolStoreItemSizes;
    }

    /**
     * Reads the unannotated flag, which stays false after decoding until setSelected(true) is
     * called.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public double getFinalItemPrice() {
        return finalItemPrice;
    }

    /**
     * Values are stored exactly as given. For example, after setFinalItemPrice(120.0) and
     * setTotal(240.0), getTotal returns 240.0, and nothing checks that it equals price times
     * quantity.
     */
    public void setFinalItemPrice(double finalItemPrice) {
        this.finalItemPrice = finalItemPrice;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getGst() {
        return gst;
    }

    /**
     * Likewise holds whatever amount is set; the class never derives it from taxValue.
     */
    public void setGst(double gst) {
        this.gst = gst;
    }
}

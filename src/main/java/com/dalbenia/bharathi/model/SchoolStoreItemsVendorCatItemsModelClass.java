/*
 * Holds one sold item decoded by Gson: name, description, brand, colour, size, sale price and
 * quantity, image path and two flags. It also keeps a list ImageView that is attached later. The
 * JSON fields are read-only, and only the image view has a setter.
 */
package com.dalbenia.bharathi.model;

import android.widget.ImageView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of an order, as listed under its vendor and category. The image view is the list's own.
 */
public class SchoolStoreItemsVendorCatItemsModelClass {

    @SerializedName("ItemName")
    @Expose
    private String itemName;
    /**
     * Gson fills this field only when the annotation string matches the JSON key exactly, and the
     * getter uses the same spelling.
     */
    @SerializedName("ItemDesctiption")
    @Expose
    private String itemDesctiption;
    @SerializedName("Brand")
    @Expose
    private String brand;
    @SerializedName("Colour")
    @Expose
    private String colour;
    @SerializedName("Size")
    @Expose
    private String size;
    @SerializedName("SalePrice")
    @Expose
    private double salePrice;
    @SerializedName("SaleQuantity")
    @Expose
    private int saleQuantity;
    @SerializedName("ImagePath")
    @Expose
    private String imagePath;
    /**
     * This is an int flag here, unlike the boolean GenderSpecific in SchoolStoreItemsModelClass,
     * while Language is a boolean.
     */
    @SerializedName("IsGenderSpecific")
    @Expose
    private int isGenderSpecific;
    @SerializedName("Language")
    @Expose
    private boolean language;
    /**
     * transient stops both Gson and Java serialization from touching the view. It is therefore
     * null after decoding until setmImage is called.
     */
    private transient ImageView mImage;

    public String getItemName() {
        return itemName;
    }

    public String getItemDesctiption() {
        return itemDesctiption;
    }

    public String getBrand() {
        return brand;
    }

    public String getColour() {
        return colour;
    }

    public String getSize() {
        return size;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public int getSaleQuantity() {
        return saleQuantity;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getIsGenderSpecific() {
        return isGenderSpecific;
    }

    public boolean isLanguage() {
        return language;
    }

    public ImageView getmImage() {
        return mImage;
    }

    public void setmImage(ImageView mImage) {
        this.mImage = mImage;
    }
}

/*
 * Holds one size decoded by Gson and lets it cross Android component boundaries as a Parcel. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them: id, size,
 * colour, price, MRP.
 */
package com.dalbenia.bharathi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One size of a school store item; each size is its own store item, with its colour, price and MRP.
 * Parcelable because it travels inside SchoolStoreItemsModelClass.
 */
public class SchoolStoreItemSizesModel implements Parcelable {

    @SerializedName("SchoolStoreItemId")
    @Expose
    private int schoolStoreItemId;
    @SerializedName("Size")
    @Expose
    private String size;
    @SerializedName("Colour")
    @Expose
    private String colour;
    @SerializedName("Price")
    @Expose
    private double price;
    @SerializedName("Mrp")
    @Expose
    private double mrp;

    /**
     * Leaves every field at its Java default, so an instance can be made outside a Parcel, for
     * example by Gson.
     */
    public SchoolStoreItemSizesModel() {
    }

    /**
     * Each read consumes the next value written, so the reads must follow writeToParcel's order
     * and types. Swapping two string reads would, for example, put the colour text into size.
     */
    protected SchoolStoreItemSizesModel(Parcel in) {
        schoolStoreItemId = in.readInt();
        size = in.readString();
        colour = in.readString();
        price = in.readDouble();
        mrp = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(schoolStoreItemId);
        dest.writeString(size);
        dest.writeString(colour);
        dest.writeDouble(price);
        dest.writeDouble(mrp);
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances. newArray returns an
     * array of the given length filled with nulls.
     */
    public static final Creator<SchoolStoreItemSizesModel> CREATOR = new Creator<SchoolStoreItemSizesModel>() {
        @Override
        public SchoolStoreItemSizesModel createFromParcel(Parcel in) {
            return new SchoolStoreItemSizesModel(in);
        }

        @Override
        public SchoolStoreItemSizesModel[] newArray(int size) {
            return new SchoolStoreItemSizesModel[size];
        }
    };

    public int getSchoolStoreItemId() {
        return schoolStoreItemId;
    }

    public String getSize() {
        return size;
    }

    public String getColour() {
        return colour;
    }

    public double getPrice() {
        return price;
    }

    public double getMrp() {
        return mrp;
    }
}

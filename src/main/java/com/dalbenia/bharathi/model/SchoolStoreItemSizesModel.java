package com.dalbenia.bharathi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One size of a school store item; each size is its own store item. Parcelable because it travels
 * inside SchoolStoreItemsModelClass.
 */
public class SchoolStoreItemSizesModel implements Parcelable {

    @SerializedName("SchoolStoreItemId")
    @Expose
    private int schoolStoreItemId;

    public SchoolStoreItemSizesModel() {
    }

    protected SchoolStoreItemSizesModel(Parcel in) {
        schoolStoreItemId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(schoolStoreItemId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
}

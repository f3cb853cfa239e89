/*
 * Gson-filled, read-only record of one saved delivery address: name, phone, two address lines,
 * city, state, pincode, chosen locality and map coordinates.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved school store delivery address.
 */
public class AddressModel {

    /**
     * Identifies the saved address; Gson leaves it 0 when the key is absent.
     */
    @SerializedName("AddressId")
    @Expose
    private int addressId;
    @SerializedName("AddressTitle")
    @Expose
    private String addressTitle;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("Address1")
    @Expose
    private String address1;
    @SerializedName("Address2")
    @Expose
    private String address2;
    @SerializedName("CityName")
    @Expose
    private String cityName;
    @SerializedName("StateName")
    @Expose
    private String stateName;
    /**
     * Kept as text, so the pincode is stored exactly as sent, including any leading zeros.
     */
    @SerializedName("Pincode")
    @Expose
    private String pincode;
    @SerializedName("SelectedLocality")
    @Expose
    private String selectedLocality;
    /**
     * Both coordinates default to 0.0 when absent, which cannot be told apart from a real value of
     * 0.0.
     */
    @SerializedName("Latitude")
    @Expose
    private double latitude;
    /**
     * The JSON key is Langitude, and the field and getter follow it; changing the key spelling
     * stops this coordinate from being parsed.
     */
    @SerializedName("Langitude")
    @Expose
    private double langitude;

    public int getAddressId() {
        return addressId;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getPincode() {
        return pincode;
    }

    public String getSelectedLocality() {
        return selectedLocality;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLangitude() {
        return langitude;
    }
}

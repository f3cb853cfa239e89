/*
 * Holds everything the sign-in reply carries about the user, the school and its settings. Gson
 * fills each field from the JSON key in @SerializedName, and with only getters the object stays as
 * parsed. Ids and flags read as 0 or false when their keys are missing, and text values read as
 * null.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login payload of GetParentLogin: user, school and download settings, and parent contacts for the OTP step.
 */
public class LoginModel {

    /**
     * Each id is an int, so a missing key reads as 0, which cannot be told apart from a real 0.
     */
    @SerializedName("Username")
    @Expose
    private String username;
    @SerializedName("UserId")
    @Expose
    private int userId;
    @SerializedName("StudentEnrollmentId")
    @Expose
    private int studentEnrollmentId;
    @SerializedName("OrgId")
    @Expose
    private int orgId;
    @SerializedName("UserTypeId")
    @Expose
    private int userTypeId;
    @SerializedName("OrgName")
    @Expose
    private String orgName;
    @SerializedName("BranchLogoPath")
    @Expose
    private String branchLogoPath;
    /**
     * The field name starts with a lowercase o, so its getter comes out as getoAuthToken. JSON
     * binding still uses the OAuthToken key.
     */
    @SerializedName("OAuthToken")
    @Expose
    private String oAuthToken;
    @SerializedName("SchoolApiKey")
    @Expose
    private String schoolApiKey;
    @SerializedName("AblyApiKey")
    @Expose
    private String ablyApiKey;
    /**
     * The six download flags are separate booleans that read as false when their keys are absent.
     * AllowDownloadGallary must keep that spelling to match the JSON key.
     */
    @SerializedName("AllowDownloadAnnouncement")
    @Expose
    private boolean allowDownloadAnnouncement;
    @SerializedName("AllowDownloadAssignment")
    @Expose
    private boolean allowDownloadAssignment;
    @SerializedName("AllowDownloadDiary")
    @Expose
    private boolean allowDownloadDiary;
    @SerializedName("AllowDownloadGallary")
    @Expose
    private boolean allowDownloadGallary;
    @SerializedName("AllowDownloadHandbook")
    @Expose
    private boolean allowDownloadHandbook;
    @SerializedName("AllowDownloadLearning")
    @Expose
    private boolean allowDownloadLearning;
    /**
     * Latitude and Longitude arrive as text, not numbers, so a caller needing coordinates must
     * parse them and handle null or malformed values.
     */
    @SerializedName("GoogleMapUrl")
    @Expose
    private String googleMapUrl;
    @SerializedName("Latitude")
    @Expose
    private String latitude;
    @SerializedName("Longitude")
    @Expose
    private String longitude;
    @SerializedName("OTPSecurityEnabled")
    @Expose
    private boolean oTPSecurityEnabled;
    @SerializedName("MaskEmail")
    @Expose
    private boolean maskEmail;
    @SerializedName("MaskMobile")
    @Expose
    private boolean maskMobile;
    /**
     * IsChangePassword is an int flag rather than a boolean, so a missing key reads as 0 and any
     * nonzero value the server sends is kept as is.
     */
    @SerializedName("IsChangePassword")
    @Expose
    private int isChangePassword;
    /**
     * LastDate is raw text with no parsing here.
     */
    @SerializedName("LastDate")
    @Expose
    private String lastDate;
    /**
     * The father and mother name, phone and email fields are text, each null when absent. This
     * class does not mask them even when MaskEmail or MaskMobile is true.
     */
    @SerializedName("FatherName")
    @Expose
    private String fatherName;
    @SerializedName("FatherPhone")
    @Expose
    private String fatherPhone;
    @SerializedName("FatherEmail")
    @Expose
    private String fatherEmail;
    @SerializedName("MotherName")
    @Expose
    private String motherName;
    @SerializedName("MotherPhone")
    @Expose
    private String motherPhone;
    @SerializedName("MotherEmail")
    @Expose
    private String motherEmail;

    public String getUsername() {
        return username;
    }

    public int getUserId() {
        return userId;
    }

    public int getStudentEnrollmentId() {
        return studentEnrollmentId;
    }

    public int getOrgId() {
        return orgId;
    }

    public int getUserTypeId() {
        return userTypeId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getBranchLogoPath() {
        return branchLogoPath;
    }

    public String getoAuthToken() {
        return oAuthToken;
    }

    public String getSchoolApiKey() {
        return schoolApiKey;
    }

    public String getAblyApiKey() {
        return ablyApiKey;
    }

    public boolean getAllowDownloadAnnouncement() {
        return allowDownloadAnnouncement;
    }

    public boolean getAllowDownloadAssignment() {
        return allowDownloadAssignment;
    }

    public boolean getAllowDownloadDiary() {
        return allowDownloadDiary;
    }

    public boolean getAllowDownloadGallary() {
        return allowDownloadGallary;
    }

    public boolean getAllowDownloadHandbook() {
        return allowDownloadHandbook;
    }

    public boolean getAllowDownloadLearning() {
        return allowDownloadLearning;
    }

    public String getGoogleMapUrl() {
        return googleMapUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean isOTPSecurityEnabled() {
        return oTPSecurityEnabled;
    }

    public boolean isMaskEmail() {
        return maskEmail;
    }

    public boolean isMaskMobile() {
        return maskMobile;
    }

    public int getIsChangePassword() {
        return isChangePassword;
    }

    public String getLastDate() {
        return lastDate;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getFatherPhone() {
        return fatherPhone;
    }

    public String getFatherEmail() {
        return fatherEmail;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getMotherPhone() {
        return motherPhone;
    }

    public String getMotherEmail() {
        return motherEmail;
    }
}

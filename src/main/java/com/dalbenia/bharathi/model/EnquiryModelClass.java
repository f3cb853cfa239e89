/*
 * Holds one enquiry record as decoded by Gson, joining identifiers, fee amounts, receipt details
 * and student display fields. Each field's JSON key is fixed by @SerializedName, and several keys
 * are abbreviated or named differently from the Java field. Renaming a field does not affect
 * decoding, but changing an annotation string does. Numeric fields fall back to 0 or 0.0, and
 * string fields to null, when the JSON omits them. Getters and setters pass values through
 * unchanged, with no validation or formatting.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnquiryModelClass {
    /**
     * The ID fields are ints, so an absent key cannot be told apart from a real value of 0.
     */
    @Expose
    @SerializedName("QueryID")
    int queryId;
    @Expose
    @SerializedName("ClassID")
    int classId;
    @Expose
    @SerializedName("AcademicYearID")
    int academicYearId;
    @Expose
    @SerializedName("BranchID")
    int branchId;
    /**
     * applicationFormId and applicationNo come from separate keys: one is an int ID, the other a
     * string.
     */
    @Expose
    @SerializedName("ApplicationFormID")
    int applicationFormId;
    /**
     * Amount and fee are separate JSON keys held in separate fields; nothing here computes one
     * from the other.
     */
    @Expose
    @SerializedName("ApplicationAmount")
    double applicationAmount;
    @Expose
    @SerializedName("RegistrationAmount")
    double registrationAmount;
    @Expose
    @SerializedName("ApplicationFee")
    double applicationFee;
    @Expose
    @SerializedName("RegistrationFee")
    double registrationFee;
    /**
     * Abbreviated keys: RegnReceiptNo feeds registrationReceiptNo and ApplnReceiptNo feeds
     * applicationReceiptNo; the payment-mode pair below follows the same pattern.
     */
    @Expose
    @SerializedName("RegnReceiptNo")
    String registrationReceiptNo;
    @Expose
    @SerializedName("ApplnReceiptNo")
    String applicationReceiptNo;
    @Expose
    @SerializedName("ApplnPaymentMode")
    String applicationPaymentMode;
    @Expose
    @SerializedName("RegnPaymentMode")
    String registrationPaymentMode;
    /**
     * registrationFeeId is an int ID, separate from the registrationFee amount.
     */
    @Expose
    @SerializedName("RegistrationFeeID")
    int registrationFeeId;
    /**
     * The key is spelled ApplicationNO with a capital O, and it must match the JSON exactly.
     */
    @Expose
    @SerializedName("ApplicationNO")
    String applicationNo;
    /**
     * Filled from StudentQueryCode and read back through getEnquiryCode.
     */
    @Expose
    @SerializedName("StudentQueryCode")
    String enquiryCode;
    @Expose
    @SerializedName("EnquiryDate")
    String enquiryDate;
    @Expose
    @SerializedName("AcademicYear")
    String academicYear;
    @Expose
    @SerializedName("BranchName")
    String branchName;
    /**
     * Filled from OptingClass, not from a key named ClassName.
     */
    @Expose
    @SerializedName("OptingClass")
    String className;
    @Expose
    @SerializedName("StudentFullName")
    String studentFullName;
    /**
     * Only the Address1 key is mapped here, so residentialAddress holds that value alone.
     */
    @Expose
    @SerializedName("Address1")
    String residentialAddress;
    /**
     * Dates such as DOB and EnquiryDate stay as the JSON strings; no parsing happens here.
     */
    @Expose
    @SerializedName("DOB")
    String dob;
    /**
     * Admission status is kept as free text; nothing here restricts its values.
     */
    @Expose
    @SerializedName("AdmStatus")
    String admStatus;

    public String getAdmStatus() {
        return admStatus;
    }

    public void setAdmStatus(String admStatus) {
        this.admStatus = admStatus;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getStudentFullName() {
        return studentFullName;
    }

    public void setStudentFullName(String studentFullName) {
        this.studentFullName = studentFullName;
    }

    public String getResidentialAddress() {
        return residentialAddress;
    }

    public void setResidentialAddress(String residentialAddress) {
        this.residentialAddress = residentialAddress;
    }

    public double getApplicationFee() {
        return applicationFee;
    }

    /**
     * Stores any double, negative values included, unchanged.
     */
    public void setApplicationFee(double applicationFee) {
        this.applicationFee = applicationFee;
    }

    public double getRegistrationFee() {
        return registrationFee;
    }

    public void setRegistrationFee(double registrationFee) {
        this.registrationFee = registrationFee;
    }

    public String getApplicationReceiptNo() {
        return applicationReceiptNo;
    }

    public void setApplicationReceiptNo(String applicationReceiptNo) {
        this.applicationReceiptNo = applicationReceiptNo;
    }

    public String getApplicationPaymentMode() {
        return applicationPaymentMode;
    }

    public void setApplicationPaymentMode(String applicationPaymentMode) {
        this.applicationPaymentMode = applicationPaymentMode;
    }

    public String getRegistrationReceiptNo() {
        return registrationReceiptNo;
    }

    public void setRegistrationReceiptNo(String registrationReceiptNo) {
        this.registrationReceiptNo = registrationReceiptNo;
    }

    public String getRegistrationPaymentMode() {
        return registrationPaymentMode;
    }

    public void setRegistrationPaymentMode(String registrationPaymentMode) {
        this.registrationPaymentMode = registrationPaymentMode;
    }

    public int getAcademicYearId() {
        return academicYearId;
    }

    public void setAcademicYearId(int academicYearId) {
        this.academicYearId = academicYearId;
    }

    public int getQueryId() {
        return queryId;
    }

    public void setQueryId(int queryId) {
        this.queryId = queryId;
    }

    public int getBranchId() {
        return branchId;
    }

    /**
     * Setters change only this object; nothing here sends the change anywhere else.
     */
    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    /**
     * Returns applicationAmount, which is distinct from getApplicationFee.
     */
    public double getApplicationAmount() {
        return applicationAmount;
    }

    public void setApplicationAmount(double applicationAmount) {
        this.applicationAmount = applicationAmount;
    }

    public int getApplicationFormId() {
        return applicationFormId;
    }

    public void setApplicationFormId(int applicationFormId) {
        this.applicationFormId = applicationFormId;
    }

    public String getApplicationNo() {
        return applicationNo;
    }

    public void setApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
    }

    public double getRegistrationAmount() {
        return registrationAmount;
    }

    public void setRegistrationAmount(double registrationAmount) {
        this.registrationAmount = registrationAmount;
    }

    public int getRegistrationFeeId() {
        return registrationFeeId;
    }

    public void setRegistrationFeeId(int registrationFeeId) {
        this.registrationFeeId = registrationFeeId;
    }

    /**
     * Returns the value sent under StudentQueryCode.
     */
    public String getEnquiryCode() {
        return enquiryCode;
    }

    public void setEnquiryCode(String enquiryCode) {
        this.enquiryCode = enquiryCode;
    }

    public String getEnquiryDate() {
        return enquiryDate;
    }

    public void setEnquiryDate(String enquiryDate) {
        this.enquiryDate = enquiryDate;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
     * Returns the value sent under OptingClass.
     */
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}

/*
 * Describes one fee account's dues as Gson reads them: the account's ID and name, three separate
 * balance figures, a due date and the fee types under the account. Only getters exist and no
 * balance is computed here, so each figure is taken as sent.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Dues of one fee account, with its fee types.
 */
public class FeeAccountsModelClass {

    @SerializedName("FeeAccountId")
    @Expose
    private int feeAccountId;
    @SerializedName("FeeAccount")
    @Expose
    private String feeAccount;
    @SerializedName("FeeAccountBalance")
    @Expose
    private double feeAccountBalance;
    /**
     * Held apart from FeeAccountBalance and OverAllBalance; nothing in the class ties the three
     * together.
     */
    @SerializedName("ImmediateBalance")
    @Expose
    private double immediateBalance;
    @SerializedName("DueDate")
    @Expose
    private String dueDate;
    @SerializedName("FeeTypes")
    @Expose
    private ArrayList<FeeTypeModelClass> feeTypes;
    @SerializedName("OverAllBalance")
    @Expose
    private double overAllBalance;

    public int getFeeAccountId() {
        return feeAccountId;
    }

    public String getFeeAccount() {
        return feeAccount;
    }

    public double getFeeAccountBalance() {
        return feeAccountBalance;
    }

    public double getImmediateBalance() {
        return immediateBalance;
    }

    public String getDueDate() {
        return dueDate;
    }

    public ArrayList<FeeTypeModelClass> getFeeTypes() {
        return feeTypes;
    }

    public double getOverAllBalance() {
        return overAllBalance;
    }
}

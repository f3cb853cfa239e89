/*
 * Holds an account summary and its two detail lists as parsed by Gson from JSON, with getters
 * only.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Impress account summary: balance, total deposits and the deposit and transaction lists.
 */
public class ImpressAccountModel {

    /**
     * Amounts are doubles, so they carry binary floating-point rounding, and a missing key reads
     * as 0.0.
     */
    @SerializedName("BalanceAmount")
    @Expose
    private double balanceAmount;
    @SerializedName("DepositsAmount")
    @Expose
    private double depositsAmount;
    /**
     * Each list is null when its key is absent. Nothing here checks that the deposit entries add
     * up to DepositsAmount.
     */
    @SerializedName("Deposits")
    @Expose
    private ArrayList<DepositsModelClass> deposits;
    @SerializedName("Transactions")
    @Expose
    private ArrayList<TransactionsModelClass> transactions;

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public double getDepositsAmount() {
        return depositsAmount;
    }

    public ArrayList<DepositsModelClass> getDeposits() {
        return deposits;
    }

    public ArrayList<TransactionsModelClass> getTransactions() {
        return transactions;
    }
}

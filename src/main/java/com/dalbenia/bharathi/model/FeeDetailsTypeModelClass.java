package com.dalbenia.bharathi.model;

/**
 * An entry of the fee details layout spinner; the spinner shows the name.
 */
public class FeeDetailsTypeModelClass {

    private String feeDetailsType;
    private int value;

    @Override
    public String toString() {
        return feeDetailsType;
    }

    public void setFeeDetailsType(String feeDetailsType) {
        this.feeDetailsType = feeDetailsType;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

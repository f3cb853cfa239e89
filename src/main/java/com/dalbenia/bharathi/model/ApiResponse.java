/*
 * A generic Gson envelope holding a Status code, a Message and a Result list whose element type is
 * T.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Java erases T at runtime, so the caller must pass Gson the full parameterized type, as Retrofit
 * does from a method's declared return type.
 */
public class ApiResponse<T> {

    @Expose
    @SerializedName("Status")
    private int status;

    @Expose
    @SerializedName("Message")
    private String message;

    /**
     * Left null when "Result" is absent; getResult returns this same list instance.
     */
    @Expose
    @SerializedName("Result")
    private ArrayList<T> result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<T> getResult() {
        return result;
    }

}

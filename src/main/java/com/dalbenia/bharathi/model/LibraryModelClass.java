/*
 * Holds one issued library book with title, author, status, issue and return dates and access
 * number, all parsed by Gson as text.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One library book issued to the student (getLibraryResult).
 */
public class LibraryModelClass {
    @SerializedName("BookTitle")
    @Expose
    private String bookTitle;
    @SerializedName("Author")
    @Expose
    private String author;
    @SerializedName("BookStatus")
    @Expose
    private String bookStatus;
    @SerializedName("IssueDate")
    @Expose
    private String issueDate;
    /**
     * Dates are kept as the server's raw text. ReturnDate is null when the key is absent, and no
     * date comparison is done here.
     */
    @SerializedName("ReturnDate")
    @Expose
    private String returnDate;
    /**
     * AccessNum is text, so leading zeros survive.
     */
    @SerializedName("AccessNum")
    @Expose
    private String accessNum;

    public String getBookTitle() {
        return bookTitle;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookStatus() {
        return bookStatus;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getAccessNum() {
        return accessNum;
    }
}

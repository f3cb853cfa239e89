/*
 * Mutable holder for one hand book row. Gson does not parse it; every field is set by hand, and
 * until set the strings and file list are null and the id is 0.
 */
package com.dalbenia.bharathi.model;

import java.util.ArrayList;

/**
 * Hand book row shown by HandBookRecyclerAdapter, built by HandBookFragment from a HandBookModel.
 * Filled through its setters.
 */
public class HandBookDetailsModel {
    private int handBookId;
    private String handBookName;
    private String handBookDesc;
    private String handBookDate;
    /**
     * Holds FilePathModelClass rows, which also keep references to their views. The list is stored
     * and returned as given, so the caller and this model share it.
     */
    private ArrayList<FilePathModelClass> fileList;

    public void setHandBookId(int handBookId) {
        this.handBookId = handBookId;
    }

    public String getHandBookName() {
        return handBookName;
    }

    public void setHandBookName(String handBookName) {
        this.handBookName = handBookName;
    }

    public String getHandBookDesc() {
        return handBookDesc;
    }

    public void setHandBookDesc(String handBookDesc) {
        this.handBookDesc = handBookDesc;
    }

    public String getHandBookDate() {
        return handBookDate;
    }

    public void setHandBookDate(String handBookDate) {
        this.handBookDate = handBookDate;
    }

    public ArrayList<FilePathModelClass> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<FilePathModelClass> fileList) {
        this.fileList = fileList;
    }
}

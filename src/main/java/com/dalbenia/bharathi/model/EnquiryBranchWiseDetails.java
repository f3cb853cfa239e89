/*
 * Bundles the Classes and FrontOfficeUsers lists of one JSON object, decoded by Gson.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnquiryBranchWiseDetails {
    /**
     * Both lists start null, so the getters return null, not an empty list, when a key is absent.
     */
    @Expose
    @SerializedName("Classes")
    private List<ClassesModelClass> classes = null;
    @Expose
    @SerializedName("FrontOfficeUsers")
    private List<ConsultantModelClass> frontOfficeUsers = null;

    public EnquiryBranchWiseDetails() {
    }

    /**
     * Stores the given list references as they are, without copying, so later changes to those
     * lists show through the getters.
     */
    public EnquiryBranchWiseDetails(List<ClassesModelClass> classes, List<ConsultantModelClass> frontOfficeUsers) {
        this.classes = classes;
        this.frontOfficeUsers = frontOfficeUsers;
    }

    public List<ClassesModelClass> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassesModelClass> classes) {
        this.classes = classes;
    }

    public List<ConsultantModelClass> getFrontOfficeUsers() {
        return frontOfficeUsers;
    }

    public void setFrontOfficeUsers(List<ConsultantModelClass> frontOfficeUsers) {
        this.frontOfficeUsers = frontOfficeUsers;
    }

}

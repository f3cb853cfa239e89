/*
 * A Gson-mapped pair of assignment counts, the total and the number submitted. Both fields are
 * read-only.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssignmentCountsModel {

    /**
     * Primitive ints default to 0 when their keys are missing, so a missing count reads the same
     * as a real zero.
     */
    @Expose
    @SerializedName("TotalCount")
    private int totalCount;

    @Expose
    @SerializedName("AssignmentSubmittedCount")
    private int assignmentSubmittedCount;

    public int getAssignmentSubmittedCount() {
        return assignmentSubmittedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}

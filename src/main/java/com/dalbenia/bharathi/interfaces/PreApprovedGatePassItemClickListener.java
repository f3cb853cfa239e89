/*
 * Callback raised when a pre-approved gate pass entry is tapped.
 */
package com.dalbenia.bharathi.interfaces;

import com.dalbenia.bharathi.model.StudentGatePassModel;

public interface PreApprovedGatePassItemClickListener {
    void onPreApprovedGatePassItemClick(StudentGatePassModel studentGatePassModel);
}

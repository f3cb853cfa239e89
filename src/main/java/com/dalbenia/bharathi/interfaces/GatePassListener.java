/*
 * Callback raised when a student gate pass entry is tapped.
 */
package com.dalbenia.bharathi.interfaces;

import com.dalbenia.bharathi.model.StudentGatePassModel;

public interface GatePassListener {
    void onGatePassItemClick(StudentGatePassModel student);
}

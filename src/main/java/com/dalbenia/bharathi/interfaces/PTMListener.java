/*
 * Callback raised when a PTM entry is clicked, passing its model.
 */
package com.dalbenia.bharathi.interfaces;

import com.dalbenia.bharathi.model.PTMModel;

public interface PTMListener {
    void onPTMClick(PTMModel modelClass);

}

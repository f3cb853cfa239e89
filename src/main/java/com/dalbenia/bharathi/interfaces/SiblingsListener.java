/*
 * Callback raised when a sibling entry is clicked, passing its model.
 */
package com.dalbenia.bharathi.interfaces;

import com.dalbenia.bharathi.model.SiblingsModel;

public interface SiblingsListener {
    void onSiblingClick(SiblingsModel item);

}

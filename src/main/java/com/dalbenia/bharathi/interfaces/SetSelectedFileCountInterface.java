/*
 * Callback that reports a selection string and answers whether a file is selected.
 */
package com.dalbenia.bharathi.interfaces;

public interface SetSelectedFileCountInterface {
    void setSelectedFileCountInterface(String str);

    boolean isFileSelected(String str);
}

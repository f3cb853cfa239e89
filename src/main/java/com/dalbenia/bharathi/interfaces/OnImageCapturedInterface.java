/*
 * Callback delivering the list of file paths captured or picked.
 */
package com.dalbenia.bharathi.interfaces;

import java.util.ArrayList;

public interface OnImageCapturedInterface {
    void onFileCaptured(ArrayList<String> filePath);
}

/*
 * Deletes a file by path; returns false for a null or empty path, a missing file or a failed
 * delete.
 */
package com.dalbenia.bharathi.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    public static boolean deleteFile(Context context, String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}

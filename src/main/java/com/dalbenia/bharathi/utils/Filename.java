/*
 * Splits a path into its base name and extension, using the separators it is given.
 */
package com.dalbenia.bharathi.utils;

public class Filename {

    private final String fullPath;
    private final char pathSeparator;
    private final char extensionSeparator;

    public Filename(String fullPath, char pathSeparator, char extensionSeparator) {
        this.fullPath = fullPath;
        this.pathSeparator = pathSeparator;
        this.extensionSeparator = extensionSeparator;
    }

    public String extension() {
        int dot = fullPath.lastIndexOf(extensionSeparator);
        int sep = fullPath.lastIndexOf(pathSeparator);
        // A dot at or before the last path separator, or no dot at all, means there is no
        // extension: "/a.b/c" gives "" and "c", while "d/x.tar.gz" gives "gz" and "x.tar".
        if (dot <= sep) {
            return "";
        }
        return fullPath.substring(dot + 1);
    }

    public String filename() {
        int dot = fullPath.lastIndexOf(extensionSeparator);
        int sep = fullPath.lastIndexOf(pathSeparator);
        if (dot <= sep) {
            return fullPath.substring(sep + 1);
        }
        return fullPath.substring(sep + 1, dot);
    }
}

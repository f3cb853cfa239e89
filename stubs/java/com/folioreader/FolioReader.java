/*
 * Stand-in for FolioReader-Android (com.folioreader.FolioReader). This build has no EPUB reader,
 * so openBook() opens nothing.
 */
package com.folioreader;

public class FolioReader {

    private static FolioReader sInstance;

    private FolioReader() {
    }

    public static synchronized FolioReader get() {
        if (sInstance == null) {
            sInstance = new FolioReader();
        }
        return sInstance;
    }

    /** No reader is available here: the book is not opened. */
    public FolioReader openBook(String assetOrSdcardPath) {
        return this;
    }
}

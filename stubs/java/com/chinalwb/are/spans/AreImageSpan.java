/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are), written for this project; it
 * is not the library's code. An image in the editor's text, exported to HTML as <img src="source">.
 */
package com.chinalwb.are.spans;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class AreImageSpan extends ImageSpan {

    /** Where the image comes from: a local file/content URI or a web URL (after upload). */
    public enum ImageType {
        URI,
        URL
    }

    private final ImageType mType;

    public AreImageSpan(Drawable drawable, String source, ImageType type) {
        super(drawable, source);
        mType = type;
    }

    public ImageType getImageType() {
        return mType;
    }
}

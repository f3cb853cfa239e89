/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). An image in the editor's text,
 * exported to HTML as <img src="source">.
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

    public AreImageSpan(Drawable drawable, String source) {
        super(drawable, source);
    }
}

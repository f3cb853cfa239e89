/*
 * A plain WebView with only the XML-inflation constructor, the view type that
 * VideoEnabledWebChromeClient's constructor takes.
 */
package com.dalbenia.bharathi.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

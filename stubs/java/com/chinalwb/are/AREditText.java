/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). The rich-text editor: an
 * EditText whose content is read from and written to HTML through android.text.Html; it is bound
 * to a toolbar whose items style the selection, and keeps the ImageStrategy used to upload picked
 * images.
 */
package com.chinalwb.are;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.chinalwb.are.strategies.ImageStrategy;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;

public class AREditText extends AppCompatEditText {

    private ImageStrategy mImageStrategy;

    public AREditText(Context context) {
        super(context);
    }

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the toolbar: its items then act on this editor. */
    public void setToolbar(IARE_Toolbar toolbar) {
        if (toolbar != null) {
            toolbar.setEditText(this);
        }
    }

    public void setImageStrategy(ImageStrategy imageStrategy) {
        mImageStrategy = imageStrategy;
    }

    public ImageStrategy getImageStrategy() {
        return mImageStrategy;
    }

    /** Replaces the content with the given HTML (null or empty clears it). */
    public void fromHtml(String html) {
        if (html == null) {
            setText("");
            return;
        }
        // Html.fromHtml ends block content with line breaks; they are dropped so that loading
        // and saving again gives the same HTML.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\n') {
            end--;
        }
        text.delete(end, text.length());
        setText(text);
    }

    /** The content as HTML. */
    public String getHtml() {
        return Html.toHtml(getEditableText(), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }
}

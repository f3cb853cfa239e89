/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Toggles a quote block on the
 * selected paragraphs.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.QuoteSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Quote extends ARE_ToolItem_Base {

    public ARE_ToolItem_Quote() {
        super("\u201c");
    }

    @Override
    protected void onAction(AREditText editText) {
        toggleOnParagraphs(editText, new SpanMatcher() {
            @Override
            public boolean matches(Object span) {
                return span instanceof QuoteSpan;
            }
        }, new SpanFactory() {
            @Override
            public Object create() {
                return new QuoteSpan();
            }
        });
    }
}

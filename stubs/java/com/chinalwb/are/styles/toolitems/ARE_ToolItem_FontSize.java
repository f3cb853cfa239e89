/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Toggles larger text (1.5
 * times) on the selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.RelativeSizeSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_FontSize extends ARE_ToolItem_Base {

    public ARE_ToolItem_FontSize() {
        super("A+");
    }

    @Override
    protected void onAction(AREditText editText) {
        // The stub toggles a fixed 1.5-times size, while the library's item lets the user pick
        // one.
        toggleOnSelection(editText, new SpanMatcher() {
            @Override
            public boolean matches(Object span) {
                return span instanceof RelativeSizeSpan;
            }
        }, new SpanFactory() {
            @Override
            public Object create() {
                return new RelativeSizeSpan(1.5f);
            }
        });
    }
}

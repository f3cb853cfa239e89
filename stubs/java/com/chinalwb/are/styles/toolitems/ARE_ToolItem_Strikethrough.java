/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Toggles strikethrough on the
 * selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.StrikethroughSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Strikethrough extends ARE_ToolItem_Base {

    public ARE_ToolItem_Strikethrough() {
        super("S");
    }

    /**
     * An empty selection does nothing here; in ARE the checked button also strikes text typed
     * next.
     */
    @Override
    protected void onAction(AREditText editText) {
        toggleOnSelection(editText, new SpanMatcher() {
            @Override
            public boolean matches(Object span) {
                return span instanceof StrikethroughSpan;
            }
        }, new SpanFactory() {
            @Override
            public Object create() {
                return new StrikethroughSpan();
            }
        });
    }
}

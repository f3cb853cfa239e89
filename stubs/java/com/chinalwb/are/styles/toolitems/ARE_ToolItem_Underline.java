/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Toggles underline on the
 * selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.UnderlineSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Underline extends ARE_ToolItem_Base {

    public ARE_ToolItem_Underline() {
        super("U");
    }

    /**
     * An empty selection does nothing here; in ARE the checked button also underlines text typed
     * next.
     */
    @Override
    protected void onAction(AREditText editText) {
        toggleOnSelection(editText, new SpanMatcher() {
            @Override
            public boolean matches(Object span) {
                return span instanceof UnderlineSpan;
            }
        }, new SpanFactory() {
            @Override
            public Object create() {
                return new UnderlineSpan();
            }
        });
    }
}

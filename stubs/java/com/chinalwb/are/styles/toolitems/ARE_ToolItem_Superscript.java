/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Toggles superscript on the
 * selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.SuperscriptSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Superscript extends ARE_ToolItem_Base {

    public ARE_ToolItem_Superscript() {
        super("x\u00b2");
    }

    @Override
    protected void onAction(AREditText editText) {
        toggleOnSelection(editText, new SpanMatcher() {
            @Override
            public boolean matches(Object span) {
                return span instanceof SuperscriptSpan;
            }
        }, new SpanFactory() {
            @Override
            public Object create() {
                return new SuperscriptSpan();
            }
        });
    }
}

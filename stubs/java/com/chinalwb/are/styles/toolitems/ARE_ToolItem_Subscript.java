/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Toggles subscript on the
 * selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.SubscriptSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Subscript extends ARE_ToolItem_Base {

    public ARE_ToolItem_Subscript() {
        super("x\u2082");
    }

    @Override
    protected void onAction(AREditText editText) {
        toggleOnSelection(editText, new SpanMatcher() {
            @Override
            public boolean matches(Object span) {
                return span instanceof SubscriptSpan;
            }
        }, new SpanFactory() {
            @Override
            public Object create() {
                return new SubscriptSpan();
            }
        });
    }
}

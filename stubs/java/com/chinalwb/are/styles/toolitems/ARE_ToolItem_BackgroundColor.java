/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Toggles a yellow background on
 * the selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.graphics.Color;
import android.text.style.BackgroundColorSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_BackgroundColor extends ARE_ToolItem_Base {

    public ARE_ToolItem_BackgroundColor() {
        super("Bg");
    }

    /**
     * Always yellow in this stub, where the ARE library lets the user pick the colour.
     */
    @Override
    protected void onAction(AREditText editText) {
        toggleOnSelection(editText, new SpanMatcher() {
            @Override
            public boolean matches(Object span) {
                return span instanceof BackgroundColorSpan;
            }
        }, new SpanFactory() {
            @Override
            public Object create() {
                return new BackgroundColorSpan(Color.YELLOW);
            }
        });
    }
}

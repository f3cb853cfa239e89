/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Toggles red text colour on the
 * selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_FontColor extends ARE_ToolItem_Base {

    public ARE_ToolItem_FontColor() {
        super("A");
    }

    /**
     * Always red in this stub, where the ARE library lets the user pick the colour.
     */
    @Override
    protected void onAction(AREditText editText) {
        toggleOnSelection(editText, new SpanMatcher() {
            @Override
            public boolean matches(Object span) {
                return span instanceof ForegroundColorSpan;
            }
        }, new SpanFactory() {
            @Override
            public Object create() {
                return new ForegroundColorSpan(Color.RED);
            }
        });
    }
}

/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Toggles italic on the
 * selection.
 */
package com.chinalwb.are.styles.toolitems;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Italic extends ARE_ToolItem_Base {

    public ARE_ToolItem_Italic() {
        super("I");
    }

    /**
     * In this stub an empty selection does nothing; in ARE the checked button also styles text
     * typed next.
     */
    @Override
    protected void onAction(AREditText editText) {
        toggleOnSelection(editText, new SpanMatcher() {
            @Override
            public boolean matches(Object span) {
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
            }
        }, new SpanFactory() {
            @Override
            public Object create() {
                return new StyleSpan(Typeface.ITALIC);
            }
        });
    }
}

/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Aligns the selected paragraphs
 * to the centre (replacing another alignment).
 */
package com.chinalwb.are.styles.toolitems;

import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_AlignmentCenter extends ARE_ToolItem_Base {

    public ARE_ToolItem_AlignmentCenter() {
        // The stub's button shows this text label, where the library shows an icon button.
        super("Center");
    }

    @Override
    protected void onAction(AREditText editText) {
        Editable text = editText.getEditableText();
        int[] range = paragraphRange(editText);
        for (AlignmentSpan span : text.getSpans(range[0], range[1], AlignmentSpan.class)) {
            text.removeSpan(span);
        }
        if (range[0] < range[1]) {
            text.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), range[0], range[1],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}

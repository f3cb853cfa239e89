/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Inserts a horizontal rule,
 * written as a line of dashes, at the cursor.
 */
package com.chinalwb.are.styles.toolitems;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Hr extends ARE_ToolItem_Base {

    public ARE_ToolItem_Hr() {
        super("\u2014");
    }

    @Override
    protected void onAction(AREditText editText) {
        insertAtCursor(editText, "\n\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\n");
    }
}

/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Inserts "@" at the cursor, to
 * start a mention.
 */
package com.chinalwb.are.styles.toolitems;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_At extends ARE_ToolItem_Base {

    public ARE_ToolItem_At() {
        super("@");
    }

    @Override
    protected void onAction(AREditText editText) {
        insertAtCursor(editText, "@");
    }
}

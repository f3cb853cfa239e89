/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). A toolbar holding tool items
 * for one editor.
 */
package com.chinalwb.are.styles.toolbar;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolitems.IARE_ToolItem;

public interface IARE_Toolbar {

    void addToolbarItem(IARE_ToolItem toolItem);

    /** Called by AREditText.setToolbar; the items then act on this editor. */
    void setEditText(AREditText editText);
}

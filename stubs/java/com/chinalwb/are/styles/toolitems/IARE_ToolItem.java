/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). One tool of the toolbar: its
 * button, and the editor it acts on.
 */
package com.chinalwb.are.styles.toolitems;

import android.content.Context;
import android.view.View;

import com.chinalwb.are.AREditText;

public interface IARE_ToolItem {

    View getView(Context context);

    void setEditText(AREditText editText);
}

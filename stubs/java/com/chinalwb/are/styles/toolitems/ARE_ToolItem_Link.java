/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Toggles a link on the
 * selection; the selected text is the address ("http://" is put in front when it has no scheme).
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.URLSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Link extends ARE_ToolItem_Base {

    public ARE_ToolItem_Link() {
        super("Link");
    }

    @Override
    protected void onAction(AREditText editText) {
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        String selected = editText.getEditableText().subSequence(start, end).toString().trim();
        final String url = selected.contains("://") ? selected : "http://" + selected;
        toggleOnSelection(editText, new SpanMatcher() {
            @Override
            public boolean matches(Object span) {
                return span instanceof URLSpan;
            }
        }, new SpanFactory() {
            @Override
            public Object create() {
                return new URLSpan(url);
            }
        });
    }
}

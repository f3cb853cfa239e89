/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Numbers the selected
 * paragraphs: writes "1. ", "2. " .. in front of them, or takes such numbers away again when the
 * first one is numbered already.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.Editable;

import com.chinalwb.are.AREditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ARE_ToolItem_ListNumber extends ARE_ToolItem_Base {

    private static final Pattern NUMBER = Pattern.compile("^\\d+\\. ");

    public ARE_ToolItem_ListNumber() {
        super("1.");
    }

    @Override
    protected void onAction(AREditText editText) {
        Editable text = editText.getEditableText();
        int[] range = paragraphRange(editText);
        List<Integer> lineStarts = new ArrayList<>();
        for (int i = range[0]; i < range[1]; i++) {
            if (i == range[0] || text.charAt(i - 1) == '\n') {
                lineStarts.add(i);
            }
        }
        if (lineStarts.isEmpty()) {
            lineStarts.add(range[0]);
        }
        boolean remove = lineNumberLength(text, lineStarts.get(0)) > 0;
        // Last line first, so the earlier line starts stay valid.
        for (int k = lineStarts.size() - 1; k >= 0; k--) {
            int start = lineStarts.get(k);
            if (remove) {
                int length = lineNumberLength(text, start);
                if (length > 0) {
                    text.delete(start, start + length);
                }
            } else {
                text.insert(start, (k + 1) + ". ");
            }
        }
    }

    /** Length of a "12. " number at the start of the line, or 0. */
    private static int lineNumberLength(Editable text, int lineStart) {
        int lineEnd = lineStart;
        while (lineEnd < text.length() && text.charAt(lineEnd) != '\n') {
            lineEnd++;
        }
        Matcher m = NUMBER.matcher(text.subSequence(lineStart, lineEnd));
        return m.find() ? m.end() : 0;
    }
}

/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Shared part of the tool items:
 * a small text button that, when tapped, applies the item's action to the bound editor, plus
 * helpers that toggle a span over the selection or over the selected paragraphs.
 */
package com.chinalwb.are.styles.toolitems;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.chinalwb.are.AREditText;

import java.util.ArrayList;
import java.util.List;

public abstract class ARE_ToolItem_Base implements IARE_ToolItem {

    /** Tells which existing spans belong to this item. */
    protected interface SpanMatcher {
        boolean matches(Object span);
    }

    /** Makes a fresh span of this item's kind. */
    protected interface SpanFactory {
        Object create();
    }

    private final String mLabel;
    private AREditText mEditText;
    private View mView;

    protected ARE_ToolItem_Base(String label) {
        mLabel = label;
    }

    @Override
    public View getView(Context context) {
        if (mView == null) {
            TextView button = new TextView(context);
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (10 * density);
            button.setPadding(pad, pad, pad, pad);
            button.setText(mLabel);
            button.setClickable(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEditText != null) {
                        onAction(mEditText);
                    }
                }
            });
            mView = button;
        }
        return mView;
    }

    @Override
    public void setEditText(AREditText editText) {
        mEditText = editText;
    }

    public AREditText getEditText() {
        return mEditText;
    }

    /** What a tap does to the editor. */
    protected abstract void onAction(AREditText editText);

    /**
     * Removes this item's spans from the selection when there are any there, otherwise styles
     * the selection with a new span. An empty selection is left as it is.
     */
    protected static void toggleOnSelection(AREditText editText, SpanMatcher matcher, SpanFactory factory) {
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start < 0 || start == end) {
            return;
        }
        toggle(editText.getEditableText(), start, end, matcher, factory);
    }

    /** As toggleOnSelection, over the whole paragraphs the selection (or cursor) touches. */
    protected static void toggleOnParagraphs(AREditText editText, SpanMatcher matcher, SpanFactory factory) {
        Editable text = editText.getEditableText();
        int[] range = paragraphRange(editText);
        if (range[0] == range[1]) {
            return;
        }
        toggle(text, range[0], range[1], matcher, factory);
    }

    /** Start and end (after the line break, if any) of the paragraphs under the selection. */
    protected static int[] paragraphRange(AREditText editText) {
        Editable text = editText.getEditableText();
        int s = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int e = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        while (s > 0 && text.charAt(s - 1) != '\n') {
            s--;
        }
        while (e < text.length() && text.charAt(e) != '\n') {
            e++;
        }
        if (e < text.length()) {
            e++;
        }
        return new int[]{s, e};
    }

    private static void toggle(Editable text, int start, int end, SpanMatcher matcher, SpanFactory factory) {
        List<Object> found = new ArrayList<>();
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (matcher.matches(span) && text.getSpanStart(span) < end && text.getSpanEnd(span) > start) {
                found.add(span);
            }
        }
        if (found.isEmpty()) {
            text.setSpan(factory.create(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return;
        }
        // Remove over the range, keeping the parts of those spans outside it.
        for (Object span : found) {
            int s = text.getSpanStart(span);
            int e = text.getSpanEnd(span);
            text.removeSpan(span);
            if (s < start) {
                text.setSpan(factory.create(), s, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (e > end) {
                text.setSpan(factory.create(), end, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** Inserts text at the cursor (replacing a selection). */
    protected static void insertAtCursor(AREditText editText, CharSequence insert) {
        Editable text = editText.getEditableText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        text.replace(start, end, insert);
    }
}

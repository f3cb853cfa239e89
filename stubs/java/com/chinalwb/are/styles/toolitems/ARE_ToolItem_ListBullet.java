/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Toggles bullets on the
 * selected paragraphs.
 */
package com.chinalwb.are.styles.toolitems;

import android.text.style.BulletSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_ListBullet extends ARE_ToolItem_Base {

    public ARE_ToolItem_ListBullet() {
        super("\u2022");
    }

    @Override
    protected void onAction(AREditText editText) {
        toggleOnParagraphs(editText, new SpanMatcher() {
            @Override
            public boolean matches(Object span) {
                return span instanceof BulletSpan;
            }
        }, new SpanFactory() {
            @Override
            public Object create() {
                return new BulletSpan();
            }
        });
    }
}

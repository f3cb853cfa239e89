/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). The default toolbar: a
 * horizontally scrolling row (a LinearLayout inside this HorizontalScrollView) with one button per
 * tool item.
 */
package com.chinalwb.are.styles.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolitems.IARE_ToolItem;

import java.util.ArrayList;
import java.util.List;

public class ARE_ToolbarDefault extends HorizontalScrollView implements IARE_Toolbar {

    private final LinearLayout mContainer;
    private final List<IARE_ToolItem> mItems = new ArrayList<>();
    private AREditText mEditText;

    public ARE_ToolbarDefault(Context context) {
        this(context, null);
    }

    public ARE_ToolbarDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addToolbarItem(IARE_ToolItem toolItem) {
        mItems.add(toolItem);
        toolItem.setEditText(mEditText);
        mContainer.addView(toolItem.getView(getContext()));
    }

    @Override
    public void setEditText(AREditText editText) {
        mEditText = editText;
        for (IARE_ToolItem item : mItems) {
            item.setEditText(editText);
        }
    }
}

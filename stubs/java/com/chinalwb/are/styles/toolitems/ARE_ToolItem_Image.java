/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). The image tool: a tap asks the
 * system for an image (ACTION_GET_CONTENT, request code ARE_Style_Image.REQUEST_CODE) when the
 * editor sits in an Activity; the app handles the result and inserts through getStyle().
 */
package com.chinalwb.are.styles.toolitems;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;

public class ARE_ToolItem_Image extends ARE_ToolItem_Base {

    private ARE_Style_Image mStyle;

    public ARE_ToolItem_Image() {
        super("Image");
    }

    public ARE_Style_Image getStyle() {
        if (mStyle == null) {
            mStyle = new ARE_Style_Image(this);
        }
        return mStyle;
    }

    @Override
    protected void onAction(AREditText editText) {
        Context context = editText.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, ARE_Style_Image.REQUEST_CODE);
        }
    }
}

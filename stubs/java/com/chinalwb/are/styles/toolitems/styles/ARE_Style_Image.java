/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). Puts an image into the editor
 * at the cursor as an AreImageSpan whose source (the path, content URI or URL) is what the HTML
 * export writes in <img src>. A local file is shown scaled to the editor width; other sources show
 * a plain grey box.
 */
package com.chinalwb.are.styles.toolitems.styles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image;

import java.io.InputStream;

public class ARE_Style_Image {

    /** Request code of the image pick started by the image tool. */
    public static int REQUEST_CODE = 1001;

    private final ARE_ToolItem_Image mToolItem;

    public ARE_Style_Image(ARE_ToolItem_Image toolItem) {
        mToolItem = toolItem;
    }

    public void insertImage(Object source, AreImageSpan.ImageType type) {
        AREditText editText = mToolItem.getEditText();
        if (editText == null || source == null) {
            return;
        }
        String src = source.toString();
        Drawable drawable = null;
        // Only local URIs are decoded in this stub, so a URL always gets the grey box, whereas the
        // ARE library also loads and shows web images.
        if (type == AreImageSpan.ImageType.URI) {
            drawable = loadLocal(editText, src);
        }
        float density = editText.getResources().getDisplayMetrics().density;
        if (drawable == null) {
            drawable = new ColorDrawable(Color.LTGRAY);
            drawable.setBounds(0, 0, (int) (160 * density), (int) (120 * density));
        }
        SpannableStringBuilder image = new SpannableStringBuilder("\uFFFC");
        image.setSpan(new AreImageSpan(drawable, src), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = editText.getEditableText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        text.replace(start, end, image);
    }

    private static Drawable loadLocal(AREditText editText, String src) {
        Bitmap bitmap = null;
        try {
            if (src.startsWith("content:") || src.startsWith("file:")) {
                InputStream in = editText.getContext().getContentResolver().openInputStream(Uri.parse(src));
                if (in != null) {
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                }
            } else {
                bitmap = BitmapFactory.decodeFile(src);
            }
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(editText.getResources(), bitmap);
        int maxWidth = editText.getWidth() - editText.getPaddingLeft() - editText.getPaddingRight();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (maxWidth > 0 && w > maxWidth) {
            h = h * maxWidth / w;
            w = maxWidth;
        }
        drawable.setBounds(0, 0, w, h);
        return drawable;
    }
}

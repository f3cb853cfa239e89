/*
 * A modal busy indicator: a centred dialog with no title, a transparent background and no dimming,
 * showing one image that turns a full circle every 1.5 seconds while shown. show starts a fresh,
 * endless, linear rotation about the image centre once the dialog is up. dismiss stops it before
 * closing. The user cannot cancel it, so code that shows it must dismiss it. The tests' settle
 * helper waits until no instance is showing.
 */
package com.dalbenia.bharathi.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TransparentProgressDialog extends Dialog {

    private ImageView mImageView;

    public TransparentProgressDialog(Context context, int resourceIdOfImage) {
        super(context);
        // Must come before setContentView, since requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
        // Back presses and outside taps do not close it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mImageView = new ImageView(context);
        mImageView.setImageResource(resourceIdOfImage);
        layout.addView(mImageView, params);
        // The same wrap-content params size both the image and the root layout.
        setContentView(layout, params);
    }

    @Override
    public void show() {
        super.show();
        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1500);
        mImageView.startAnimation(animation);
    }

    @Override
    public void dismiss() {
        // The endless animation is stopped before the dialog goes away.
        mImageView.clearAnimation();
        super.dismiss();
    }
}

/*
 * Blurs an image loaded through Picasso with a box blur done in two passes: the rows first, then
 * the columns of that row result. Each pass keeps a running per-channel sum over a window of 2r+1
 * pixels, so the work per pixel does not grow with the radius. Past the image edges, the nearest
 * edge pixel is repeated. The source is recycled and a new ARGB_8888 bitmap is returned.
 */
package com.dalbenia.bharathi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] horizontal = new int[width * height];
        // Row pass: each line is a row of length width, neighbours are 1 apart, and rows start
        // width apart.
        boxBlur(pixels, horizontal, width, height, 1, width);
        int[] blurred = new int[width * height];
        // Column pass over the row result: lines are columns of length height, neighbours are
        // width apart, and columns start 1 apart.
        boxBlur(horizontal, blurred, height, width, width, 1);

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(blurred, 0, width, 0, 0, width, height);
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    private void boxBlur(int[] in, int[] out, int lineLength, int lineCount, int step, int lineStep) {
        // A radius below 1 counts as 1, so the window is always at least 3 pixels; radius 0 gives
        // r=1 and count 3.
        int r = Math.max(1, radius);
        for (int line = 0; line < lineCount; line++) {
            int start = line * lineStep;
            int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
            // Seeds the sum for output pixel 0 with positions -r..r; negative positions repeat
            // pixel 0.
            for (int k = -r; k <= r; k++) {
                int pixel = in[start + clampIndex(k, lineLength) * step];
                sumA += Color.alpha(pixel);
                sumR += Color.red(pixel);
                sumG += Color.green(pixel);
                sumB += Color.blue(pixel);
            }
            int count = 2 * r + 1;
            for (int i = 0; i < lineLength; i++) {
                // After pixel i is written, the window slides by dropping i-r and adding i+r+1, so
                // the sum then covers i+1-r..i+1+r. Integer division truncates.
                out[start + i * step] = Color.argb(sumA / count, sumR / count, sumG / count, sumB / count);
                int removed = in[start + clampIndex(i - r, lineLength) * step];
                int added = in[start + clampIndex(i + r + 1, lineLength) * step];
                sumA += Color.alpha(added) - Color.alpha(removed);
                sumR += Color.red(added) - Color.red(removed);
                sumG += Color.green(added) - Color.green(removed);
                sumB += Color.blue(added) - Color.blue(removed);
            }
        }
    }

    private static int clampIndex(int index, int length) {
        if (index < 0) {
            return 0;
        }
        // An index past the end maps to the last pixel: with length 5, index 7 gives 4.
        return Math.min(index, length - 1);
    }

    @Override
    public String key() {
        // The radius is part of the key, so Picasso caches each radius separately.
        return "blur(radius=" + radius + ")";
    }
}

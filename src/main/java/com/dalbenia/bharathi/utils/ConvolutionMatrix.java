/*
 * Applies a 3x3 kernel to the RGB channels of a bitmap. Each inner pixel becomes the weighted sum
 * of its 3x3 neighbourhood, divided by Factor, plus Offset, then clamped to 0..255; alpha is kept.
 * The caller creates the matrix, fills it through applyConfig and sets Factor and Offset before
 * calling computeConvolution3x3. Also rounds a numeric string to two decimals.
 */
package com.dalbenia.bharathi.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ConvolutionMatrix {

    public static final int SIZE = 3;

    /**
     * Matrix[i][j] weights the neighbour at column offset i-1 and row offset j-1.
     */
    public double[][] Matrix;
    public double Factor = 1;
    public double Offset = 0;

    public ConvolutionMatrix(int size) {
        Matrix = new double[size][size];
    }

    public void applyConfig(double[][] config) {
        // Copies only the overlapping part: a larger config is cut, and a smaller one leaves the
        // other entries as they were.
        for (int x = 0; x < config.length && x < Matrix.length; ++x) {
            for (int y = 0; y < config[x].length && y < Matrix[x].length; ++y) {
                Matrix[x][y] = config[x][y];
            }
        }
    }

    public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap.Config config = src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(width, height, config);
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        // Reads come from the untouched pixels, and the one-pixel border is output unchanged.
        int[] output = pixels.clone();
        // A Factor of 0 is treated as 1, so there is no division by zero.
        double factor = matrix.Factor != 0 ? matrix.Factor : 1;

        // Skipping the first and last row and column keeps every neighbour index in range; an
        // image 2 pixels wide or high comes back unchanged.
        for (int y = 1; y < height - 1; ++y) {
            for (int x = 1; x < width - 1; ++x) {
                double sumR = 0;
                double sumG = 0;
                double sumB = 0;
                for (int i = 0; i < SIZE; ++i) {
                    for (int j = 0; j < SIZE; ++j) {
                        int pixel = pixels[(y + j - 1) * width + (x + i - 1)];
                        sumR += Color.red(pixel) * matrix.Matrix[i][j];
                        sumG += Color.green(pixel) * matrix.Matrix[i][j];
                        sumB += Color.blue(pixel) * matrix.Matrix[i][j];
                    }
                }
                int a = Color.alpha(pixels[y * width + x]);
                // For example, all weights 1 with Factor 9 averages the neighbours: nine reds of
                // 200 sum to 1800, and 1800/9 gives 200. The cast truncates toward zero before
                // clamping.
                int r = clamp((int) (sumR / factor + matrix.Offset));
                int g = clamp((int) (sumG / factor + matrix.Offset));
                int b = clamp((int) (sumB / factor + matrix.Offset));
                output[y * width + x] = Color.argb(a, r, g, b);
            }
        }
        result.setPixels(output, 0, width, 0, 0, width, height);
        return result;
    }

    public static String roundBalance(String balance) {
        // HALF_UP turns "2.345" into "2.35"; text that is not a number throws
        // NumberFormatException.
        return new BigDecimal(balance.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int clamp(int value) {
        if (value < 0) {
            return 0;
        }
        return Math.min(value, 255);
    }
}

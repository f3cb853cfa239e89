/*
 * Reads the student's name, class, section and enrolment code from shared preferences and draws
 * the code twice with ZXing's MultiFormatWriter through encode. One copy is a square QR image and
 * the other a Code 128 strip as wide as the screen. When the code has no value, a message replaces
 * it and both images are hidden.
 */
package com.dalbenia.bharathi.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the current student's enrolment code as a QR code and as a Code 128 bar code, with the
 * student's name and class, so it can be scanned at the school.
 */
public class StudentQRAndBarCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_qr_and_bar_code);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("QR Code");
        }
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Student QR Code Screen", null);

        SharedPreferences mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        // A missing key gives an empty string, so the name and class lines may read just " >> "
        // but still render.
        String name = mSharedPref.getString("Name", "");
        String className = mSharedPref.getString("Class", "");
        String section = mSharedPref.getString("SectionNameKey", "");
        String enrollmentCode = mSharedPref.getString("EnrollmentCode", "");

        TextView txvName = (TextView) findViewById(R.id.txv_name);
        TextView txvClass = (TextView) findViewById(R.id.txv_class);
        TextView txvCode = (TextView) findViewById(R.id.txv_code);
        ImageView qrCode = (ImageView) findViewById(R.id.img_qr_code);
        ImageView barCode = (ImageView) findViewById(R.id.img_bar_code);

        txvName.setText(name);
        txvClass.setText(className + " >> " + section);

        if (Utility.isStringHasValue(enrollmentCode)) {
            txvCode.setText(enrollmentCode);
            // The side is 220 density-independent pixels turned into real pixels; at density 2.0
            // that is (int)(220 × 2.0) = 440, giving a 440 × 440 request.
            int size = (int) (220 * getResources().getDisplayMetrics().density);
            Bitmap qrBitmap = encode(enrollmentCode, BarcodeFormat.QR_CODE, size, size);
            // encode returns null when ZXing rejects the input, so the image view then keeps
            // whatever the layout gives it.
            if (qrBitmap != null) {
                qrCode.setImageBitmap(qrBitmap);
            }
            // Full screen width by 100 dp tall; on a 1080-pixel-wide screen at density 3.0 the
            // request is 1080 × 300.
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = (int) (100 * getResources().getDisplayMetrics().density);
            Bitmap barBitmap = encode(enrollmentCode, BarcodeFormat.CODE_128, width, height);
            if (barBitmap != null) {
                barCode.setImageBitmap(barBitmap);
            }
        } else {
            txvCode.setText("Enrollment code is not available");
            qrCode.setVisibility(View.GONE);
            barCode.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the BitMatrix into a row-major ARGB pixel array, where module (x, y) lands at index y
     * × width + x. The bitmap is sized from the matrix rather than the requested width and height,
     * so it matches whatever ZXing returns.
     */
    private Bitmap encode(String value, BarcodeFormat format, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII codes be encoded, and a margin of 1 keeps the quiet zone narrow
            // so the symbol fills more of the image.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new MultiFormatWriter().encode(value, format, width, height, hints);
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            int[] pixels = new int[matrixWidth * matrixHeight];
            for (int y = 0; y < matrixHeight; y++) {
                int offset = y * matrixWidth;
                for (int x = 0; x < matrixWidth; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.dalbenia.bharathi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Reads a school code for the login screen. The code is typed or pasted in, and it goes back as
 * the parcelable extra "ScanValue", a Barcode whose displayValue and rawValue hold the text. The
 * result code is CommonStatusCodes.SUCCESS, which LoginActivity checks for; leaving with back
 * returns no data.
 */
public class MCBScannerActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mScanValue;
    private Button mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcb_scanner);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Scan Code");
        }
        mScanValue = (EditText) findViewById(R.id.edt_scan_value);
        mDone = (Button) findViewById(R.id.btn_done);
        mDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mDone) {
            String value = mScanValue.getText().toString().trim();
            if (value.length() > 0) {
                Barcode barcode = new Barcode();
                barcode.format = Barcode.QR_CODE;
                barcode.valueFormat = value.startsWith("http") ? Barcode.URL : Barcode.TEXT;
                barcode.rawValue = value;
                barcode.displayValue = value;
                Intent data = new Intent();
                data.putExtra("ScanValue", barcode);
                setResult(CommonStatusCodes.SUCCESS, data);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Enter the code", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

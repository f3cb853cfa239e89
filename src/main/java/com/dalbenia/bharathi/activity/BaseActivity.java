package com.dalbenia.bharathi.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dalbenia.bharathi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Common parent of the navigation screen and the detail screens that download attachments. It asks
 * for the storage permissions those downloads need; subclasses call getMultiplePermissions from
 * onCreate on API 23 and above.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 123;

    /**
     * Requests the storage permissions that are not granted yet. From API 33 on, files of the app's
     * own folders need no permission, so nothing is asked there.
     */
    protected void getMultiplePermissions() {
        List<String> permissionsList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT < 33) {
            addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT <= 28) {
                addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (permissionsList.size() > 0 && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    private void addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Go to settings-->Apps-->" + getResources().getString(R.string.app_name) + " and enable permissions", Toast.LENGTH_LONG).show();
                    break;
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

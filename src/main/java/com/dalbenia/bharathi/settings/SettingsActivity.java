/*
 * Sets up the settings screen: it applies the saved bar colours, shows an up arrow and the title,
 * and adds SettingsFragment under a tag on first creation only. Picker callbacks find the fragment
 * again by that same tag and forward to it, so the tag used in onCreate and the one used in the
 * lookup must stay equal.
 */
package com.dalbenia.bharathi.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.fragment.SettingsFragment;
import com.dalbenia.bharathi.utils.Constants;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

/**
 * Hosts SettingsFragment. The fragment opens the colour picker with this activity, and the picker
 * reports to its activity, so the results are passed on to the fragment here; a newly chosen
 * colour is applied to this screen's bars at once.
 */
public class SettingsActivity extends AppCompatActivity implements ColorPickerDialogListener {

    /**
     * The fragment is added and later looked up under this one tag.
     */
    private static final String TAG_SETTINGS = "Settings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Settings");
        }
        // After recreation the fragment manager restores the fragment itself; adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment(), TAG_SETTINGS)
                    .commit();
        }
    }

    private SettingsFragment getSettingsFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_SETTINGS);
        // Null when the fragment is absent or of another type, so the callbacks then forward
        // nothing.
        return fragment instanceof SettingsFragment ? (SettingsFragment) fragment : null;
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        SettingsFragment fragment = getSettingsFragment();
        if (fragment != null) {
            fragment.onColorSelected(dialogId, color);
        }
        // Runs after forwarding, so setAppTheme reads back any colour saved by the fragment.
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        SettingsFragment fragment = getSettingsFragment();
        if (fragment != null) {
            fragment.onDialogDismissed(dialogId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives with this id.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

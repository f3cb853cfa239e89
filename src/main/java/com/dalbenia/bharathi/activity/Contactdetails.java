/*
 * Shows a fixed screen of school and transport contact numbers, with an up arrow that acts as
 * back.
 */
package com.dalbenia.bharathi.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;

public class Contactdetails extends AppCompatActivity{


    private TextView schoolContactTextView, transportContactTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and action bar are set up before setContentView; both go through
        // getSupportActionBar, which must be non-null here.
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar();
        getSupportActionBar().setTitle("Contact Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.contactdetails);

        schoolContactTextView =(TextView) findViewById(R.id.school_contact);
        transportContactTextView =(TextView) findViewById(R.id.transport_contact);

        // The numbers are set in code, so they replace any text the layout gives these views.
        schoolContactTextView.setText("9000000001  9000000002");
        transportContactTextView.setText("90000 00003");

    }

    /**
     * The up arrow in the action bar goes back; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

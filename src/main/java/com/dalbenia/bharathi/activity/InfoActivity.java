package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * About screen: the school and branch of the current student, the app name and version, and links
 * to the privacy policy and the app's store page.
 */
public class InfoActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private SharedPreferences mSharedPref;
    private TextView mPrivacy, mRateApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        context = getApplicationContext();
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("About");
        }
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Info Screen", null);

        ImageView logo = (ImageView) findViewById(R.id.img_logo);
        TextView schoolName = (TextView) findViewById(R.id.txv_school_name);
        TextView branchName = (TextView) findViewById(R.id.txv_branch_name);
        TextView appName = (TextView) findViewById(R.id.txv_app_name);
        TextView version = (TextView) findViewById(R.id.txv_version);
        mPrivacy = (TextView) findViewById(R.id.txv_privacy);
        mRateApp = (TextView) findViewById(R.id.txv_rate_app);

        String organisationName = mSharedPref.getString("OrganisationNameKey", "");
        String branch = mSharedPref.getString("branchnameKey", "");
        String branchLogo = mSharedPref.getString("BranchLogo", "");
        if (!Utility.isStringHasValue(branchLogo)) {
            branchLogo = mSharedPref.getString("schoolLogoURLKey", "");
        }

        schoolName.setText(Utility.isStringHasValue(organisationName) ? organisationName : "");
        branchName.setText(Utility.isStringHasValue(branch) ? branch : "");
        appName.setText(getResources().getString(R.string.app_name));
        version.setText("Version " + Constants.getAppCurrentVersion(context));

        if (Utility.isStringHasValue(branchLogo)) {
            Glide.with(this).load(branchLogo).into(logo);
        } else {
            logo.setImageResource(R.mipmap.ic_launcher);
        }

        mPrivacy.setOnClickListener(this);
        mRateApp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mPrivacy) {
            Intent intent = new Intent(InfoActivity.this, WebViewActivity.class);
            intent.putExtra("URL", getResources().getString(R.string.mcb_privacy_url));
            intent.putExtra("Title", "Privacy Policy");
            startActivity(intent);
        } else if (view == mRateApp) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.playstore_url) + getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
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

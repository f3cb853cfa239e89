package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;

/**
 * One library record, opened from a row of LibraryClassFragment. Everything shown comes from the
 * extras: "BookTitle", "Author", "BookStatus", "IssueDate", "ReturnDate" and "AccessNumber". A
 * missing, empty or "null" value shows as "--".
 */
public class DetailLibraryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_library);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Library");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Typeface fontMuseo = Typeface.createFromAsset(getAssets(), "museo_sans_500.ttf");
        TextView bookTitle = findViewById(R.id.txv_book_title);
        TextView author = findViewById(R.id.txv_author);
        TextView accessNumber = findViewById(R.id.txv_access_number);
        TextView bookStatus = findViewById(R.id.txv_book_status);
        TextView issueDate = findViewById(R.id.txv_issue_date);
        TextView returnDate = findViewById(R.id.txv_return_date);
        bookTitle.setTypeface(fontMuseo, Typeface.BOLD);
        author.setTypeface(fontMuseo);
        accessNumber.setTypeface(fontMuseo);
        bookStatus.setTypeface(fontMuseo);
        issueDate.setTypeface(fontMuseo);
        returnDate.setTypeface(fontMuseo);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        bookTitle.setText(Html.fromHtml(valueOf(extras.getString("BookTitle"))));
        author.setText(Html.fromHtml(valueOf(extras.getString("Author"))));
        accessNumber.setText(Html.fromHtml("<b>Access Number : </b>" + valueOf(extras.getString("AccessNumber"))));
        bookStatus.setText(Html.fromHtml("<b>Status : </b>" + valueOf(extras.getString("BookStatus"))));
        issueDate.setText(Html.fromHtml("<b>Issue Date : </b>" + valueOf(extras.getString("IssueDate"))));
        returnDate.setText(Html.fromHtml("<b>Return Date : </b>" + valueOf(extras.getString("ReturnDate"))));
    }

    private String valueOf(String value) {
        if (value != null && value.length() > 0 && !value.equalsIgnoreCase("null")) {
            return value;
        }
        return "--";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_DETAIL_LIBRARY", bundle);
    }
}

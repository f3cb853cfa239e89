/*
 * Lets the user choose a one-to-five star rating and write a review, then posts both to the server
 * along with contact details read from shared preferences. onCreate applies the theme and calls
 * initialisations, which links the rating bar to a status label and the submit button to onClick.
 * onClick checks the input, saveReviewAndRating checks connectivity, and saveStudentReviewRatings
 * builds the form map and enqueues the Retrofit call. The progress dialog field is shared by the
 * request start, both callbacks and onStop, and each of them checks whether it is showing before
 * showing or dismissing it.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewAndRatingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * activity is used wherever a window is needed (dialogs, the spinner), while context is the
     * application context used for resources, preferences, the network check and the API client.
     */
    private Activity activity;

    private Context context;
    private TransparentProgressDialog mProgressbar;
    private RatingBar mRating;
    private TextView mRatingStatus;
    private EditText mReview;
    private Button mSubmit;
    private Call<String> mCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_rating);
        Constants.setAppTheme(getApplicationContext(),getWindow(),getSupportActionBar());
        getSupportActionBar().setTitle("Rating And Review");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        activity = this;
        context = getApplicationContext();

        initialisations();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate acts like the back key and closes this screen.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initialisations() {

        // The spinner is built with the Activity rather than the application context because a
        // dialog must be attached to this screen's window.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mReview = (EditText) findViewById(R.id.edt_review);
        mRating = (RatingBar) findViewById(R.id.rating_bar);
        mRatingStatus = (TextView)findViewById(R.id.txv_rating_status);
        mSubmit = (Button) findViewById(R.id.btn_submit);


        mRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates, so a half-star value such as 4.5 becomes 4 and shows Very
                // Good. A value below 1 matches no branch and leaves the label and colour as they
                // were.
                int status = (int)rating;
                if(status==5){
                    mRatingStatus.setText("Excellent");
                    mRatingStatus.setTextColor(context.getResources().getColor(R.color.color1));
                }else if(status==4){
                    mRatingStatus.setText("Very Good");
                    mRatingStatus.setTextColor(context.getResources().getColor(R.color.mcb_blue));
                }else if(status==3){
                    mRatingStatus.setText("Good");
                    mRatingStatus.setTextColor(context.getResources().getColor(R.color.otp_color));
                }else if(status==2){
                    mRatingStatus.setText("Average");
                    mRatingStatus.setTextColor(context.getResources().getColor(R.color.color6));
                }else if(status==1){
                    mRatingStatus.setText("Bad");
                    mRatingStatus.setTextColor(context.getResources().getColor(R.color.mcb_red));
                }
            }
        });
        // This runs after the listener is attached, so the change from 0 to 5 fires it and the
        // screen opens with five stars and the Excellent label.
        mRating.setRating(5);
        mSubmit.setOnClickListener(this);


    }


    @Override
    public void onClick(View view) {

        // The review is checked before the rating, so an empty review is reported even when no
        // stars are set. Only the length is tested, so text made only of spaces passes.
        String review = mReview.getText().toString();
        int rating = (int) mRating.getRating();
        if (review.length() > 0) {
            if (rating > 0) {
                saveReviewAndRating(review, rating);

            } else {
                Utility.showInfoDialog(activity, "Please select rating");

            }
        } else {
            Utility.showInfoDialog(activity, "Please enter review");

        }


    }

    private void saveReviewAndRating(String review, int rating) {
        // With no connection nothing is sent and the form keeps its contents for another try.
        if (Utility.hasNetworkConnection(context)) {
            saveStudentReviewRatings(review, rating);

        } else {
            Utility.showInfoDialog(activity, "Please check your internet connection");

        }
    }

    private void saveStudentReviewRatings(final String review, int rating) {

        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        SharedPreferences sp = Utility.getSharedPrefs(context);

        // Missing organisation and branch ids fall back to "0" and the other fields to an empty
        // string, so no value put in the map below comes from a null default.
        String mOrganisationId = sp.getString("orgnizationIdKey", "0");
        String mBranchId = sp.getString("BranchIdKey", "0");
        String mName = sp.getString("Name", "");
        String mFatherPhone = sp.getString("Father_phone", "");
        String mMotherPhone = sp.getString("Mother_phone", "");
        String mFatherEmail = sp.getString("Father_email_id", "");
        String mMotherEmail = sp.getString("Mother_email_id", "");
        String mPhone, mEmail;
        // The father's phone is used unless it is null, empty or the literal text null. For
        // example, Father_phone = "null" sends Mother_phone instead. The mother's value is
        // passed on without these checks.
        if (mFatherPhone == null || mFatherPhone.length() == 0 || mFatherPhone.equalsIgnoreCase("null")) {
            mPhone = mMotherPhone;
        } else {
            mPhone = mFatherPhone;
        }
        if (mFatherEmail == null || mFatherEmail.length() == 0 || mFatherEmail.equalsIgnoreCase("null")) {
            mEmail = mMotherEmail;
        } else {
            mEmail = mFatherEmail;
        }

        // These keys are the form field names sent through SaveStudentReviewRatings. The rating
        // goes as its integer string, so four stars is sent as "4".
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("OrganisationID", mOrganisationId);
        hashMap.put("BranchID", mBranchId);
        hashMap.put("RatingGivenByName", mName);
        hashMap.put("Phone", mPhone);
        hashMap.put("Email", mEmail);
        hashMap.put("comments", review);
        hashMap.put("rating", String.valueOf(rating));
        hashMap.put("apikey", Utility.getSchoolApiKey(context));

        Call<String> call = ApiClient.getClient1(getApplicationContext())
                .create(ApiInterface.class).SaveStudentReviewRatings(hashMap);
        mCall = call;

        // The request runs asynchronously and Retrofit delivers these callbacks on the main
        // thread, so they can touch views and dialogs directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    String message = response.body();

                    // The server's reply text is shown as it is, in a dialog that cannot be
                    // cancelled, so the screen closes only when the user presses the button.
                    new AlertDialog.Builder(activity)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            dialog.cancel();

                                            finish();
                                        }
                                    })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();

                } else {
                    // An empty body and a network failure both end in Utility.showAlertDialog, and
                    // the screen stays open so the user can submit again.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                if (call.isCanceled())
                    return;

                Utility.showAlertDialog(activity);

            }
        });


    }

    @Override
    protected void onStop() {
        // Dismissing here stops the spinner from outliving the visible screen. A callback that
        // arrives later finds it not showing and skips the dismiss.
        if (mProgressbar != null) if (mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mCall != null)
            mCall.cancel();
        super.onDestroy();
    }
}

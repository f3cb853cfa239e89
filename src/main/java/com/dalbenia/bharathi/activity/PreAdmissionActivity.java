/*
 * Shows the pre-admission home screen: a looping banner pager, a greeting based on the time of
 * day, the enquirer's saved name and mobile number, and cards that open announcement lists or
 * check enquiry status. onCreate sets up analytics, the font and the progress dialog. It then
 * calls initializations, which wires the views and starts a Timer whose background thread posts
 * page changes to the main thread until onDestroy cancels it. onClick routes each tapped view. The
 * enquiry path runs GetEnquiries, which looks up the saved mobile number through
 * SoapObjectProvider and opens either the details screen or the enquiry form, depending on whether
 * the returned JSON array has entries. Logout clears the saved enquiry keys and returns to the
 * login screen.
 */
package com.dalbenia.bharathi.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.ksoap2.serialization.SoapObject;

public class PreAdmissionActivity extends AppCompatActivity implements View.OnClickListener {
    Typeface typeface;
    TextView mWelcome, mName, mMobile, mAnnouncements, mNewsLetters, mPhotoGallery, mEnquiry, mApplication, mRegistration;
    CardView mNewsLettersCV, mPhotoGalleryCV, mAnnouncementsCV, mEnquiryCV, mApplicationCV, mRegistrationCV;
    private TransparentProgressDialog mProgressbar;
    ImageView facebook, blog, youtube, logout;
    private CirclePageIndicator mIndicator;
    private ViewPager pager;
    /**
     * Drawable IDs shown by the banner pager; its length is both the adapter's page count and the
     * point where currentPage wraps.
     */
    int [] bannerImagesList = new int[]{
            R.drawable.banner_a,
            R.drawable.banner_b,
            R.drawable.banner_c
    };
    /**
     * Index of the next banner page the auto-scroll will show; only the Update runnable, running
     * on the main thread, changes it.
     */
    int currentPage = 0;
    Timer timer;
    /**
     * Wait before the first auto-scroll and the gap between later ones, in milliseconds: the first
     * page change comes after 0.5 s, then one every 3 s.
     */
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    /**
     * Shared with GetEnquiries, which logs the Pre_Admission event through it, so it must be set
     * here in onCreate before any enquiry task finishes.
     */
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_admission);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        // Created once and then shown and dismissed by GetEnquiries around each network call.
        mProgressbar = new TransparentProgressDialog(PreAdmissionActivity.this, R.drawable.spinner_loading_imag);
        initializations();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name to analytics on every resume, so coming back from a child screen
        // is counted again.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Pre Admissions Screen", null);
    }

    @Override
    protected void onDestroy() {
        // Without the cancel, the Timer's thread would keep posting banner changes after the
        // activity is gone; timer is assigned in initializations, so it is null only if that never
        // ran.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initializations() {
        mWelcome = (TextView) findViewById(R.id.txv_welcome);
        mName = (TextView) findViewById(R.id.txv_name);
        mMobile = (TextView) findViewById(R.id.txv_mobile);

        mAnnouncements = (TextView) findViewById(R.id.txv_announcements);
        mNewsLetters = (TextView) findViewById(R.id.txv_news_letters);
        mPhotoGallery = (TextView) findViewById(R.id.txv_photo_gallery);

        mEnquiry = (TextView) findViewById(R.id.txv_enquiry);
        mApplication = (TextView) findViewById(R.id.txv_application);
        mRegistration = (TextView) findViewById(R.id.txv_registration);

        pager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        // The application context is enough here because the adapter uses it only to get a
        // LayoutInflater.
        BannerAdapter adapter = new BannerAdapter(getApplicationContext(), bannerImagesList);
        pager.setAdapter(adapter);
        // The indicator takes its page count from the pager, so the adapter is set first.
        mIndicator.setViewPager(pager);
        // Created on the main thread, so posts from the Timer thread run Update on the UI thread,
        // where the pager may be changed.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps before showing: with three banners, currentPage goes 0, 1, 2, then reaches
                // 3 and is reset to 0, so the pager cycles back to the first page.
                if (currentPage == bannerImagesList.length) {
                    currentPage = 0;
                }
                // The post-increment shows the current index and keeps the next one for the
                // following tick.
                pager.setCurrentItem(currentPage++, true);
            }
        };

        // The timer keeps posting Update until it is cancelled in onDestroy.
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);


        facebook = (ImageView) findViewById(R.id.facebook);
        blog = (ImageView) findViewById(R.id.blog);
        youtube = (ImageView) findViewById(R.id.youtube);
        logout = (ImageView) findViewById(R.id.img_logout);

        mWelcome.setTypeface(typeface, Typeface.BOLD);
        mName.setTypeface(typeface, Typeface.BOLD);
        mMobile.setTypeface(typeface);
        mAnnouncements.setTypeface(typeface);
        mNewsLetters.setTypeface(typeface);
        mPhotoGallery.setTypeface(typeface);
        mEnquiry.setTypeface(typeface);
        mApplication.setTypeface(typeface);
        mRegistration.setTypeface(typeface);

        // The same keys are removed on logout and read again by GetEnquiries; absent keys give
        // empty strings, so the label then reads just "Mobile No: ".
        SharedPreferences preferences = getSharedPreferences("", MODE_PRIVATE);
        String name = preferences.getString("EnquiryName", "");
        String mobile = preferences.getString("EnquiryMobileNo", "");
        mName.setText(name);
        mMobile.setText("Mobile No: " + mobile);


        mNewsLettersCV = (CardView) findViewById(R.id.cv_news_letters);
        mPhotoGalleryCV = (CardView) findViewById(R.id.cv_photo_gallery);
        mAnnouncementsCV = (CardView) findViewById(R.id.cv_announcements);
        mEnquiryCV = (CardView) findViewById(R.id.cv_enquiry);
        mApplicationCV = (CardView) findViewById(R.id.cv_application);
        mRegistrationCV = (CardView) findViewById(R.id.cv_registration);
        // Hidden, so of the three cards that reach onClick's final branch, only the enquiry card
        // can be tapped here.
        mApplicationCV.setVisibility(View.GONE);
        mRegistrationCV.setVisibility(View.GONE);

        mNewsLettersCV.setOnClickListener(this);
        mPhotoGalleryCV.setOnClickListener(this);
        mAnnouncementsCV.setOnClickListener(this);
        mEnquiryCV.setOnClickListener(this);
        mApplicationCV.setOnClickListener(this);
        mRegistrationCV.setOnClickListener(this);
        facebook.setOnClickListener(this);
        blog.setOnClickListener(this);
        youtube.setOnClickListener(this);
        logout.setOnClickListener(this);

        // Hours 0 to 23 map to four greetings with no gap: 0-11 morning, 12-15 afternoon, 16-20
        // evening, 21-23 night; for example, 15:59 gives Good Afternoon and 16:00 gives Good
        // Evening.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if ((hour >= 0) && (hour < 12)) {
            mWelcome.setText("Good Morning");
        } else if ((hour >= 12) && (hour < 16)) {
            mWelcome.setText("Good Afternoon");
        } else if ((hour >= 16) && (hour < 21)) {
            mWelcome.setText("Good Evening");
        } else if ((hour >= 21) && (hour < 24)) {
            mWelcome.setText("Good Night");
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initializations; anything
        // unmatched (the enquiry, application or registration card) falls to the final branch.
        if (v == facebook) {
            // If no installed app can open this URL, the exception is only logged and the screen
            // stays as it is.
            try
            {
                Uri facebookUri = Uri.parse("https://www.facebook.com/sampleschoolpage/");
                startActivity(new Intent(Intent.ACTION_VIEW, facebookUri));
            }
            catch(ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
        } else if (v == blog) {
            Uri uri = Uri.parse("https://in.linkedin.com/company/sample-school-company");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (v == youtube) {
            Uri uri = Uri.parse("https://www.youtube.com/user/SampleSchoolChannel/videos?sort=dd&view=0&shelf_id=0");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (v == logout) {
            // Logout asks first; only YES clears the data and leaves this screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(PreAdmissionActivity.this);
            builder.setMessage("Are you sure you want logout?");
            builder.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            SharedPreferences preferences = getSharedPreferences("", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.remove("EnquiryName");
                            editor.remove("EnquiryMobileNo");
                            // commit writes synchronously, so the keys are gone before
                            // LoginActivity starts.
                            editor.commit();
                            Intent intent = new Intent(PreAdmissionActivity.this, LoginActivity.class);
                            intent.putExtra("From", "FromSplash");
                            startActivity(intent);
                            // finish removes this screen from the back stack, so Back from the
                            // login screen does not return here.
                            finish();
                        }
                    });
            builder.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        } else if (v == mAnnouncementsCV) {
            Intent intent = new Intent(PreAdmissionActivity.this, PreAdmissionAnnouncementsActivity.class);
            // All three cards open the same list screen; the Type letter A, N or P chooses which
            // list it loads and its title.
            intent.putExtra("Type", "A");
            startActivity(intent);
        } else if (v == mNewsLettersCV) {
            Intent intent = new Intent(PreAdmissionActivity.this, PreAdmissionAnnouncementsActivity.class);
            intent.putExtra("Type", "N");
            startActivity(intent);
        } else if (v == mPhotoGalleryCV) {
            Intent intent = new Intent(PreAdmissionActivity.this, PreAdmissionAnnouncementsActivity.class);
            intent.putExtra("Type", "P");
            startActivity(intent);
        } else {
            // Checks connectivity, then runs GetEnquiries to decide which enquiry screen to open.
            getEnquiries();
        }
    }

    public static Intent getOpenFacebookIntent(Context context) {
        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/000000000000000"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/sampleschoolpage"));
        }
    }


    /**
     * Pager adapter whose page keys are the inflated views themselves: instantiateItem adds and
     * returns the view, isViewFromObject compares by identity, and destroyItem removes that same
     * view. The casts expect the layout's root to be a FrameLayout.
     */
    private class BannerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;
        int[] bannerImages;

        public BannerAdapter(Context context, int[] bannerImagesList) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            bannerImages = bannerImagesList;
        }

        @Override
        public int getCount() {
            return bannerImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((FrameLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false because the view is added to the container explicitly just
            // below, before it is returned to the pager.
            View itemView = mLayoutInflater.inflate(R.layout.simple_image_layout, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            imageView.setImageResource(bannerImages[position]);

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((FrameLayout) object);
        }
    }

    /**
     * All three checks must pass before the task runs; otherwise only a toast is shown, and
     * neither the task nor the progress dialog starts.
     */
    private void getEnquiries() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // fetch data
        if (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected()) {
            GetEnquiries enquiries = new GetEnquiries();
            enquiries.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the enquiry lookup off the main thread and stores the reply in soapObject;
     * doInBackground returns null, and onPostExecute reads the field instead.
     */
    public class GetEnquiries extends AsyncTask<String, String, String> {
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any failure, network errors included, is logged and leaves soapObject null,
                // which onPostExecute treats as a communication error.
                SharedPreferences preferences = getSharedPreferences("", MODE_PRIVATE);
                String mobile = preferences.getString("EnquiryMobileNo", "");
                soapObject = SoapObjectProvider.getEnquiryDetails(getApplicationContext(), mobile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            // Dismissed before any branch, so the spinner never stays over the next screen or the
            // error dialog.
            if (mProgressbar != null && null != mProgressbar && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
            if (null != soapObject) {

                try {
                    // When this property is null, nothing further happens: no toast and no
                    // navigation.
                    if (null != soapObject.getProperty("GetEnquiryDetails_AppResult")) {
                        String result = soapObject.getProperty("GetEnquiryDetails_AppResult").toString();
                        // A reply of "0" is the server's invalid-key signal rather than JSON.
                        if (result.equals("0")) {
                            Toast.makeText(getApplicationContext(), "Invalid API Key", Toast.LENGTH_SHORT).show();
                        } else {
                            // Throws if the reply is not a JSON array; the catch below then shows
                            // a network-error toast and closes this screen.
                            JSONArray array = new JSONArray(result);

                            SharedPreferences preferences = getSharedPreferences("", MODE_PRIVATE);
                            String mobile = preferences.getString("EnquiryMobileNo", "");
                            Bundle bundle = new Bundle();
                            bundle.putString("mobile_no", mobile);
                            // Logged before navigating on every parsed reply, with the saved
                            // mobile number as its only parameter.
                            mFirebaseAnalytics.logEvent("Pre_Admission", bundle);


                            // For example, a reply of [] has length 0 and opens the enquiry form;
                            // any entry opens the details screen instead.
                            if (array.length() > 0) {
                                Intent intent = new Intent(PreAdmissionActivity.this, EnquiryDetailsActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(PreAdmissionActivity.this, AdmissionsEnquiryActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(PreAdmissionActivity.this, "A network error occurred while communicating with the server. Please try again!", Toast.LENGTH_LONG).show();
                    finish();
                    e.printStackTrace();
                }
            } else {
                // A null reply gets a dialog whose button also finishes this activity.
                showAlertDialog("A network error occurred while communicating with the server. Please try again!");
            }
        }
    }

    private void showAlertDialog(String message) {
        // Not cancelable, so the user must press the button, which closes the dialog and then this
        // activity.
        new AlertDialog.Builder(new ContextThemeWrapper(PreAdmissionActivity.this, R.style.MyDialogTheme)).setMessage(message).setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up in the action bar behaves like the back key.
                super.onBackPressed();
                return true;
            // Opens the user type screen with the same From extra that logout uses, then closes
            // this one; there is no return here, so control goes on to the superclass call below.
            case R.id.action_home: {
                Intent intent = new Intent(PreAdmissionActivity.this, UserTypeSelectionActivity.class);
                intent.putExtra("From", "FromSplash");
                startActivity(intent);
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}

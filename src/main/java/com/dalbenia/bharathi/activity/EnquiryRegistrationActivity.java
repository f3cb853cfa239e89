/*
 * Collects an enquiry name and a 10-character mobile number, checks connectivity and sends them
 * with the device details on a background task. The parsed reply then routes the user onward: to
 * PreAdmissionActivity when the number is already validated, otherwise to PromoCodeActivity
 * carrying the returned OTP. Name and number are stored in the shared preferences only after a
 * non-empty reply, and goBack blanks them again before restarting at LoginActivity as a new task.
 * The father/other radio choice is kept in preferences as parent_enquiry (1 or 2) from the moment
 * the screen opens.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class EnquiryRegistrationActivity extends AppCompatActivity {
	TextInputEditText mName, mMobileNumber;
	/**
	 * All three are filled in onCreate and passed unchanged to the save call. The "" defaults mean
	 * none of them is null even if a lookup finds nothing.
	 */
	String regId="",deviceId="", deviceType="";
	FirebaseAnalytics mFirebaseAnalytics;
	Typeface typeface;
	SharedPreferences mSharedPref;
	SharedPreferences.Editor mEditor;
	TextView mProceed;
	RadioGroup mParentRg;

	private TransparentProgressDialog mProgressbar;
	@Override
	protected void onResume() {
		super.onResume();
		// Safe to use here because onCreate, which assigns mFirebaseAnalytics, always runs before
		// onResume.
		mFirebaseAnalytics.setCurrentScreen(this, "Enquiry Registration Screen", null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enquiry_registration);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Registration");
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
		deviceId = Utility.getDeviceId(this);
		SharedPreferences mySharedPreferences = getSharedPreferences("", 0);
		regId = mySharedPreferences.getString("regId", "");
		// Produces a comma-joined string such as "Android,<manufacturer>,<model>".
		deviceType = "Android," + Build.MANUFACTURER + "," + Build.MODEL;
		typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
		// Must come after typeface is created, because initializations applies it to the proceed
		// button.
		initializations();
	}

	/**
	 * find view by id
	 */
	private void initializations() {
		mSharedPref = getSharedPreferences("", 0);
		mEditor = mSharedPref.edit();
		mName = findViewById(R.id.edt_name);
		mMobileNumber = findViewById(R.id.edt_mobile_number);
		mProceed = findViewById(R.id.txv_validate);
		mProceed.setTypeface(typeface);
		mProceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String name = mName.getText().toString().trim();
				String mobileNumber = mMobileNumber.getText().toString().trim();
				// Only lengths are checked: the name must be non-empty after trimming and the
				// number exactly 10 characters. A number like "12345" fails and "1234567890"
				// passes.
				if (name.length() > 0 && mobileNumber.length() == 10) {
					saveEnquiryRegistrations(name, mobileNumber);
				} else {
					// Only the first failing rule is reported, in this order: name, then empty
					// number, then wrong length. An empty name with a 5-digit number therefore
					// shows only "Please enter name".
					if (name.length() == 0) {
						Toast.makeText(getApplicationContext(), "Please enter name", Toast.LENGTH_SHORT).show();
					} else if (mobileNumber.length() == 0) {
						Toast.makeText(getApplicationContext(), "Please enter mobile number", Toast.LENGTH_SHORT).show();
					} else if (mobileNumber.length() != 10) {
						Toast.makeText(getApplicationContext(), "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
        /*Stores the selected option as parent_enquiry:
        1 when father_rb is checked, 2 for any other option.
        Default value for parent_enquiry is 1*/
		mParentRg = findViewById(R.id.parent_group);
		// check() runs before the listener is attached, so the listener does not fire for this
		// default. The explicit put of 1 below is what stores it.
		mParentRg.check(R.id.father_rb);
		mEditor.putInt("parent_enquiry", 1);
		mEditor.commit();
		mParentRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
				if (selectedId == R.id.father_rb) {
					mEditor.putInt("parent_enquiry", 1);
				} else {
					mEditor.putInt("parent_enquiry", 2);
				}
				// commit() writes synchronously, so the value is on disk before the next screen
				// can read it.
				mEditor.commit();
			}
		});
	}

	/**
	 * saving enquiry details after registration
	 *
	 * @param name
	 * @param mobileNumber
	 */
	private void saveEnquiryRegistrations(String name, String mobileNumber) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Starts the task only when an active network exists and reports both available and
		// connected. Otherwise it just shows a toast and nothing is sent.
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
			SaveEnquiryRegistrations saveEnquiryRegistrations = new SaveEnquiryRegistrations(name, mobileNumber);
			saveEnquiryRegistrations.execute();
		} else {
			Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The AsyncTask generic parameters and return value are unused. The reply travels from
	 * doInBackground to onPostExecute through the soapObject field.
	 */
	public class SaveEnquiryRegistrations extends AsyncTask<String, String, String> {
		SoapObject soapObject;
		String name, mobileNo;

		SaveEnquiryRegistrations(String name, String mobileNo) {
			this.name = name;
			this.mobileNo = mobileNo;
		}

		@Override
		protected void onPreExecute() {
			mProgressbar.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Any exception leaves soapObject null. onPostExecute turns that into the blocking
			// alert that closes the screen.
			try {
				soapObject = SoapObjectProvider.saveEnquiryRegistrations(getApplicationContext(), name, mobileNo,
						deviceType, deviceId, regId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The spinner is dismissed before the reply is inspected, so every outcome below
			// starts with it hidden.
			if (mProgressbar != null && mProgressbar.isShowing()) {
				mProgressbar.dismiss();
			}
			if (soapObject != null) {
				try {
					if (soapObject.getProperty("Save_EnquiryRegistrationsResult") != null) {
						String saveEnquiryRegistrationsResult = soapObject.getProperty("Save_EnquiryRegistrationsResult").toString();
						// A reply of exactly "0" is treated as a rejected key. Any other text is
						// parsed as a JSON array, and a parse failure falls to the catch below.
						if (saveEnquiryRegistrationsResult.equals("0")) {
							Toast.makeText(getApplicationContext(), "Invalid API Key", Toast.LENGTH_SHORT).show();
						} else {
							JSONArray enquirysaveArray = new JSONArray(saveEnquiryRegistrationsResult);
							// Name and number are persisted and the analytics event is logged only
							// for a non-empty array. An empty array "[]" just shows the error
							// toast and keeps the screen open.
							if (enquirysaveArray.length() > 0) {
								SharedPreferences.Editor editor = getSharedPreferences("", 0).edit();
								editor.putString("EnquiryName", name);
								editor.putString("EnquiryMobileNo", mobileNo);
								editor.commit();
								Bundle bundle = new Bundle();
								bundle.putString("enquiry_name", name);
								bundle.putString("enquiry_mobile_no", mobileNo);
								mFirebaseAnalytics.logEvent("Enquiry_Registration", bundle);
								JSONObject jsonObj = enquirysaveArray.getJSONObject(0);
								// Only the first array element is read. A missing
								// IsMobileValidated or OTP key throws into the catch, which toasts
								// and closes the screen.
								if (jsonObj.getInt("IsMobileValidated") == 1) {
									Intent preAdmnissioIntent = new Intent(EnquiryRegistrationActivity.this, PreAdmissionActivity.class);
									preAdmnissioIntent.putExtra("FacebookURL", "");
									startActivity(preAdmnissioIntent);
									finish();
								} else {
									String otpValue = jsonObj.getString("OTP");
									Intent promocodeIntent = new Intent(EnquiryRegistrationActivity.this, PromoCodeActivity.class);
									promocodeIntent.putExtra("OTP", otpValue);
									promocodeIntent.putExtra("MobileNumber", mobileNo);
									startActivity(promocodeIntent);
									finish();
								}
							} else {
								Toast.makeText(EnquiryRegistrationActivity.this, "A network error occurred while communicating with the server. Please try again!", Toast.LENGTH_LONG).show();
							}
						}
					}
				} catch (Exception e) {
					// Unlike the null-reply path, this shows a toast and finishes immediately
					// instead of waiting on a dialog.
					Toast.makeText(EnquiryRegistrationActivity.this, "A network error occurred while communicating with the server. Please try again!", Toast.LENGTH_LONG).show();
					finish();
					e.printStackTrace();
				}
			} else {
				showAlertDialog("A network error occurred while communicating with the server. Please try again!");
			}
		}
	}

	/**
	 * The dialog cannot be dismissed by back or outside touch. Its only button closes both the
	 * dialog and the activity.
	 */
	private void showAlertDialog(String message) {
		final ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.MyDialogTheme);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(wrapper);
		alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				finish();
			}
		}).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar arrow follows the same path as the hardware back key.
			case android.R.id.home:
				goBack();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * Blanks the EnquiryName and EnquiryMobileNo entries written after a successful save. The
	 * clear-task flags then make LoginActivity the only screen left in the task.
	 */
	private void goBack() {
		SharedPreferences mySharedPreferences = getSharedPreferences("", 0);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("EnquiryName", "");
		editor.putString("EnquiryMobileNo", "");
		editor.commit();
		Intent intent = new Intent(EnquiryRegistrationActivity.this, LoginActivity.class);
		intent.putExtra("From", "FromSplash");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

}

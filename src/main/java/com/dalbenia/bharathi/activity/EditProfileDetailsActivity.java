/*
 * Reads the enrolment and organisation ids from preferences and, when online, asks the server for
 * the student's editable profile fields. The callback keeps only the fields whose group matches
 * entryGroupType, copies each into a field model, builds its label and input through addField(),
 * and collects the models in fieldsList in server order. The menu and the save both depend on
 * fieldsList: onCreateOptionsMenu shows the save icon only when the list is non-empty, and
 * saveDetails() reads the text of each model's stored input. Calling invalidateOptionsMenu() after
 * loading makes the menu get rebuilt once the fields are known.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.EditableProfileFieldsModelClass;
import com.dalbenia.bharathi.model.EditableProfileSettingsModel;
import com.dalbenia.bharathi.model.SavingResponseModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edit form for the profile fields the school allows parents to change. GetStudentEditSettings
 * lists the fields; those of the group named by the extra "EntryGroupType" (for example "Student")
 * get one input each, filled with the current value and limited to the field's maximum length.
 * Save sends every field under its column name (SaveStudentEditDetails) and closes the form once
 * the school has stored them; a refusal shows the school's message.
 */
public class EditProfileDetailsActivity extends AppCompatActivity {

    private Context context;
    private Activity activity;
    private SharedPreferences mSharedPref;
    private TransparentProgressDialog mProgressbar;
    private LinearLayout mFieldsLayout;
    private TextView mNoData;
    /**
     * Used when the launching intent has no EntryGroupType extra. If the extra is present but
     * null, no field matches and the no-data text is shown.
     */
    private String entryGroupType = "Student";
    /**
     * Kept as strings for the save parameters and parsed to ints only for the settings request;
     * "0" stays when preferences lack them.
     */
    private String orgId = "0", studentEnrolmentId = "0";
    private ArrayList<EditableProfileFieldsModelClass> fieldsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_details);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        context = getApplicationContext();
        activity = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Edit Details");
        }
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Edit Profile Screen", null);

        if (getIntent().hasExtra("EntryGroupType")) {
            entryGroupType = getIntent().getStringExtra("EntryGroupType");
        }
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        studentEnrolmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrolmentId);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mFieldsLayout = (LinearLayout) findViewById(R.id.ll_fields);
        mNoData = (TextView) findViewById(R.id.txv_no_data);

        // Offline, only a toast is shown; fieldsList stays empty, so no save icon appears.
        if (Utility.hasNetworkConnection(context)) {
            getStudentEditSettings();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getStudentEditSettings() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        Call<ArrayList<EditableProfileSettingsModel>> call = ApiClient.getClient1(context).create(ApiInterface.class)
                .GetStudentEditSettings(Integer.parseInt(studentEnrolmentId), Integer.parseInt(orgId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<EditableProfileSettingsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<EditableProfileSettingsModel>> call, Response<ArrayList<EditableProfileSettingsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // The list and the layout are both cleared first, so a repeated response
                    // rebuilds the form instead of adding a second copy of each field.
                    fieldsList.clear();
                    mFieldsLayout.removeAllViews();
                    for (EditableProfileSettingsModel mModel : response.body()) {
                        // Group names match case-insensitively, so "student" and "Student" select
                        // the same fields.
                        if (entryGroupType != null && entryGroupType.equalsIgnoreCase(mModel.getEntryGroupType())) {
                            EditableProfileFieldsModelClass epfmc = new EditableProfileFieldsModelClass();
                            epfmc.setActualData(mModel.getActualData());
                            epfmc.setColumnName(mModel.getColumnName());
                            epfmc.setDataType(mModel.getDataType());
                            epfmc.setMaxLength(mModel.getMaxLength());
                            epfmc.setTableName(mModel.getTableName());
                            epfmc.setColumnDisplayText(mModel.getColumnDisplayText());
                            epfmc.setEntryGroupType(mModel.getEntryGroupType());
                            addField(epfmc);
                            // Added after addField(), so every model in fieldsList already holds
                            // its EditText when saveDetails() reads it.
                            fieldsList.add(epfmc);
                        }
                    }
                    mNoData.setVisibility(fieldsList.isEmpty() ? View.VISIBLE : View.GONE);
                    // Makes the framework call onCreateOptionsMenu again, now that fieldsList
                    // decides whether the save icon is inflated.
                    invalidateOptionsMenu();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<EditableProfileSettingsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * A label with the field's display text and an input holding its current value. Number
     * columns get a number keyboard; a numeric maximum length limits the input.
     */
    private void addField(EditableProfileFieldsModelClass field) {
        TextView label = new TextView(this);
        // Falls back to the column name when the display text has no value.
        label.setText(Utility.isStringHasValue(field.getColumnDisplayText()) ? field.getColumnDisplayText() : field.getColumnName());
        label.setTextColor(getResources().getColor(R.color.dark_gray));
        label.setTextSize(14.0f);
        label.setPadding(0, 16, 0, 0);
        mFieldsLayout.addView(label);

        EditText editText = new EditText(this);
        editText.setTextColor(getResources().getColor(R.color.black));
        String dataType = field.getDataType() != null ? field.getDataType().toLowerCase() : "";
        // The lowercased type is checked by substring. Any type containing "int" allows whole
        // numbers only, while "numeric" or "decimal" add the decimal flag. For "Decimal(10,2)" the
        // test sees "decimal(10,2)" and allows a decimal point; every other type gets a text
        // keyboard that capitalises sentences.
        if (dataType.contains("int") || dataType.contains("numeric") || dataType.contains("decimal")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | (dataType.contains("int") ? 0 : InputType.TYPE_NUMBER_FLAG_DECIMAL));
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }
        int maxLength = getMaxLength(field);
        // Zero or below means no limit. A maximum of "50" stops both typing and pasting at 50
        // characters.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // The current value is filled in only when it has a value; otherwise the box starts empty.
        if (Utility.isStringHasValue(field.getActualData())) {
            editText.setText(field.getActualData());
        }
        field.setEdt(editText);
        mFieldsLayout.addView(editText);
    }

    private int getMaxLength(EditableProfileFieldsModelClass field) {
        try {
            // A null, empty or non-numeric maximum length makes parseInt throw, and the field then
            // gets 0, which means no length filter.
            return Integer.parseInt(field.getMaxLength());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save icon is inflated only when fields were loaded. Before the settings arrive, or
        // when no field matches, the menu has no save action.
        if (!fieldsList.isEmpty()) {
            getMenuInflater().inflate(R.menu.save_icon_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_save) {
            saveDetails();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveDetails() {
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("studentEnrolmentId", studentEnrolmentId);
        params.put("orgId", orgId);
        params.put("apikey", Utility.getSchoolApiKey(context));
        // Each field is sent under its column name next to the fixed keys. The map keeps one value
        // per key, so a later field with the same column name replaces the earlier value.
        for (EditableProfileFieldsModelClass field : fieldsList) {
            params.put(field.getColumnName(), field.getEdt().getText().toString().trim());
        }
        mProgressbar.show();
        ApiClient.getClient1(context).create(ApiInterface.class).SaveStudentEditDetails(params).enqueue(new Callback<SavingResponseModel>() {
            @Override
            public void onResponse(Call<SavingResponseModel> call, Response<SavingResponseModel> response) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                SavingResponseModel result = response.body();
                // A null body gets the generic alert. Status 1 means the fields were stored: the
                // message is shown as a toast and the form closes. Any other status keeps the form
                // open and shows the server's message in an alert.
                if (result == null) {
                    Utility.showAlertDialog(activity);
                } else if (result.getStatus() == 1) {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Constants.showAlertDialog(activity, "Alert", result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<SavingResponseModel> call, Throwable t) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    protected void onStop() {
        // Closes the progress dialog when the screen leaves view, so it is not left showing over
        // another screen.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}

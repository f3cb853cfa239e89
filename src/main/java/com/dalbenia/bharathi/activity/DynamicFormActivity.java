/*
 * Reads the student and academic year ids from preferences and the form id and IsFilled flag from
 * the launching intent, then takes one of two paths. With IsFilled equal to 1 it fetches the
 * stored answers once and hands them to a list adapter. Otherwise it fetches the questions, builds
 * a label and an input for each question in mQuestionsLayout, and stores each input view on its
 * question model. The questions list links loading to saving: save() walks the same list in the
 * same order, reads each stored input through answer(), and posts all answers as one JSON array.
 * Every network callback dismisses the progress dialog before checking isDestroyed, so the dialog
 * is closed even when the screen has gone.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.ViewDynamicFormsAdapter;
import com.dalbenia.bharathi.model.DynamicFormQuestionsModelClass;
import com.dalbenia.bharathi.model.PickListModelClass;
import com.dalbenia.bharathi.model.RadioButtonModelClass;
import com.dalbenia.bharathi.model.ViewDynamicFormModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One form of DynamicFormsFragment (extras DynamicFormID, FormName, IsFilled, Disclaimer). A
 * filled form lists its answers through ViewDynamicFormsAdapter. A form not yet filled shows its
 * questions, each with the input its ColumnDisplayText names ("RadioButton", "DropDown", else a
 * text box with the default value), and Save sends the answers once every mandatory one is given.
 */
public class DynamicFormActivity extends AppCompatActivity {
    private Context context;
    private ApiInterface api;
    /**
     * Kept as strings because save() posts them as they are. The "0" defaults stay when
     * preferences hold no value, and getAnswers() parses the enrolment id to an int for its
     * request.
     */
    private String studentEnrollmentId = "0", academicYearId = "0";
    private int formId;
    private LinearLayout mQuestionsLayout;
    private TransparentProgressDialog mProgressbar;
    /**
     * Replaced by the server's list in getQuestions() and empty until then. Each entry later
     * carries the input view built for it, which is how save() finds the answers.
     */
    private ArrayList<DynamicFormQuestionsModelClass> questions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_form);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = getApplicationContext();
        api = ApiClient.getClient1(context).create(ApiInterface.class);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = prefs.getString("studentEnrollmentIdKey", studentEnrollmentId);
        academicYearId = prefs.getString("academicyearIdKey", academicYearId);

        Bundle extras = getIntent().getExtras();
        // getInt gives 0 when the extra is absent, and the same holds for IsFilled below, so an
        // absent flag takes the question path.
        formId = extras.getInt("DynamicFormID");
        getSupportActionBar().setTitle(Utility.fromHtml(extras.getString("FormName", "")));
        mQuestionsLayout = findViewById(R.id.ll_questions);

        if (extras.getInt("IsFilled") == 1) {
            getAnswers();
        } else {
            String disclaimer = extras.getString("Disclaimer");
            // The disclaimer is set only when it is non-empty and not the literal text "null";
            // otherwise the view keeps what the layout gives it.
            if (disclaimer != null && disclaimer.length() > 0 && !disclaimer.equalsIgnoreCase("null")) {
                ((TextView) findViewById(R.id.txv_disclaimer)).setText(Utility.fromHtml(disclaimer));
            }
            // The listener is set before the questions arrive; getQuestions() sets the list and
            // the save button visible only after a successful response.
            findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }
            });
            getQuestions();
        }
    }

    private void getAnswers() {
        // Offline, only a toast is shown and nothing retries, so the screen stays empty until it
        // is opened again.
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressbar.show();
        api.GetDynamicFormData(Integer.parseInt(studentEnrollmentId), formId, Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<ViewDynamicFormModelClass>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ViewDynamicFormModelClass>> call, Response<ArrayList<ViewDynamicFormModelClass>> response) {
                        // The dialog is dismissed before the isDestroyed check so it is closed
                        // even when the activity has already gone; views are touched only while
                        // the activity is alive.
                        if (mProgressbar.isShowing()) mProgressbar.dismiss();
                        if (isDestroyed()) return;
                        // A null body, as for an error status, gets the generic alert instead of
                        // an empty list.
                        if (response.body() != null) {
                            ListView answers = findViewById(R.id.lst_answers);
                            answers.setAdapter(new ViewDynamicFormsAdapter(DynamicFormActivity.this, response.body()));
                            answers.setVisibility(View.VISIBLE);
                        } else {
                            Utility.showAlertDialog(DynamicFormActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<ViewDynamicFormModelClass>> call, Throwable t) {
                        if (mProgressbar.isShowing()) mProgressbar.dismiss();
                        if (isDestroyed()) return;
                        Utility.showAlertDialog(DynamicFormActivity.this);
                    }
                });
    }

    private void getQuestions() {
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressbar.show();
        // Uses its own client from getClient1ExposedOnly rather than the api field built in
        // onCreate.
        ApiClient.getClient1ExposedOnly(context).create(ApiInterface.class)
                .GetDynamicFormQuestions(formId, Utility.getSchoolApiKey(context))
                .enqueue(new Callback<ArrayList<DynamicFormQuestionsModelClass>>() {
                    @Override
                    public void onResponse(Call<ArrayList<DynamicFormQuestionsModelClass>> call, Response<ArrayList<DynamicFormQuestionsModelClass>> response) {
                        if (mProgressbar.isShowing()) mProgressbar.dismiss();
                        if (isDestroyed()) return;
                        if (response.body() != null) {
                            // The response list becomes the questions field, and addQuestion()
                            // attaches an input to each entry in order, so the order on screen
                            // matches the order save() checks and sends.
                            questions = response.body();
                            for (DynamicFormQuestionsModelClass question : questions) {
                                addQuestion(question);
                            }
                            findViewById(R.id.scv_questions).setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_save).setVisibility(View.VISIBLE);
                        } else {
                            Utility.showAlertDialog(DynamicFormActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<DynamicFormQuestionsModelClass>> call, Throwable t) {
                        if (mProgressbar.isShowing()) mProgressbar.dismiss();
                        if (isDestroyed()) return;
                        Utility.showAlertDialog(DynamicFormActivity.this);
                    }
                });
    }

    /** The question's label, then its input, which the question keeps for save(). */
    private void addQuestion(DynamicFormQuestionsModelClass question) {
        TextView label = new TextView(this);
        // Mandatory questions get " *" after the name, and the text is parsed as HTML, so markup
        // in column names is rendered.
        label.setText(Utility.fromHtml(question.getColumnName() + (question.isMandatory() ? " *" : "")));
        label.setPadding(0, 24, 0, 4);
        mQuestionsLayout.addView(label);
        // A null data type is treated as empty and falls through to a text box. RadioButton and
        // DropDown are matched case-insensitively and need their option lists; without a list they
        // also become text boxes.
        String type = question.getDataType() == null ? "" : question.getDataType();
        if (type.equalsIgnoreCase("RadioButton") && question.getRadioButtonList() != null) {
            RadioGroup group = new RadioGroup(this);
            for (RadioButtonModelClass option : question.getRadioButtonList()) {
                RadioButton button = new RadioButton(this);
                // Each button gets a fresh id, so getCheckedRadioButtonId() returns an id that
                // answer() can look up inside the group.
                button.setId(View.generateViewId());
                button.setText(option.getText());
                group.addView(button);
            }
            question.setRgp(group);
            mQuestionsLayout.addView(group);
        } else if (type.equalsIgnoreCase("DropDown") && question.getPickList() != null) {
            ArrayList<String> choices = new ArrayList<>();
            // Position 0 is a placeholder that answer() treats as no answer. For a pick list A, B
            // the choices become Select, A, B, and picking B gives position 2 and the answer "B".
            choices.add("Select");
            for (PickListModelClass choice : question.getPickList()) {
                choices.add(choice.getText());
            }
            Spinner spinner = new Spinner(this);
            spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, choices));
            question.setSpn(spinner);
            mQuestionsLayout.addView(spinner);
        } else {
            EditText box = new EditText(this);
            String value = question.getDefaultValue();
            // A default value of the literal text "null" is ignored, which leaves the box empty.
            if (value != null && !value.equalsIgnoreCase("null")) {
                box.setText(value);
            }
            question.setEdt(box);
            mQuestionsLayout.addView(box);
        }
    }

    /** The answer given to the question, empty while none is. */
    private static String answer(DynamicFormQuestionsModelClass question) {
        // addQuestion() stores exactly one of the three inputs per question, and this method
        // checks the group first, then the spinner, then the text box.
        if (question.getRgp() != null) {
            // With nothing checked the id is View.NO_ID, the lookup finds no button, and the
            // answer is empty.
            RadioButton checked = question.getRgp().findViewById(question.getRgp().getCheckedRadioButtonId());
            return checked == null ? "" : checked.getText().toString();
        }
        if (question.getSpn() != null) {
            return question.getSpn().getSelectedItemPosition() > 0 ? question.getSpn().getSelectedItem().toString() : "";
        }
        // Text answers are trimmed, so a box holding only spaces counts as unanswered for a
        // mandatory question.
        return question.getEdt().getText().toString().trim();
    }

    private void save() {
        JSONArray answers = new JSONArray();
        try {
            // Validation stops at the first mandatory question left empty, in list order, shows
            // its name and sends nothing. Optional questions are sent with an empty value.
            for (DynamicFormQuestionsModelClass question : questions) {
                String value = answer(question);
                if (question.isMandatory() && value.length() == 0) {
                    Toast.makeText(context, "Please answer " + Utility.fromHtml(question.getColumnName()), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each answer becomes one object, for example {"DynamicFormColumnID": 7,
                // "ColumnData": "B"}, and the whole array is posted as the FormData text.
                answers.put(new JSONObject().put("DynamicFormColumnID", question.getDynamicFormColumnId()).put("ColumnData", value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("StudentEnrollmentID", studentEnrollmentId);
        params.put("AcademicYearID", academicYearId);
        params.put("DynamicFormID", String.valueOf(formId));
        params.put("FormData", answers.toString());
        params.put("apikey", Utility.getSchoolApiKey(context));
        // Connectivity is checked only after validation, so unanswered mandatory questions are
        // reported even offline.
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled while the request is in flight so a second tap cannot post the
        // same answers again; both callbacks enable it again.
        findViewById(R.id.btn_save).setEnabled(false);
        mProgressbar.show();
        api.SaveDynamicFormData(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                if (isDestroyed()) return;
                findViewById(R.id.btn_save).setEnabled(true);
                // An error status or a null body gets the generic alert and leaves the answers on
                // screen for another try.
                if (response.isSuccessful() && response.body() != null) {
                    // The server's reply text is shown in a dialog that cannot be cancelled, so
                    // the only way out is OK, which closes the form.
                    new AlertDialog.Builder(DynamicFormActivity.this)
                            .setMessage(response.body())
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                } else {
                    Utility.showAlertDialog(DynamicFormActivity.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                if (isDestroyed()) return;
                findViewById(R.id.btn_save).setEnabled(true);
                Utility.showAlertDialog(DynamicFormActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

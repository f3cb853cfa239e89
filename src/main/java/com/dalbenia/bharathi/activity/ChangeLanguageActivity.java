package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.LanguageToChangeModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the languages the school offers (GetLanguagesToChange, same arguments as the sibling
 * list uses) with the current one checked. Choosing one stores its id as "ChangedLanguageId",
 * which GetMenuList and GetFavouriteMenuList send, so menus load in that language from then on.
 */
public class ChangeLanguageActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private Context context;
    private Activity activity;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private TransparentProgressDialog mProgressbar;
    private ListView mLanguages;
    private TextView mNoData;
    private ArrayList<LanguageToChangeModel> languageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        context = getApplicationContext();
        activity = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Change Language");
        }
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Change Language Screen", null);

        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mLanguages = (ListView) findViewById(R.id.lst_languages);
        mNoData = (TextView) findViewById(R.id.txv_no_data);
        mLanguages.setOnItemClickListener(this);

        if (Utility.hasNetworkConnection(context)) {
            getLanguages();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getLanguages() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        String orgId = mSharedPref.getString("orgnizationIdKey", "0");
        String studentEnrollmentID = mSharedPref.getString("main_student_enrollment_id", "0");
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<LanguageToChangeModel>> call = apiService.GetLanguagesToChange(Integer.parseInt(orgId),
                Integer.parseInt(studentEnrollmentID), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<LanguageToChangeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<LanguageToChangeModel>> call, Response<ArrayList<LanguageToChangeModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    languageList = response.body();
                    ArrayList<String> names = new ArrayList<>();
                    int currentLanguageId = mSharedPref.getInt("ChangedLanguageId", 0);
                    int checked = -1;
                    for (int i = 0; i < languageList.size(); i++) {
                        names.add(languageList.get(i).getLanguageName());
                        if (languageList.get(i).getLanguageId() == currentLanguageId) {
                            checked = i;
                        }
                    }
                    mLanguages.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, names));
                    if (checked >= 0) {
                        mLanguages.setItemChecked(checked, true);
                    }
                    mNoData.setVisibility(languageList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LanguageToChangeModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LanguageToChangeModel language = languageList.get(position);
        mEditor.putInt("ChangedLanguageId", language.getLanguageId());
        mEditor.commit();
        Toast.makeText(context, "Language changed to " + language.getLanguageName(), Toast.LENGTH_SHORT).show();
        finish();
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
    protected void onStop() {
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}

/*
 * Builds and posts a new conversation topic. The spinner's entries are the group names in the same
 * order as groupsList, so a spinner position is also an index into that list. The passed group id
 * only picks the first selection. The save menu item triggers validation, then a form post built
 * from stored preferences and the chosen group. The progress dialog is a shared field, shown
 * before the request and dismissed in either callback.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.GroupsConversationModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for a new conversation topic in a school conversation group, opened from
 * ViewGroupConversationsActivity with the extras "groups" (the groups, parcelable list) and
 * "group_id" (the group shown there, selected at first). Save checks that a topic and a
 * description are entered, then posts the topic to the chosen group (SaveSchoolConversationTopic)
 * and shows the server's answer; after a successful post OK closes the form.
 */
public class NewConversationActivity extends AppCompatActivity {

    private Activity activity;
    private Spinner mGroups;
    private EditText mTopic, mDescription;
    /**
     * Stays empty when the "groups" extra is missing. It is then never indexed, because
     * saveConversation stops first on an empty list.
     */
    private ArrayList<GroupsConversationModel> groupsList = new ArrayList<>();
    /**
     * Defaults to 0. When no group has this id, the selection stays on the first entry.
     */
    private int groupId;
    private TransparentProgressDialog mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_conversation);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("New Conversation");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = NewConversationActivity.this;

        ArrayList<GroupsConversationModel> groups = getIntent().getParcelableArrayListExtra("groups");
        if (groups != null) {
            groupsList = groups;
        }
        groupId = getIntent().getIntExtra("group_id", 0);

        mGroups = (Spinner) findViewById(R.id.spn_groups);
        mTopic = (EditText) findViewById(R.id.edt_topic);
        mDescription = (EditText) findViewById(R.id.edt_description);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        ArrayList<String> groupNames = new ArrayList<>();
        int selected = 0;
        // Example: group ids [4, 7, 9] with groupId 7 give selected = 1. If two groups share the
        // id, the later index wins.
        for (int i = 0; i < groupsList.size(); i++) {
            groupNames.add(groupsList.get(i).getGroupName());
            if (groupsList.get(i).getGroupId() == groupId) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, groupNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mGroups.setAdapter(adapter);
        // Selection is only set when there is at least one entry, since an empty spinner has no
        // position to select.
        if (groupNames.size() > 0) {
            mGroups.setSelection(selected);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_icon_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_save:
                saveConversation();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveConversation() {
        // Trimmed text is checked, so a topic of only spaces counts as empty. The topic is checked
        // before the description.
        if (mTopic.getText().toString().trim().length() == 0) {
            Utility.showInfoDialog(activity, "Please enter topic");
            return;
        }
        if (mDescription.getText().toString().trim().length() == 0) {
            Utility.showInfoDialog(activity, "Please enter description");
            return;
        }
        // Without this check, an empty group list would make the index lookup below throw. No
        // network gives the same alert, and the typed text stays in the form.
        if (groupsList.isEmpty() || !Utility.hasNetworkConnection(activity)) {
            Utility.showAlertDialog(activity);
            return;
        }
        SharedPreferences preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        HashMap<String, String> topic = new HashMap<String, String>();
        // The ids are sent as stored strings, "0" when absent, and the group id is converted to
        // text to match the form map.
        topic.put("StudentEnrollmentID", preferences.getString("studentEnrollmentIdKey", "0"));
        topic.put("AcademicYearID", preferences.getString("academicyearIdKey", "0"));
        // Position maps straight into groupsList because both hold the same order.
        topic.put("SchoolChatGroupID", String.valueOf(groupsList.get(mGroups.getSelectedItemPosition()).getGroupId()));
        topic.put("TopicName", mTopic.getText().toString().trim());
        topic.put("TopicDescription", mDescription.getText().toString().trim());
        topic.put("apikey", Utility.getSchoolApiKey(activity));
        mProgressbar.show();
        Call<String> call = ApiClient.getClient1(activity).create(ApiInterface.class).SaveSchoolConversationTopic(topic);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Both callbacks dismiss only if the dialog is showing, so an already closed
                // dialog is not dismissed again.
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                final String answer = response.body();
                // A null body, as with an error status, shows the alert and keeps the form open.
                if (answer == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                // Not cancelable, so the server's text is only left through OK.
                new AlertDialog.Builder(activity)
                        .setTitle("New Conversation")
                        .setMessage(answer)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Only this exact text closes the form. Any other reply, such as
                                // an error message, keeps the typed entries so the user can try
                                // again.
                                if (answer.equals("Conversation posted successfully")) {
                                    finish();
                                }
                            }
                        })
                        .show();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }
}

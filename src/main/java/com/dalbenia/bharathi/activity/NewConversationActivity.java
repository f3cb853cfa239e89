package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

/**
 * Form for a new conversation topic in a school conversation group, opened from
 * ViewGroupConversationsActivity with the extras "groups" (the groups, parcelable list) and
 * "group_id" (the group shown there, selected at first). Save checks that a topic and a
 * description are entered.
 * The server interface of this app has no call that posts a conversation, so Save then tells the
 * parent that it could not be posted.
 */
public class NewConversationActivity extends AppCompatActivity {

    private Activity activity;
    private Spinner mGroups;
    private EditText mTopic, mDescription;
    private ArrayList<GroupsConversationModel> groupsList = new ArrayList<>();
    private int groupId;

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

        ArrayList<String> groupNames = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < groupsList.size(); i++) {
            groupNames.add(groupsList.get(i).getGroupName());
            if (groupsList.get(i).getGroupId() == groupId) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, groupNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mGroups.setAdapter(adapter);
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
        if (mTopic.getText().toString().trim().length() == 0) {
            Utility.showInfoDialog(activity, "Please enter topic");
            return;
        }
        if (mDescription.getText().toString().trim().length() == 0) {
            Utility.showInfoDialog(activity, "Please enter description");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("New Conversation")
                .setMessage("The conversation could not be posted: this app has no service for posting conversations.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}

/*
 * Shows one topic of a conversation group, found by id among the topics that the group request
 * returns. onCreate reads the topic id, group id and title from the intent, reads the enrollment,
 * organization and academic-year ids from preferences, and binds the views with both content areas
 * hidden. Each onResume runs getConversation and getTopics again, so returning to the screen shows
 * fresh counts. The callback searches the first element's data for the matching topic id and
 * passes the match, or null, to showTopic. getLayoutId, setUpIds, topicsCall, showTopic,
 * showsLikes and getPageEvent are overridable so that a subclass can change the layout, the
 * request, the like display and the analytics event.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.DetailAdapter;
import com.dalbenia.bharathi.model.Doc;
import com.dalbenia.bharathi.model.FilePathModelClass;
import com.dalbenia.bharathi.model.ViewGroupConversationMainModel;
import com.dalbenia.bharathi.model.ViewGroupConversationModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.ExpandedListViewCustom;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One student-post topic of a school conversation group, opened from ViewGroupConversationsActivity
 * (and from ConversationGroupFragment for a "Conversation" notification) with the extras
 * "topic_id", "group_id" and "GroupName". The group's topics are fetched with
 * getSchoolConversationTopics and the one with this id is shown: name, poster, class, date,
 * description, attachments (DetailAdapter) and its like and comment counts.
 * StaffPostToStudentCommentsActivity shows a staff post the same way through the protected hooks.
 */
public class DetailedConversationActivity extends AppCompatActivity {

    private static final String TAG = DetailedConversationActivity.class.getName();
    /**
     * Protected members such as this one are the state a subclass reads or sets through the hooks.
     */
    protected Context context;
    private Activity myActivity;
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    protected String mStudentEnrollmentID = "0";
    protected String mOrgId = "0";
    /**
     * Parsed once in onCreate from a preference string, with "0" used when the key is missing.
     */
    protected int academicYearId;
    /**
     * Both are 0 when the extras are missing; the lookup then matches only a topic whose id is 0.
     */
    protected int topicId, groupId;
    private String groupName = "";
    private ScrollView mScroll;
    private TextView mNoDataTv, mTopicTv, mNameTv, mClassTv, mDateTv, mDescTv, mCommentsCountTv;
    protected TextView mLikeCountTv;
    private ExpandedListViewCustom mFilesLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId runs before setUpIds, so any layout a subclass returns must contain every id
        // that setUpIds looks up.
        setContentView(getLayoutId());
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = getApplicationContext();
        myActivity = this;

        Intent intent = getIntent();
        topicId = intent.getIntExtra("topic_id", 0);
        groupId = intent.getIntExtra("group_id", 0);
        // getStringExtra gives null when the key is absent, and the title then falls back to
        // "Conversation".
        groupName = intent.getStringExtra("GroupName");
        if (Utility.isStringHasValue(groupName)) {
            setTitle(groupName);
        } else {
            setTitle("Conversation");
        }

        SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = sharedpreferences.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mOrgId = sharedpreferences.getString("orgnizationIdKey", mOrgId);
        // A value that is not numeric makes Integer.parseInt throw here, in onCreate.
        academicYearId = Integer.parseInt(sharedpreferences.getString("academicyearIdKey", "0"));

        setUpIds();
    }

    protected int getLayoutId() {
        return R.layout.activity_detailed_conversation;
    }

    protected void setUpIds() {
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mScroll = (ScrollView) findViewById(R.id.scroll_view);
        mNoDataTv = (TextView) findViewById(R.id.no_data_tv);
        mTopicTv = (TextView) findViewById(R.id.txv_topic);
        mNameTv = (TextView) findViewById(R.id.txv_Name);
        mClassTv = (TextView) findViewById(R.id.txv_class);
        mDateTv = (TextView) findViewById(R.id.txv_date_time);
        mDescTv = (TextView) findViewById(R.id.txv_desc);
        mLikeCountTv = (TextView) findViewById(R.id.txv_like_count);
        mCommentsCountTv = (TextView) findViewById(R.id.txv_comments_count);
        mFilesLv = (ExpandedListViewCustom) findViewById(R.id.listview_files);
        // Both areas start hidden, so nothing is shown until showTopic decides which one to
        // reveal.
        mScroll.setVisibility(View.GONE);
        mNoDataTv.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched in onResume rather than onCreate, so the data reloads each time the screen comes
        // back into view.
        getConversation();

        String userName = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(this).logEvent(getPageEvent(), params);
    }

    protected String getPageEvent() {
        return "PAGE_CONVERSATION_DETAILS";
    }

    private void getConversation() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getTopics();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The request for the group's topics (student posts here, staff posts in the subclass).
     */
    protected Call<ArrayList<ViewGroupConversationMainModel>> topicsCall(ApiInterface apiService) {
        // The ids are parsed again on each request; groupId comes from the intent, not from
        // preferences.
        return apiService.getSchoolConversationTopics(Integer.parseInt(mStudentEnrollmentID),
                academicYearId, Integer.parseInt(mOrgId), groupId, Utility.getSchoolApiKey(context));
    }

    private void getTopics() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<ViewGroupConversationMainModel>> call = topicsCall(apiService);
        call.enqueue(new Callback<ArrayList<ViewGroupConversationMainModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ViewGroupConversationMainModel>> call, Response<ArrayList<ViewGroupConversationMainModel>> response) {
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (null != response && null != response.body()) {
                    ViewGroupConversationModel topic = null;
                    ArrayList<ViewGroupConversationMainModel> conversationList = response.body();
                    // Only the first element's data is searched; an empty list or null data leaves
                    // topic null, which shows the no-data text.
                    if (conversationList.size() > 0 && conversationList.get(0).getData() != null) {
                        for (ViewGroupConversationModel model : conversationList.get(0).getData()) {
                            // The null check comes first because comparing an Integer with an int
                            // unboxes it, which throws on null; unboxing also compares by value,
                            // so ids above 127 match correctly.
                            if (model.getSchoolConversationTopicID() != null && model.getSchoolConversationTopicID() == topicId) {
                                topic = model;
                                break;
                            }
                        }
                    }
                    // When no topic matches, showTopic shows the no-data text rather than an error
                    // alert.
                    showTopic(topic);
                } else {
                    // On a reply with no body, both areas stay as they were and only the alert
                    // appears.
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ViewGroupConversationMainModel>> call, Throwable t) {
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * Fills the screen from the topic, or shows "Data not available" when the group has no topic
     * with this id.
     */
    protected void showTopic(ViewGroupConversationModel topic) {
        if (topic == null) {
            mScroll.setVisibility(View.GONE);
            mNoDataTv.setVisibility(View.VISIBLE);
            return;
        }
        mNoDataTv.setVisibility(View.GONE);
        mScroll.setVisibility(View.VISIBLE);

        setText(mTopicTv, topic.getSchoolConversationTopicName());
        setText(mNameTv, topic.getName());
        setText(mClassTv, topic.getUserDetails());
        setText(mDateTv, topic.getCreatedDate());
        if (Utility.isStringHasValue(topic.getTopicDescription())) {
            mDescTv.setText(Html.fromHtml(topic.getTopicDescription()));
        } else {
            mDescTv.setText("");
        }
        if (showsLikes()) {
            // A null count shows "0 Likes" and 3 shows "3 Likes"; when showsLikes returns false,
            // mLikeCountTv is left untouched.
            mLikeCountTv.setText((topic.getNoOfLikes() != null ? topic.getNoOfLikes() : 0) + " Likes");
        }
        mCommentsCountTv.setText((topic.getNoOfComments() != null ? topic.getNoOfComments() : 0) + " Comments");

        // With no docs, the adapter is still set, but on an empty list.
        ArrayList<FilePathModelClass> files = new ArrayList<FilePathModelClass>();
        if (topic.getDocs() != null) {
            for (Doc doc : topic.getDocs()) {
                FilePathModelClass obj = new FilePathModelClass();
                obj.setFileName(doc.getFileName());
                obj.setFilePath(doc.getFilePath());
                // The display name is simply the file name, because a Doc carries only the one
                // name.
                obj.setDisplayFileName(doc.getFileName());
                files.add(obj);
            }
        }
        mFilesLv.setAdapter(new DetailAdapter(context, this, files, "Announcements", "groupConversation", true));
    }

    protected boolean showsLikes() {
        return true;
    }

    private void setText(TextView textView, String value) {
        // A null or empty value clears the text, so nothing from a previous topic remains.
        textView.setText(Utility.isStringHasValue(value) ? value : "");
    }

    @Override
    protected void onPause() {
        if (null != mProgressbar && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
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

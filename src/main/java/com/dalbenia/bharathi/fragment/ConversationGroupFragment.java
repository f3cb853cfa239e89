/*
 * Shows the student's conversation groups and sends taps and switch changes to the right screen or
 * request. onActivityCreated reads the enrollment, academic year and organisation ids from shared
 * preferences and sets up the list. It then either fetches the groups or, offline, shows the
 * still-empty groupsList; a successful fetch, like the offline path, ends in setGroups and then
 * redirect. redirect uses the constructor's ids and the isBack flag, both kept on the instance, so
 * the pending screen opens at most once. The adapter reports every card tap and switch change
 * through groupOnItemClick, which sends taps to openGroup and switch changes through a
 * connectivity check to saveNotificationSettings.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.DetailedConversationActivity;
import com.dalbenia.bharathi.activity.ViewGroupConversationsActivity;
import com.dalbenia.bharathi.adapter.ConversationRecyclerAdapter;
import com.dalbenia.bharathi.interfaces.GroupConversationListener;
import com.dalbenia.bharathi.model.GroupsConversationModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route "conversations": the school conversation groups of the student (getSchoolConversationGroups,
 * ConversationRecyclerAdapter). A card opens the group's topics in ViewGroupConversationsActivity
 * (extras "group_info" and "groups"); a card's switch saves the notification setting of the group's
 * own topic with SaveSchoolConversationNotificationSettings.
 * Built with a group id and topic id (a "Conversation" push notification, through
 * NavigationActivity), it opens that topic once in DetailedConversationActivity; with only a group
 * id it opens that group once it is in the list.
 */
public class ConversationGroupFragment extends Fragment implements GroupConversationListener {

    public static final String TAG = ConversationGroupFragment.class.getName();
    private Activity activity;
    private Context context;
    /**
     * Fetched again on every switch change in saveGroupNotificationSettings and used nowhere else.
     */
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    private RecyclerView mGroupsRv;
    private TextView mNoDataTv;
    /**
     * These three ids keep "0" when the preference key is missing, and getGroups parses them to
     * int, so a missing key is sent as 0.
     */
    private String mStudentEnrollmentID = "0";
    private String academicYearId = "0";
    private String mOrgId = "0";
    /**
     * Starts empty so that the offline path shows the no-data text. It is replaced by the server's
     * list, then searched by redirect and sent whole as the "groups" extra by openGroup.
     */
    private ArrayList<GroupsConversationModel> groupsList = new ArrayList<>();
    /**
     * Empty means no redirect.
     */
    private String redirectGroupId = "";
    /**
     * Only read when redirectGroupId is non-empty, because redirect returns before looking at it
     * otherwise.
     */
    private String redirectTopicId = "";
    /**
     * Set once the redirect has opened its screen, so coming back shows the groups instead.
     */
    private boolean isBack = false;

    /**
     * Leaves both redirect ids empty, so redirect returns at once and only the list is shown.
     */
    public ConversationGroupFragment() {
    }

    /**
     * Used to open one group, or one topic of it, as soon as the screen is shown.
     */
    public ConversationGroupFragment(String groupId, String topicId) {
        // Null becomes "" so that redirect can test length() without a null check.
        this.redirectGroupId = groupId != null ? groupId : "";
        this.redirectTopicId = topicId != null ? topicId : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_conversation_group, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this the host would not call onCreateOptionsMenu, and the search item would stay
        // visible on this page.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The search item comes from the host's menu; the null check lets this run when that menu
        // has no such item.
        MenuItem item = menu.findItem(R.id.action_search);
        if (item != null) {
            item.setVisible(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context serves preferences, toasts, the adapter and the API client,
        // while activity is kept for dialogs and intents.
        context = activity.getApplicationContext();

        SharedPreferences sharedpreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mStudentEnrollmentID = sharedpreferences.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        academicYearId = sharedpreferences.getString("academicyearIdKey", academicYearId);
        mOrgId = sharedpreferences.getString("orgnizationIdKey", mOrgId);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        mGroupsRv = (RecyclerView) getView().findViewById(R.id.rcv_conversation_groups);
        mGroupsRv.setLayoutManager(new LinearLayoutManager(activity));
        mNoDataTv = (TextView) getView().findViewById(R.id.txv_no_data);

        // Offline, redirect still runs against the empty list. With group "12" and topic "5" it
        // opens topic 5 of group 12 with an empty group name. With only group "12" nothing
        // matches, nothing opens and isBack stays false.
        if (Utility.hasNetworkConnection(context)) {
            getGroups();
        } else {
            setGroups(groupsList);
            redirect();
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getGroups() {
        // Dismissed in both callbacks and also in onPause, so the dialog never outlives the
        // visible page.
        mProgressbar.show();
        // The preference strings are parsed to int here; the API key comes from Utility on each
        // call.
        Call<ArrayList<GroupsConversationModel>> call = ApiClient.getClient1(context).create(ApiInterface.class).getSchoolConversationGroups(
                Integer.parseInt(mStudentEnrollmentID), Integer.parseInt(academicYearId), Integer.parseInt(mOrgId), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<GroupsConversationModel>>() {
            @Override
            public void onResponse(Call<ArrayList<GroupsConversationModel>> call, Response<ArrayList<GroupsConversationModel>> response) {
                // Dismissed before the isAdded check so that the dialog closes even when the
                // fragment has been detached meanwhile.
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A detached fragment can no longer use its views or start activities, so
                // setGroups and redirect are skipped.
                if (!isAdded()) {
                    return;
                }
                // Retrofit gives a null body for an unsuccessful HTTP response; the alert then
                // shows and groupsList keeps its earlier content.
                if (response.body() != null) {
                    // Replacing the field first means redirect and openGroup both work on the
                    // server's list.
                    groupsList = response.body();
                    setGroups(groupsList);
                    redirect();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GroupsConversationModel>> call, Throwable t) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (!isAdded()) {
                    return;
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Shows the given groups, or the no-data text when there are none.
     */
    private void setGroups(ArrayList<GroupsConversationModel> groups) {
        // A new adapter is built on each call, with this fragment as its listener for taps and
        // switches.
        mGroupsRv.setAdapter(new ConversationRecyclerAdapter(context, groups, this));
        if (groups.size() > 0) {
            mNoDataTv.setVisibility(View.GONE);
            mGroupsRv.setVisibility(View.VISIBLE);
        } else {
            mNoDataTv.setVisibility(View.VISIBLE);
            mGroupsRv.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the topic, or the group, named by the constructor, once.
     */
    private void redirect() {
        // redirect runs each time onActivityCreated loads the list, for example when the view is
        // created again, so this guard alone stops the screen from reopening.
        if (isBack || redirectGroupId.length() == 0) {
            return;
        }
        GroupsConversationModel group = null;
        // Exact string match against the group id as text: "12" matches 12, but " 12" or "012" do
        // not, although the parse below would accept them.
        for (GroupsConversationModel model : groupsList) {
            if (redirectGroupId.equals(String.valueOf(model.getGroupId()))) {
                group = model;
                break;
            }
        }
        // A topic redirect does not need the group to be in the list; the group only supplies the
        // name shown.
        if (redirectTopicId.length() > 0) {
            try {
                // If either id is not a number, the parse throws before isBack is set, so nothing
                // opens and a later call fails the same way.
                int groupId = Integer.parseInt(redirectGroupId.trim());
                int topicId = Integer.parseInt(redirectTopicId.trim());
                // Set before startActivity so the flag already holds when this page comes back
                // into view.
                isBack = true;
                Intent intent = new Intent(activity, DetailedConversationActivity.class);
                intent.putExtra("topic_id", topicId);
                intent.putExtra("group_id", groupId);
                // An empty name is sent when the group was not in the loaded list, for example
                // when offline.
                intent.putExtra("GroupName", group != null ? group.getGroupName() : "");
                startActivity(intent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (group != null) {
            isBack = true;
            openGroup(group);
        }
    }

    private void openGroup(GroupsConversationModel groupModel) {
        Intent intent = new Intent(activity, ViewGroupConversationsActivity.class);
        intent.putExtra("group_info", groupModel);
        // putParcelableArrayListExtra requires Parcelable elements, so the model and the whole
        // list travel as parcels with the intent.
        intent.putParcelableArrayListExtra("groups", groupsList);
        startActivity(intent);
    }

    /**
     * isCheck is true for a switch change (onCheck is its new state) and false for a card tap.
     */
    @Override
    public void groupOnItemClick(GroupsConversationModel groupModel, boolean isCheck, boolean onCheck) {
        // The adapter sets a switch before tagging it, so the first bind reports no group.
        if (groupModel == null) {
            return;
        }
        // isCheck chooses between the two events that the adapter reports through this one method.
        if (isCheck) {
            saveGroupNotificationSettings(groupModel, onCheck);
        } else {
            openGroup(groupModel);
        }
    }

    private void saveGroupNotificationSettings(GroupsConversationModel groupModel, boolean isChecked) {
        // All three conditions must hold; with no active network, getActiveNetworkInfo returns
        // null and the check stops at the first test.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            saveNotificationSettings(groupModel, isChecked);
        } else {
            // Nothing is sent or queued, so the server keeps its previous setting.
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the setting of the group's own topic with the fields of ViewGroupConversationsActivity's
     * per-topic switch.
     */
    private void saveNotificationSettings(GroupsConversationModel groupModel, boolean isChecked) {
        // Only shown if not already showing, so quick repeated switch changes reuse one dialog.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        HashMap<String, String> settings = new HashMap<String, String>();
        settings.put("StudentEnrollmentID", mStudentEnrollmentID);
        settings.put("AcademicYearID", academicYearId);
        settings.put("SchoolChatGroupID", String.valueOf(groupModel.getGroupId()));
        // The group's own topic id is what the setting is saved under.
        settings.put("SchoolConversationTopicID", String.valueOf(groupModel.getTopicId()));
        // The switch state is sent as text: on gives "1", off gives "0".
        settings.put("EnableNotifications", String.valueOf(isChecked ? 1 : 0));
        settings.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<String> call = apiService.SaveSchoolConversationNotificationSettings(settings);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (!isAdded()) {
                    return;
                }
                // Only a missing body is reported; a successful reply's content is not read and
                // the screen is not changed.
                if (null == response || null == response.body()) {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (!isAdded()) {
                    return;
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // context was set in onActivityCreated, which runs before the first onResume.
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = preferences.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        // Logged on every resume, carrying the stored user name or "" when none is stored.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_CONVERSATIONS", params);
    }

    @Override
    public void onPause() {
        // The isShowing checks in the callbacks make a later dismiss there a no-op.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }
}

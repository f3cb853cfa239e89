/*
 * Lists the class teacher and subject teachers a parent can message and opens the conversation
 * screen for a chosen teacher. On creation it reads section, academic year and user ids from
 * shared preferences, wires the compose button and list, and fetches the staff list. onResume logs
 * a page event and fetches again. When the fragment is built with a staff id, or one is stored
 * under ChatRedirectionStaffId, a load opens that teacher's conversation directly, and the isBack
 * flag makes later loads show the plain list. The fetch callback replaces mStaffList, and
 * onItemClick indexes into it.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.ComposeMessageActivity;
import com.dalbenia.bharathi.activity.DetailReplyMessageActivity;
import com.dalbenia.bharathi.adapter.StaffAdapter;
import com.dalbenia.bharathi.model.StaffModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentChatFragment extends Fragment implements AdapterView.OnItemClickListener{

    private Activity activity;
    private String mUserID;
    private Typeface mMuseoSlab500;
    private PullToRefreshListView mPullRefreshListView;
    private TextView mShowNodataText;
    private ConnectivityManager conMgr;
    private TransparentProgressDialog mProgressbar;
    private String mClassId,mSectionid,locId,orgId,branchId,academicYearId;
    /**
     * Each successful response replaces this list. onItemClick reads rows from it, so it must
     * match the adapter currently shown.
     */
    private ArrayList<StaffModelClass> mStaffList = new ArrayList<>();
    /**
     * Holds a copy of the latest response's entries and is refilled whenever mStaffList is
     * replaced.
     */
    private ArrayList<StaffModelClass> mStaffListDup = new ArrayList<>();
    private ListView mListView;
    private FloatingActionButton compose_fab;
    private Context context;

    public static final String TAG = ParentChatFragment.class.getName();


    /**
     * Empty means no redirect. A non-empty id from the one-argument constructor makes the fetch
     * callback open that teacher's conversation.
     */
    private String chatRedirectionStaffId = "";
    /**
     * Set once a redirect has opened a conversation, so later loads, such as the one in onResume
     * after returning, show the list instead of redirecting again.
     */
    private boolean isBack = false;



    public ParentChatFragment() {
    }

    /**
     * Used to open one particular teacher's conversation as soon as the staff list arrives.
     */
    public ParentChatFragment(String staffId) {
        chatRedirectionStaffId = staffId;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
//         Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_parentchat, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item=menu.findItem(R.id.action_search);
        // Hides the search action on this screen. This callback runs only because onCreate calls
        // setHasOptionsMenu.
        item.setVisible(false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        SharedPreferences sPref = context.getSharedPreferences("", 0);
        mUserID = sPref.getString("UseridKey", mUserID);
        mClassId = sPref.getString("ClassidKey", mClassId);
        mSectionid = sPref.getString("BranchSectionIDKey", mSectionid);
        academicYearId = sPref.getString("academicyearIdKey", academicYearId);
        orgId = sPref.getString("orgnizationIdKey", orgId);
        locId = sPref.getString("LocIdKey", locId);
        branchId = sPref.getString("BranchIdKey", branchId);
        setUpId();

        GeClassTeacherAndSubjectTeachers();

    }

    private void setUpId() {

        compose_fab = getView().findViewById(R.id.class_compose_fab);
        compose_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(context, ComposeMessageActivity.class);
                startActivity(in);

            }
        });
        mShowNodataText =(TextView)getView().findViewById(R.id.alert_message_text);
        mShowNodataText.setVisibility(View.GONE);
        mShowNodataText.setTypeface(mMuseoSlab500);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mPullRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.listview_messages);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);


                // Stamps the pull header with the current date and time before reloading.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                GeClassTeacherAndSubjectTeachers();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });


        // Pull gestures are disabled, so reloads come from onResume rather than from the refresh
        // listener above.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnItemClickListener(this);
        mPullRefreshListView.setVisibility(View.VISIBLE);

    }


    @Override
    public void onItemClick(AdapterView<?> parnet, View view, int position, long id) {

        // List positions are one ahead of mStaffList indices, so position 1 maps to element 0.
        StaffModelClass smc=mStaffList.get(position-1);
        String staffName=smc.getStaffname();
        String staffCode1=smc.getStaffCode1();
        String staffCode=smc.getStaffCode();
        String subjectName=smc.getSubjectName();
        String type=smc.getType();
        int userID=smc.getUserID();
        int branchSection=smc.getBranchSectionID();

        // The conversation screen receives the staff identity and section under these keys. The
        // redirect path in the fetch callback sends the same set.
        Intent i=new Intent(activity, DetailReplyMessageActivity.class);
        i.putExtra("StaffName",staffName);
        i.putExtra("StaffCode",staffCode);
        i.putExtra("StaffCode1",staffCode1);
        i.putExtra("SubjectName",subjectName);
        i.putExtra("BranchSectionID",branchSection);
        i.putExtra("UserID",userID);
        i.putExtra("Type",type);
        startActivity(i);






    }

    private void GeClassTeacherAndSubjectTeachers() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connected network, only a toast is shown and the current list stays as it is.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getClassAndSubjectTeachers();
        } else {
            Toast.makeText(activity, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }

    private void getClassAndSubjectTeachers() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The section, academic year and user ids are parsed to int here and sent together with
        // the school API key from Utility.
        Call<ArrayList<StaffModelClass>> call = apiService.GetClassTeacherAndSubjectTeachers( Integer.parseInt(mSectionid),Integer.parseInt(academicYearId),Integer.parseInt(mUserID), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<StaffModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<StaffModelClass>> call, Response<ArrayList<StaffModelClass>> response) {

                // The dialog is dismissed first, so it ends whatever the outcome. A reply that
                // comes after the user has left the screen stops there; any other reply also stops
                // the refresh indicator before the body is checked.
                if (mProgressbar != null && mProgressbar.isShowing()) mProgressbar.dismiss();
                if (!isAdded()) return;

                mPullRefreshListView.onRefreshComplete();

                // A null body leads to the same alert as a network failure. An empty list falls
                // through to the no-data text below.
                if (response != null && response.body() != null) {

                    // clear() empties the previous list object, which the current adapter still
                    // references, before the field is pointed at the new response list.
                    mStaffList.clear();
                    mStaffList = response.body();
                    mStaffListDup.clear();
                    mStaffListDup.addAll(mStaffList);
                    // Without a redirect id the list is shown straight away.
                    if (chatRedirectionStaffId.equalsIgnoreCase("")) {
                        StaffAdapter adapter = new StaffAdapter(context, mStaffList);
                        mPullRefreshListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (!isBack) {
                            SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
                            // An id stored in preferences also triggers the redirect, so either
                            // source can name the teacher to open.
                            String idStaff = preferences.getString("ChatRedirectionStaffId", "");
                            for (int i = 0; i < mStaffList.size(); i++) {
                                String staffID = String.valueOf(mStaffList.get(i).getStaffID());
                                // Ids are compared as strings, ignoring case. Example: with list
                                // ids 12, 7, 30 and redirect id 7, the first pass sets an adapter,
                                // and the second opens the conversation for 7 and stops the loop.
                                if (chatRedirectionStaffId.equalsIgnoreCase(staffID) || idStaff.equalsIgnoreCase(staffID)) {
                                    // Set before starting the activity, so the reload on return
                                    // shows the list rather than reopening this conversation.
                                    isBack = true;
                                    Intent i1 = new Intent(activity, DetailReplyMessageActivity.class);
                                    i1.putExtra("StaffName", mStaffList.get(i).getStaffname());
                                    i1.putExtra("StaffCode", mStaffList.get(i).getStaffCode());
                                    i1.putExtra("StaffCode1", mStaffList.get(i).getStaffCode1());
                                    i1.putExtra("SubjectName", mStaffList.get(i).getSubjectName());
                                    i1.putExtra("BranchSectionID", mStaffList.get(i).getBranchSectionID());
                                    i1.putExtra("UserID", mStaffList.get(i).getUserID());
                                    i1.putExtra("Type", mStaffList.get(i).getType());
                                    startActivity(i1);
                                    break;
                                } else {
                                    StaffAdapter adapter = new StaffAdapter(context, mStaffList);
                                    mPullRefreshListView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            StaffAdapter adapter = new StaffAdapter(context, mStaffList);
                            mPullRefreshListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Visibility is decided from the final list size, so an empty response shows
                    // the no-data message whichever branch ran.
                    if (mStaffList != null && mStaffList.size() > 0) {
                        mShowNodataText.setVisibility(View.GONE);
                        mPullRefreshListView.setVisibility(View.VISIBLE);
                    } else {
                        mShowNodataText.setVisibility(View.VISIBLE);
                        mPullRefreshListView.setVisibility(View.GONE);
                    }
                } else
                    Utility.showAlertDialog(activity);
            }

            @Override
            public void onFailure(Call<ArrayList<StaffModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) mProgressbar.dismiss();
                if (!isAdded()) return;
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored user name is read only to attach it to the PAGE_CHAT analytics event.
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String UserName=preferences.getString("usernamekey", "");

            //Logevent
            Bundle bundle_success = new Bundle();
            bundle_success.putString("user_name", UserName);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.logEvent("PAGE_CHAT", bundle_success);

        // Both lists are emptied before the reload, and the list view is given an adapter over the
        // emptied list, as the one it had was built with the same object.
        mStaffList.clear();
        mStaffListDup.clear();
        mPullRefreshListView.setAdapter(new StaffAdapter(context, mStaffList));
        GeClassTeacherAndSubjectTeachers();
        }
}

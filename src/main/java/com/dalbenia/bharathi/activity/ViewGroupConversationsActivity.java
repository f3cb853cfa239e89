/*
 * Shows the conversation topics of one school chat group, whose details arrive in the launching
 * intent as a parcelable GroupsConversationModel. setUpIds reads the stored enrollment,
 * organization and academic-year IDs, fills the group header and decides from the group's flags
 * whether student posts, staff posts or both can be viewed. onResume then calls the student or
 * staff endpoint through Retrofit, and each response rebuilds the card list with addDataToUI and
 * replaces the copy that the search box filters. Each card's media attachments go to
 * videoOrImgList, whose players are paused on large scrolls and on pause and released on destroy.
 * A card's switch posts that topic's notification setting back to the server.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.DetailAdapter;
import com.dalbenia.bharathi.model.Doc;
import com.dalbenia.bharathi.model.FilePathModelClass;
import com.dalbenia.bharathi.model.GroupsConversationModel;
import com.dalbenia.bharathi.model.ViewGroupConversationMainModel;
import com.dalbenia.bharathi.model.ViewGroupConversationModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.ExpandedListViewCustom;
import com.dalbenia.bharathi.utils.Filename;
import com.dalbenia.bharathi.utils.RoundedTransformation;
import com.dalbenia.bharathi.utils.SmartTextView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewGroupConversationsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {


    /**
     * Filled from shared preferences in setUpIds and parsed with Integer.parseInt for every
     * request, so it must hold a numeric string before any fetch runs.
     */
    private String mStudentEnrollmentID;
    private String mOrgId;
    /**
     * Parsed from a stored string that defaults to "0" when no academic year has been saved.
     */
    private int academicYearId;
    private LinearLayout mGroupConversationsList;
    private TextView mNoDataTv;
    private Activity myActivity;
    private TransparentProgressDialog mProgressbar;
    private Context context;
    private ConnectivityManager conMgr;
    private SearchView searchView;
    private FloatingActionButton mNewConversionFab;
    /**
     * The group being shown, taken from the "group_info" extra; its flags pick the post types and
     * its group ID goes into every request.
     */
    private GroupsConversationModel groupInfoModel;
    /**
     * All groups, passed on unchanged to NewConversationActivity when a new conversation is
     * started.
     */
    private ArrayList<GroupsConversationModel> groupsList;
    private RadioButton mStudentPosts, mStaffPost;
    /**
     * True while staff posts are shown; it picks the endpoint in onResume, hides likes and
     * switches on the cards, and picks the detail screen a card opens.
     */
    private boolean isStaff = false;
    private RadioGroup mType;
    private TextView mLikeCountMain, mCommentCountMain, mAttachmentsCountMain, mMembersCountMain;
    /**
     * Scroll offset at the last video reset; onScrollChanged compares against it to decide when to
     * pause players again.
     */
    private int lastScrollPosition;
    /**
     * Media attachments (video and image files) of all cards currently built; addDataToUI
     * replaces it and each call to addMainAttachmentsToUI adds to it.
     */
    private ArrayList<FilePathModelClass> videoOrImgList;
    /**
     * Unfiltered copy of the last fetched conversations; onQueryTextChange filters it and redraws
     * from it when the query is cleared.
     */
    private ArrayList<ViewGroupConversationModel> groupConversationListDup = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_group_conversations);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        this.context = getApplicationContext();
        this.myActivity = ViewGroupConversationsActivity.this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Both extras can be absent; groupInfoModel is null-checked before the header and
        // post-type setup, but the fetch methods read its group ID directly.
        groupInfoModel = intent.getParcelableExtra("group_info");
        groupsList = intent.getParcelableArrayListExtra("groups");
        if (groupInfoModel != null) {
            setTitle(groupInfoModel.getGroupName());
        }

        // All view lookups and listeners are set here, before onResume runs its first fetch.
        setUpIds();
    }

    private void setUpIds() {
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE);
        // The fallback is the field's current value, which is still null at this point, so a
        // missing key leaves the ID null.
        mStudentEnrollmentID = sharedpreferences.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        mOrgId = sharedpreferences.getString("orgnizationIdKey", mOrgId);
        academicYearId = Integer.parseInt(sharedpreferences.getString("academicyearIdKey", "0"));


        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        mNewConversionFab = (FloatingActionButton) findViewById(R.id.new_conversion_fab);
        mGroupConversationsList = findViewById(R.id.lst_conversations);
        mNoDataTv = findViewById(R.id.no_data_tv);
        mStudentPosts = findViewById(R.id.rbtn_student_posts);
        mStaffPost = findViewById(R.id.rbtn_staff_posts);
        mType = findViewById(R.id.rgp_type_of_visitor);

        TextView mTopicShortTv = findViewById(R.id.topic_short);
        TextView mTopic = findViewById(R.id.txv_topic_main);
        TextView mNameMainTv = findViewById(R.id.txv_Name_main);
        mLikeCountMain = findViewById(R.id.txv_like_count_main);
        mCommentCountMain = findViewById(R.id.txv_comments_count_main);
        mAttachmentsCountMain = findViewById(R.id.txv_attachments);
        mMembersCountMain = findViewById(R.id.txv_no_of_members);

        // Header counters show zero until a response supplies the group totals.
        mLikeCountMain.setText("0");
        mCommentCountMain.setText("0");
        mAttachmentsCountMain.setText("0");
        mMembersCountMain.setText("0");


        ScrollView mScroll = (ScrollView) findViewById(R.id.scroll_view);
        // Pauses players only after the scroll view has moved more than 150 pixels from the last
        // reset point, not on every small scroll event.
        mScroll.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int scrollY = mScroll.getScrollY();
                        // deltaY is the absolute distance from lastScrollPosition; for example,
                        // last 0 and scrollY 200 give 200, which passes the check and moves the
                        // reference point to 200.
                        int deltaY = 0;
                        if (lastScrollPosition > scrollY) {
                            deltaY = lastScrollPosition - scrollY;
                        } else if (scrollY > lastScrollPosition) {
                            deltaY = scrollY - lastScrollPosition;
                        }
                        // Below the threshold the reference stays put, so several small scrolls
                        // add up; from 200, a move to 120 gives 80 and changes nothing, and a
                        // later move to 40 gives 160 and resets.
                        if (deltaY > 150) {
                            lastScrollPosition = scrollY;
                            resetVideos();
                        }
                    }
                });

        if (groupInfoModel != null) {
            if (groupInfoModel.getNoOfStaffPosts() > 0)
                mStaffPost.setText("Staff Posts" + "(" + groupInfoModel.getNoOfStaffPosts() + ")");
            String topic = groupInfoModel.getGroupName();
            mTopic.setText(groupInfoModel.getGroupName());
            mNameMainTv.setText(groupInfoModel.getCreatedByUserName());

            //Initials of the first two words of the group name
            String[] words = topic.split(" ");
            String firstWord = "";
            String secondWord = "";
            if (words != null && words.length > 0) {
                firstWord = words[0];
            }
            if (words != null && words.length > 1) {
                secondWord = words[1];
            }

            String firstCapLetter = "";
            String secondCapLetter = "";
            if (firstWord != null && firstWord.length() > 0) {
                firstCapLetter = String.valueOf(firstWord.charAt(0));
            }
            if (secondWord != null && secondWord.length() > 0) {
                secondCapLetter = String.valueOf(secondWord.charAt(0));
            }

            mTopicShortTv.setText(firstCapLetter + secondCapLetter);
        }


        // The two enable flags choose the mode: both shows the type selector with student posts
        // checked, neither hides the list and shows a message, and a single flag hides the
        // selector and fixes the mode.
        if (groupInfoModel != null) {
            if (groupInfoModel.isEnableStudentPosts() && groupInfoModel.isEnableStaffPosts()) {
                mType.setVisibility(View.VISIBLE);
                mNewConversionFab.setVisibility(View.VISIBLE);
                isStaff = false;
                mStudentPosts.setChecked(true);
            } else if (!groupInfoModel.isEnableStudentPosts() && !groupInfoModel.isEnableStaffPosts()) {
                mType.setVisibility(View.GONE);
                mGroupConversationsList.setVisibility(View.GONE);
                mNoDataTv.setVisibility(View.VISIBLE);
                mNoDataTv.setText("Student posts and staff posts not enabled");
            } else if (groupInfoModel.isEnableStudentPosts()) {
                mType.setVisibility(View.GONE);
                mNewConversionFab.setVisibility(View.VISIBLE);
                isStaff = false;
                mStudentPosts.setChecked(true);
            } else if (groupInfoModel.isEnableStaffPosts()) {
                mType.setVisibility(View.GONE);
                mNewConversionFab.setVisibility(View.GONE);
                isStaff = true;
                mStaffPost.setChecked(true);
            }
        }

        // Switching the radio buttons changes the mode and fetches the matching list at once, as
        // onResume does.
        mType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The button's tag holds 0 for student posts
                RadioButton rb = group.findViewById(checkedId);
                int id = 0;
                if (rb != null)
                    id = Integer.parseInt(rb.getTag().toString().trim());
                if (id == 0) {
                    mNewConversionFab.setVisibility(View.VISIBLE);
                    isStaff = false;
                    getConversations();
                } else {
                    mNewConversionFab.setVisibility(View.GONE);
                    isStaff = true;
                    getStaffPosts();
                }
            }
        });


        mNewConversionFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-conversation screen opens only while a network is available and
                // connected; otherwise a toast is shown and nothing starts.
                conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conMgr.getActiveNetworkInfo() != null
                        && conMgr.getActiveNetworkInfo().isAvailable()
                        && conMgr.getActiveNetworkInfo().isConnected()) {
                    Intent intent = new Intent(getApplicationContext(), NewConversationActivity.class);
                    intent.putParcelableArrayListExtra("groups", groupsList);
                    intent.putExtra("group_id", groupInfoModel.getGroupId());
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so the list is fetched again after a new
        // conversation or detail screen closes.
        if (groupInfoModel != null && !groupInfoModel.isEnableStudentPosts()
                && !groupInfoModel.isEnableStaffPosts()) {
            mType.setVisibility(View.GONE);
            mGroupConversationsList.setVisibility(View.GONE);
            mNoDataTv.setVisibility(View.VISIBLE);
            mNoDataTv.setText("Student posts and staff posts not enabled");
        } else {
            // Resets the empty-list text, which the disabled case above may have replaced.
            mNoDataTv.setText("Data not available");
            // isStaff keeps the last chosen mode, so returning to the screen reloads the same kind
            // of posts.
            if (isStaff) {
                getStaffPosts();
            } else {
                getConversations();
            }
        }

    }

    /**
     * Checks connectivity before the staff request; when offline it only shows a toast, and the
     * current list and counters stay as they are.
     */
    private void getStaffPosts() {
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolConversationStaffTopics();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches staff posts for this group and fills the header totals and card list from the first
     * element of the response.
     */
    private void getSchoolConversationStaffTopics() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // Enrollment and organization IDs are parsed here, so both must be numeric; the school API
        // key goes with every call.
        Call<ArrayList<ViewGroupConversationMainModel>> call = apiService.getSchoolConversationStaffTopics(Integer.parseInt(mStudentEnrollmentID), academicYearId, Integer.parseInt(mOrgId), groupInfoModel.getGroupId(),
                Utility.getSchoolApiKey(context));
        // Retrofit calls back asynchronously; on Android the callbacks run on the main thread, so
        // views can be updated in them directly.
        call.enqueue(new Callback<ArrayList<ViewGroupConversationMainModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ViewGroupConversationMainModel>> call, Response<ArrayList<ViewGroupConversationMainModel>> response) {
                // The progress dialog is closed before the result is checked, so every path hides
                // it.
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (null != response && null != response.body()) {
                    ArrayList<ViewGroupConversationMainModel> conversationList = response.body();
                    if (conversationList.size() > 0) {
                        // Only the first element of the returned list is used; it carries the
                        // group totals and the conversation data.
                        ArrayList<ViewGroupConversationModel> groupConversationList = conversationList.get(0).getData();
                        mLikeCountMain.setText(conversationList.get(0).getTotalNoOfLikes().toString());
                        mCommentCountMain.setText(conversationList.get(0).getTotalNoOfComments().toString());
                        mAttachmentsCountMain.setText(conversationList.get(0).getTotalNoOfAttachments().toString());
                        mMembersCountMain.setText(conversationList.get(0).getTotalMembers().toString());

                        // The search copy is cleared before refilling, so an empty result also
                        // empties what the search box filters.
                        groupConversationListDup.clear();

                        if (groupConversationList.size() > 0) {
                            groupConversationListDup.addAll(groupConversationList);
                            addDataToUI(groupConversationList, isStaff);
                            mGroupConversationsList.setVisibility(View.VISIBLE);
                            mNoDataTv.setVisibility(View.GONE);
                        } else {
                            // With no conversations the old cards stay in the layout but are
                            // hidden behind the empty-data message.
                            mGroupConversationsList.setVisibility(View.GONE);
                            mNoDataTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mLikeCountMain.setText("0");
                        mCommentCountMain.setText("0");
                        mAttachmentsCountMain.setText("0");
                        mMembersCountMain.setText("0");
                        mGroupConversationsList.setVisibility(View.GONE);
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A null response or body shows the shared alert dialog and leaves the screen
                    // as it was.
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

    //Get Conversations
    private void getConversations() {
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getSchoolConversationTopics();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as getSchoolConversationStaffTopics, only against the student-posts endpoint.
     */
    private void getSchoolConversationTopics() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<ArrayList<ViewGroupConversationMainModel>> call = apiService.getSchoolConversationTopics(Integer.parseInt(mStudentEnrollmentID), academicYearId, Integer.parseInt(mOrgId), groupInfoModel.getGroupId(),
                Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<ViewGroupConversationMainModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ViewGroupConversationMainModel>> call, Response<ArrayList<ViewGroupConversationMainModel>> response) {
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (null != response && null != response.body()) {
                    ArrayList<ViewGroupConversationMainModel> conversationList = response.body();
                    if (conversationList.size() > 0) {
                        ArrayList<ViewGroupConversationModel> groupConversationList = conversationList.get(0).getData();
                        mLikeCountMain.setText(conversationList.get(0).getTotalNoOfLikes().toString());
                        mCommentCountMain.setText(conversationList.get(0).getTotalNoOfComments().toString());
                        mAttachmentsCountMain.setText(conversationList.get(0).getTotalNoOfAttachments().toString());
                        mMembersCountMain.setText(conversationList.get(0).getTotalMembers().toString());

                        groupConversationListDup.clear();

                        if (groupConversationList.size() > 0) {
                            groupConversationListDup.addAll(groupConversationList);
                            addDataToUI(groupConversationList, isStaff);
                            mGroupConversationsList.setVisibility(View.VISIBLE);
                            mNoDataTv.setVisibility(View.GONE);
                        } else {
                            mGroupConversationsList.setVisibility(View.GONE);
                            mNoDataTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mLikeCountMain.setText("0");
                        mCommentCountMain.setText("0");
                        mAttachmentsCountMain.setText("0");
                        mMembersCountMain.setText("0");
                        mGroupConversationsList.setVisibility(View.GONE);
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }

                } else {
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
     * Rebuilds the whole card list from the given conversations; the fetch callbacks and the
     * search filter both call it, passing the current isStaff.
     */
    private void addDataToUI(ArrayList<ViewGroupConversationModel> groupConversationList, final boolean isStaff) {

        // All old cards are removed first, so repeated calls replace the list instead of appending
        // to it.
        mGroupConversationsList.removeAllViews();
        releaseVideos();
        videoOrImgList = new ArrayList<FilePathModelClass>();

        // The background images in Constants.imgList are used in turn, one per card, and repeat
        // when there are more cards than images.
        int count = Constants.imgList.length;
        int k = 0;
        LayoutInflater vi = null;
        vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (!groupConversationList.isEmpty()) {

            for (int i = 0; i < groupConversationList.size(); i++) {

                ViewGroupConversationModel myConversationModel = groupConversationList.get(i);
                View myView = vi.inflate(R.layout.conversation_list_item, null);
                ImageView backgroundImage = myView.findViewById(R.id.bg_topic);
                ImageView imageUserIv = myView.findViewById(R.id.img);
                TextView mTopicByTv = (TextView) myView.findViewById(R.id.txv_Name);

                mTopicByTv.setText(myConversationModel.getName());

                // Both branches give i % count; for example, with count 5 the card at i = 7 uses
                // image 2.
                if (i >= count) {
                    k = i % count;
                } else {
                    k = i;
                }

                String str = Constants.imgList[k];

                // An empty entry or the literal text "null" falls back to the bundled toolbar
                // background.
                if (null != str && str.length() > 0 && !str.equalsIgnoreCase("null")) {
                    Glide.with(context).load(str).into(backgroundImage);
                } else {
                    backgroundImage.setImageResource(R.drawable.toolbar_bg3);
                }


                // Author photos are drawn round at 50 by 50; a missing photo or a failed load
                // shows the nopicture drawable instead.
                if (null != myConversationModel.getPhoto() && myConversationModel.getPhoto().length() > 0) {
                    Picasso.get().load(myConversationModel.getPhoto())
                            .error(R.drawable.nopicture)
                            .transform(new RoundedTransformation(100, 2))
                            .resize(50, 50)
                            .centerCrop()
                            .into(imageUserIv);
                } else {
                    Picasso.get().load(R.drawable.nopicture)
                            .error(R.drawable.nopicture)
                            .transform(new RoundedTransformation(100, 2))
                            .resize(50, 50)
                            .centerCrop()
                            .into(imageUserIv);
                }


                CardView mRootView = (CardView) myView.findViewById(R.id.cv_main);
                TextView mTopicNameTv = (TextView) myView.findViewById(R.id.txv_topic);
                TextView mTopicClassNameTv = (TextView) myView.findViewById(R.id.txv_class);
                SmartTextView mTopicDescTv = (SmartTextView) myView.findViewById(R.id.txv_desc);
                TextView mLikeCountTv = (TextView) myView.findViewById(R.id.txv_like_count);
                TextView mCommentsCountTv = (TextView) myView.findViewById(R.id.txv_comments_count);
                Switch switchButton = (Switch) myView.findViewById(R.id.switch_notification);

                mTopicClassNameTv.setText(myConversationModel.getUserDetails());
                // The switch carries its conversation as a tag, so the shared listener knows which
                // topic to save.
                switchButton.setTag(myConversationModel);
                // The listener is attached after setChecked, so restoring the saved state does
                // not send a save request while the list is being built.
                switchButton.setChecked(myConversationModel.isNotificationEnabled());
                switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ViewGroupConversationModel conversationModel = (ViewGroupConversationModel) buttonView.getTag();
                        saveSchoolConversationNotificationSettings(conversationModel, isChecked);
                    }
                });

                TextView mTopicDateTv = (TextView) myView.findViewById(R.id.txv_date_time);
                mTopicDateTv.setText(myConversationModel.getCreatedDate());
                ExpandedListViewCustom mFlowLayout = (ExpandedListViewCustom) myView.findViewById(R.id.listview_files);
                ExpandedListViewCustom mVideoLayout = (ExpandedListViewCustom) myView.findViewById(R.id.listview_videos);
                // Splits the card's attachments into a file list and a media list, each shown in
                // its own list view.
                addMainAttachmentsToUI(myConversationModel.getDocs(), mFlowLayout, mVideoLayout);

                mTopicNameTv.setText(myConversationModel.getSchoolConversationTopicName());
                mTopicDescTv.setSmartText(myConversationModel.getTopicDescription());
                mTopicDescTv.setDetectMentions(false);
                mTopicDescTv.setDetectHashTags(false);
                mLikeCountTv.setText(myConversationModel.getNoOfLikes() + " Likes");
                mCommentsCountTv.setText(myConversationModel.getNoOfComments() + " Comments");

                // The card and both counters carry the model, and the click handler reads the
                // topic back from the clicked view's tag.
                mRootView.setTag(myConversationModel);
                mLikeCountTv.setTag(myConversationModel);
                mCommentsCountTv.setTag(myConversationModel);

                // Staff posts hide the like counter and the notification switch; the comments
                // counter stays visible in both modes.
                if (isStaff) {
                    mLikeCountTv.setVisibility(View.GONE);
                    switchButton.setVisibility(View.GONE);
                } else {
                    mLikeCountTv.setVisibility(View.VISIBLE);
                    switchButton.setVisibility(View.VISIBLE);
                }

                mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewGroupConversationModel viewGroupConversationModel = (ViewGroupConversationModel) v.getTag();
                        Intent intent;
                        // The captured isStaff picks the detail screen: staff posts open
                        // StaffPostToStudentCommentsActivity, student posts open
                        // DetailedConversationActivity.
                        if (isStaff) {
                            intent = new Intent(getApplicationContext(), StaffPostToStudentCommentsActivity.class);
                        } else {
                            intent = new Intent(getApplicationContext(), DetailedConversationActivity.class);
                        }
                        intent.putExtra("topic_id", viewGroupConversationModel.getSchoolConversationTopicID());
                        intent.putExtra("group_id", groupInfoModel.getGroupId());
                        intent.putExtra("GroupName", groupInfoModel != null ? groupInfoModel.getGroupName() : "");
                        startActivity(intent);
                    }
                });

                // Cards are added in the order given, so the server or filter order is the display
                // order.
                mGroupConversationsList.addView(myView);
            }
        }
    }

    /**
     * Pauses every player in videoOrImgList and shows the thumbnail and download icon again in
     * place of the video view; players stay allocated for later playback.
     */
    private void resetVideos() {
        if (videoOrImgList != null && videoOrImgList.size() > 0) {
            for (FilePathModelClass obj : videoOrImgList) {
                if (obj.getPlayerView() != null && obj.getPlayerView().getPlayer() != null) {
                    obj.getPlayerView().getPlayer().setPlayWhenReady(false);
                    obj.getDownloadImage().setVisibility(View.VISIBLE);
                    obj.getImage().setVisibility(View.VISIBLE);
                    obj.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Like resetVideos but releases each player, so it runs only from onDestroy and when the cards
     * are rebuilt, when the players cannot be used again.
     */
    private void releaseVideos() {
        if (videoOrImgList != null && videoOrImgList.size() > 0) {
            for (FilePathModelClass obj : videoOrImgList) {
                if (obj.getPlayerView() != null && obj.getPlayerView().getPlayer() != null) {
                    obj.getPlayerView().getPlayer().release();
                    obj.getDownloadImage().setVisibility(View.VISIBLE);
                    obj.getImage().setVisibility(View.VISIBLE);
                    obj.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sorts one conversation's documents by file extension into media (videos and images) and
     * other files, then sets one DetailAdapter on each list view.
     */
    private void addMainAttachmentsToUI(List<Doc> docAttachments, ExpandedListViewCustom mFlowLayout, ExpandedListViewCustom mVideoLayout) {
        ArrayList<FilePathModelClass> arrayList1 = new ArrayList<FilePathModelClass>();
        arrayList1.clear();
        // Each card's media go to their own list and are added to the field, so after addDataToUI
        // finishes it holds the media of every card built.
        ArrayList<FilePathModelClass> mediaList = new ArrayList<FilePathModelClass>();

        for (Doc doc : docAttachments) {
            FilePathModelClass obj = new FilePathModelClass();
            obj.setFileName(doc.getFileName());
            obj.setFilePath(doc.getFilePath());
            obj.setDisplayFileName(doc.getFileName());
            // The extension is what follows the last '.' in the path, as split by Filename with
            // '/' and '.' separators.
            Filename fileNames = new Filename(doc.getFilePath(), '/', '.');
            String ext = fileNames.extension();
            // Matching ignores case, so "photo.JPG" and "clip.mp4" both count as media; any other
            // extension, or none, goes to the file list.
            if (ext.equalsIgnoreCase("AVI")
                    || ext.equalsIgnoreCase("MP4")
                    || ext.equalsIgnoreCase("M4P")
                    || ext.equalsIgnoreCase("M4V")
                    || ext.equalsIgnoreCase("WMV")
                    || ext.equalsIgnoreCase("MOV")
                    || ext.equalsIgnoreCase("WEBM")
                    || ext.equalsIgnoreCase("MPG")
                    || ext.equalsIgnoreCase("MP2")
                    || ext.equalsIgnoreCase("MPEG")
                    || ext.equalsIgnoreCase("MPE")
                    || ext.equalsIgnoreCase("MPV")
                    || ext.equalsIgnoreCase("OGG")
                    || ext.equalsIgnoreCase("FLV")
                    || ext.equalsIgnoreCase("MKV")
                    || ext.equalsIgnoreCase("png")
                    || ext.equalsIgnoreCase("jpg")
                    || ext.equalsIgnoreCase("jpeg")
                    || ext.equalsIgnoreCase("gif")
                    || ext.equalsIgnoreCase("heic")
                    || ext.equalsIgnoreCase("heif")) {
                mediaList.add(obj);
            } else {
                arrayList1.add(obj);
            }
        }
        videoOrImgList.addAll(mediaList);

        // Both adapters get the same labels; only the item lists differ.
        mFlowLayout.setAdapter(new DetailAdapter(getApplicationContext(), this, arrayList1, "Announcements", "groupConversation", true));
        mVideoLayout.setAdapter(new DetailAdapter(getApplicationContext(), this, mediaList, "Announcements", "groupConversation", true));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow closes this screen and returns to the previous one.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        // Gets the toolbar search view so its text, hint and cursor can be drawn in white and its
        // queries sent to this activity.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        EditText searchEditText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(Utility.getColor(getApplicationContext(), R.color.white));
        searchEditText.setHintTextColor(Utility.getColor(getApplicationContext(), R.color.white));
        Utility.setCursorColor(searchEditText, getResources().getColor(R.color.white));
        // This activity receives the query callbacks; only text changes do any work.
        searchView.setOnQueryTextListener(this);
        return true;
    }

    /**
     * Filtering happens as the text changes, so submitting adds nothing and the default handling
     * is kept.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Redraws the cards from groupConversationListDup, keeping those whose topic name or
     * description contains the query, ignoring case.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.length() > 0) {
            ArrayList<ViewGroupConversationModel> list = new ArrayList<ViewGroupConversationModel>();
            for (int i = 0; i < groupConversationListDup.size(); i++) {
                ViewGroupConversationModel model = groupConversationListDup.get(i);
                String topic = model.getSchoolConversationTopicName();
                String desc = model.getTopicDescription();
                // Matching is a plain substring test on lower-cased text, so "MATH" matches "Maths
                // week".
                if (topic.toLowerCase().contains(newText.toLowerCase()) || desc.toLowerCase().contains(newText.toLowerCase())) {
                    list.add(model);
                }
            }
            addDataToUI(list, isStaff);
        } else {
            // An empty query redraws the full list from the saved copy without a new request.
            addDataToUI(groupConversationListDup, isStaff);
        }
        return false;
    }

    @Override
    protected void onPause() {
        if (null != mProgressbar && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        // Players are paused when the screen goes to the background, so no video keeps playing
        // behind another activity.
        resetVideos();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Players are released before the activity is destroyed.
        releaseVideos();
        super.onDestroy();
    }

    /**
     * Checks connectivity before saving a switch change; when offline it shows a toast, and the
     * switch keeps its new position without any request.
     */
    private void saveSchoolConversationNotificationSettings(ViewGroupConversationModel conversationModel, boolean isChecked) {
        conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            saveConversationNotificationSettings(conversationModel, isChecked);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the topic's notification setting as form fields, including the group, topic,
     * enrollment, academic year and API key.
     */
    private void saveConversationNotificationSettings(ViewGroupConversationModel conversationModel, boolean isChecked) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }


        HashMap<String, String> attenDetails = new HashMap<String, String>();
        attenDetails.put("StudentEnrollmentID", mStudentEnrollmentID);
        attenDetails.put("AcademicYearID", String.valueOf(academicYearId));
        attenDetails.put("SchoolChatGroupID", String.valueOf(groupInfoModel.getGroupId()));
        attenDetails.put("SchoolConversationTopicID", String.valueOf(conversationModel.getSchoolConversationTopicID()));
        // The switch state is sent as 1 for on and 0 for off.
        attenDetails.put("EnableNotifications", String.valueOf(isChecked ? 1 : 0));
        attenDetails.put("apikey", Utility.getSchoolApiKey(context));

        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        Call<String> call = apiService.SaveSchoolConversationNotificationSettings(attenDetails);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing response body shows the alert dialog; a successful save changes
                // nothing on screen.
                if (null == response || null == response.body()) {
                    Utility.showAlertDialog(myActivity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (null != mProgressbar && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }
}

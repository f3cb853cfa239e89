package com.dalbenia.bharathi.activity;

import android.view.View;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.StudentCommentsListAdapter;
import com.dalbenia.bharathi.model.Commdatum;
import com.dalbenia.bharathi.model.ViewGroupConversationMainModel;
import com.dalbenia.bharathi.model.ViewGroupConversationModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.ExpandedListViewCustom;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One staff post of a school conversation group with the students' comments on it, opened from
 * ViewGroupConversationsActivity (staff posts) with the extras "topic_id", "group_id" and
 * "GroupName". The group's staff posts are fetched with getSchoolConversationStaffTopics and the
 * one with this id is shown: name, poster, class, date, description, attachments (DetailAdapter)
 * and its comment count (staff posts show no likes). The comments (getSchoolConversationComments)
 * are listed with StudentCommentsListAdapter, or "No Comments" shows. The screen is
 * DetailedConversationActivity's with the staff request, no like count and the comments list.
 */
public class StaffPostToStudentCommentsActivity extends DetailedConversationActivity {

    private static final String TAG = StaffPostToStudentCommentsActivity.class.getName();
    private ExpandedListViewCustom mCommentsLv;
    private TextView mNoCommentsTv;
    private ArrayList<Commdatum> commentsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff_post_to_student_comments;
    }

    @Override
    protected void setUpIds() {
        super.setUpIds();
        mCommentsLv = (ExpandedListViewCustom) findViewById(R.id.lst_comments);
        mNoCommentsTv = (TextView) findViewById(R.id.txv_no_comments);
        mLikeCountTv.setVisibility(View.GONE);
    }

    @Override
    protected String getPageEvent() {
        return "PAGE_CONVERSATION_STAFF_POST";
    }

    @Override
    protected Call<ArrayList<ViewGroupConversationMainModel>> topicsCall(ApiInterface apiService) {
        return apiService.getSchoolConversationStaffTopics(Integer.parseInt(mStudentEnrollmentID),
                academicYearId, Integer.parseInt(mOrgId), groupId, Utility.getSchoolApiKey(context));
    }

    @Override
    protected boolean showsLikes() {
        return false;
    }

    @Override
    protected void showTopic(ViewGroupConversationModel topic) {
        super.showTopic(topic);
        if (topic == null) {
            return;
        }
        showComments();
        Call<ArrayList<Commdatum>> call = ApiClient.getClient1(context).create(ApiInterface.class).getSchoolConversationComments(
                topicId, Integer.parseInt(mStudentEnrollmentID), academicYearId, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<Commdatum>>() {
            @Override
            public void onResponse(Call<ArrayList<Commdatum>> call, Response<ArrayList<Commdatum>> response) {
                if (response.body() != null) {
                    commentsList = response.body();
                    showComments();
                } else {
                    Utility.showAlertDialog(StaffPostToStudentCommentsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Commdatum>> call, Throwable t) {
                Utility.showAlertDialog(StaffPostToStudentCommentsActivity.this);
            }
        });
    }

    private void showComments() {
        mCommentsLv.setAdapter(new StudentCommentsListAdapter(context, commentsList));
        if (commentsList.size() > 0) {
            mNoCommentsTv.setVisibility(View.GONE);
            mCommentsLv.setVisibility(View.VISIBLE);
        } else {
            mNoCommentsTv.setVisibility(View.VISIBLE);
            mCommentsLv.setVisibility(View.GONE);
        }
    }
}

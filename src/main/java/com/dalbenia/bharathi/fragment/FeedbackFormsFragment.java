package com.dalbenia.bharathi.fragment;

/**
 * Route "feedbackforms": the feedback forms published for the parent, listed like the student
 * forms of DynamicFormsFragment.
 * No request of the app lists the feedback forms, so the list shows "No Forms Available".
 */
public class FeedbackFormsFragment extends DynamicFormsFragment {

    public static final String TAG = FeedbackFormsFragment.class.getName();

    @Override
    protected String getPageName() {
        return "PAGE_FEEDBACK_FORMS";
    }
}

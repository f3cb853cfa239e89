package com.dalbenia.bharathi.fragment;

/**
 * Route "feedbackforms": the feedback forms published for the parent, listed, answered and read
 * like the student forms of DynamicFormsFragment.
 */
public class FeedbackFormsFragment extends DynamicFormsFragment {

    public static final String TAG = FeedbackFormsFragment.class.getName();

    @Override
    protected int isFeedbackForm() {
        return 1;
    }

    @Override
    protected String getPageName() {
        return "PAGE_FEEDBACK_FORMS";
    }
}

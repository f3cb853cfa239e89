package com.dalbenia.bharathi.fragment;

import com.dalbenia.bharathi.R;

/**
 * The "Subscribed Course Packs" page of DesignMateContentActivity's drawer: the packs the student
 * holds a licence for, one DesignMateCoursePacksAdapter row each (subscription dates and Watch
 * Now), listed like the packs of DesignMateCoursePacksFragment. The app's server calls have no
 * request for the subscribed packs, so the list stays empty and the no-data text shows.
 */
public class DesignMateSubscribedCoursePacksFragment extends DesignMateCoursePacksFragment {

    public DesignMateSubscribedCoursePacksFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_design_mate_subscribed_course_packs;
    }

    @Override
    protected String getPageName() {
        return "PAGE_DESIGNMATE_SUBSCRIBED_COURSE_PACKS";
    }
}

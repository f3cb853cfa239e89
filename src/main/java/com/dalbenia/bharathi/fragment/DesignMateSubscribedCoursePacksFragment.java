package com.dalbenia.bharathi.fragment;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.DesignMateCoursePacksModel;

/**
 * The "Subscribed Course Packs" page of DesignMateContentActivity's drawer: the packs the student
 * holds a licence for, one DesignMateCoursePacksAdapter row each (subscription dates and Watch
 * Now), listed like the packs of DesignMateCoursePacksFragment.
 */
public class DesignMateSubscribedCoursePacksFragment extends DesignMateCoursePacksFragment {

    public DesignMateSubscribedCoursePacksFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_design_mate_subscribed_course_packs;
    }

    /** A pack with a licence (DesignmateLicenseID above zero) is subscribed. */
    @Override
    protected boolean lists(DesignMateCoursePacksModel pack) {
        return pack.getDesignmateLicenseId() > 0;
    }

    @Override
    protected String getPageName() {
        return "PAGE_DESIGNMATE_SUBSCRIBED_COURSE_PACKS";
    }
}

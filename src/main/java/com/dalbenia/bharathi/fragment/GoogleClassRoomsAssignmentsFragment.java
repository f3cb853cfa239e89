package com.dalbenia.bharathi.fragment;

import com.dalbenia.bharathi.R;

/**
 * The "google_class_rooms_assignments" menu (NavigationActivity, Utility.getMenuFragment). The
 * app's server calls have no request for Google Classroom assignments, so the screen shows its
 * no-data text.
 */
public class GoogleClassRoomsAssignmentsFragment extends NoDataPageFragment {

    public GoogleClassRoomsAssignmentsFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_google_class_rooms_assignments;
    }

    @Override
    protected String getPageName() {
        return "PAGE_GOOGLE_CLASSROOM_ASSIGNMENTS";
    }
}

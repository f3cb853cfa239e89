package com.dalbenia.bharathi.fragment;

import com.dalbenia.bharathi.R;

/**
 * The "google_class_rooms_announcements" menu (NavigationActivity, Utility.getMenuFragment). The
 * app's server calls have no request for Google Classroom announcements, so the screen shows its
 * no-data text.
 */
public class GoogleClassRoomsAnnouncementsFragment extends NoDataPageFragment {

    public GoogleClassRoomsAnnouncementsFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_google_class_rooms_announcements;
    }

    @Override
    protected String getPageName() {
        return "PAGE_GOOGLE_CLASSROOM_ANNOUNCEMENTS";
    }
}

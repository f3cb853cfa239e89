package com.dalbenia.bharathi.fragment;

import com.dalbenia.bharathi.R;

/**
 * The "digital_library" menu of NavigationActivity. The app's server calls have no request for the
 * digital library's books, so the screen shows its no-data text.
 */
public class DigitalLibraryFragment extends NoDataPageFragment {

    public DigitalLibraryFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_digital_library;
    }

    @Override
    protected String getPageName() {
        return "PAGE_DIGITAL_LIBRARY";
    }
}

package com.dalbenia.bharathi.fragment;

/**
 * Route "ipeexams": the same month list as ObjectiveFragment for IPE exams. Type id 1 makes
 * ExamsDetailsAdapter open IPEDetailActivity and is sent with the IPE marks and analysis requests.
 */
public class IPEFragment extends ObjectiveFragment {

    public IPEFragment() {
        typeId = 1;
        examType = 1;
        pageName = "PAGE_IPE_EXAMS";
    }
}

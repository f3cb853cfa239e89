package com.dalbenia.bharathi.fragment;

/**
 * Tab of GatePassTabbedActivity: the student's pre-approved gate passes, shown as PendingGatePassFragment
 * shows its own. No request of the app's service interface lists gate passes, so the list holds
 * no cards and "No Pre-approved Gate Passes" shows.
 */
public class PreApprovedGatePassFragment extends PendingGatePassFragment {

    @Override
    protected String noDataText() {
        return "No Pre-approved Gate Passes";
    }
}

package com.dalbenia.bharathi.fragment;

/**
 * Tab of GatePassTabbedActivity: the student's previous gate passes, shown as PendingGatePassFragment
 * shows its own. No request of the app's service interface lists gate passes, so the list holds
 * no cards and "No Previous Gate Passes" shows.
 */
public class PreviousGatePassesFragment extends PendingGatePassFragment {

    @Override
    protected String noDataText() {
        return "No Previous Gate Passes";
    }
}

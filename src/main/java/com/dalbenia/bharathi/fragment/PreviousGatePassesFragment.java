package com.dalbenia.bharathi.fragment;

/**
 * Tab of GatePassTabbedActivity: the student's previous gate passes (those of past days and those
 * not approved), shown as PendingGatePassFragment shows its own, or "No Previous Gate Passes".
 */
public class PreviousGatePassesFragment extends PendingGatePassFragment {

    @Override
    protected String noDataText() {
        return "No Previous Gate Passes";
    }

    @Override
    protected String gatePassType() {
        return "Previous";
    }
}

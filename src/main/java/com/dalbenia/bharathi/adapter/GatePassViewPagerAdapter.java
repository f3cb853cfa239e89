package com.dalbenia.bharathi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.bharathi.fragment.PendingGatePassFragment;
import com.dalbenia.bharathi.fragment.PreApprovedGatePassFragment;
import com.dalbenia.bharathi.fragment.PreviousGatePassesFragment;

/**
 * Supplies the gate-pass tab pages: pre-approved, then pending, then previous passes.
 * FragmentStatePagerAdapter asks getItem for a page only when it needs a new fragment, and each
 * call here creates a new instance.
 */
public class GatePassViewPagerAdapter extends FragmentStatePagerAdapter {
    int NumbOfTabs;

    public GatePassViewPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.NumbOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

            // Position 0 gives pre-approved passes and 1 gives pending ones; every other position
            // gives previous passes.
            if(position==0)
            {
                return new PreApprovedGatePassFragment();
            }
            else if(position==1)
            {
                return new PendingGatePassFragment();
            }
            else
            {
                return new PreviousGatePassesFragment();
            }

    }

    @Override
    public int getCount() {
        // The tab count comes from the constructor and is not checked against the three page
        // kinds.
        return NumbOfTabs;
    }
}

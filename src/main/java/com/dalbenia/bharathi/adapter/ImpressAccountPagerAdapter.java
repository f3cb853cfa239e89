/*
 * Supplies the pages of a tabbed ViewPager for the impress account screen. Position 0 gets a
 * deposits fragment built from depositList, and every other position gets a transactions fragment
 * built from transactionList. The page count is whatever the constructor receives. A count of 2
 * gives one deposits page and one transactions page, and a larger count adds more transactions
 * pages.
 */
package com.dalbenia.bharathi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.bharathi.fragment.ImpressAccountDepositsFragment;
import com.dalbenia.bharathi.fragment.ImpressAccountTransactionsFragment;
import com.dalbenia.bharathi.model.DepositsModelClass;
import com.dalbenia.bharathi.model.TransactionsModelClass;

import java.util.ArrayList;

public class ImpressAccountPagerAdapter extends FragmentStatePagerAdapter {
    int NumbOfTabs;
    ArrayList<DepositsModelClass> depositList = new ArrayList<>();
    ArrayList<TransactionsModelClass> transactionList;

    public ImpressAccountPagerAdapter(FragmentManager fm, int NumbOfTabsumb, ArrayList<DepositsModelClass> depositList,
                                      ArrayList<TransactionsModelClass> transactionList) {
        super(fm);
        this.NumbOfTabs = NumbOfTabsumb;
        this.depositList = depositList;
        this.transactionList = transactionList;
    }


    @Override
    public Fragment getItem(int position) {

        // FragmentStatePagerAdapter calls getItem whenever it needs a new fragment for a position.
        // Each call builds a fresh fragment and hands it the list the adapter currently holds.
        if (position == 0) {
            ImpressAccountDepositsFragment impressAccountDepositsFragment = new ImpressAccountDepositsFragment(depositList);
            return impressAccountDepositsFragment;
        } else {
            ImpressAccountTransactionsFragment impressAccountTransactionsFragment = new ImpressAccountTransactionsFragment(transactionList);
            return impressAccountTransactionsFragment;

        }
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}

/*
 * Builds message tabs: position 0 returns a new SMSMessagesFragment and every other position
 * returns a new MessagesFragment.
 */
package com.dalbenia.bharathi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.bharathi.fragment.MessagesFragment;
import com.dalbenia.bharathi.fragment.SMSMessagesFragment;

public class MessagesViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The constructor sets this count without checking it, so a value of 3 would produce two
     * MessagesFragment pages after the SMS page.
     */
    int NumbOfTabs;

    public MessagesViewPagerAdapter(FragmentManager fm, int NumbOfTabsumb) {
        super(fm);
        this.NumbOfTabs = NumbOfTabsumb;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new SMSMessagesFragment();
        } else {
            return new MessagesFragment();
        }
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}

/*
 * Feeds a pager with one SchoolStoreIndividualItemsFragment per category entry, passing that entry
 * to the fragment's constructor. FragmentStatePagerAdapter may destroy off-screen pages and ask
 * for them again, so each getItem call builds a new fragment.
 */
package com.dalbenia.bharathi.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.bharathi.fragment.SchoolStoreIndividualItemsFragment;
import com.dalbenia.bharathi.model.SchoolStoreIndividualItemsCatsModelClass;

import java.util.ArrayList;

public class SchoolStoreIndividualItemCatsViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<SchoolStoreIndividualItemsCatsModelClass> catWiseItemList = new ArrayList<>();

    public SchoolStoreIndividualItemCatsViewPagerAdapter(@NonNull FragmentManager fm, ArrayList<SchoolStoreIndividualItemsCatsModelClass> catWiseItemList) {
        super(fm);
        this.catWiseItemList = catWiseItemList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new SchoolStoreIndividualItemsFragment(catWiseItemList.get(position));
    }

    @Override
    public int getCount() {
        // There is one page per entry in the category list.
        return catWiseItemList.size();
    }
}

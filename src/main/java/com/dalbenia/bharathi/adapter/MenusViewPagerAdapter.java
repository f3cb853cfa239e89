/*
 * Turns a list of menu models into pager pages. Each page's fragment comes from
 * Utility.getMenuFragment, called with that menu's name and title, and the page count is the list
 * size. Because FragmentStatePagerAdapter can destroy pages and recreate them later, getItem may
 * be called again for the same position.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.bharathi.model.MenuModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class MenusViewPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private ArrayList<MenuModelClass> menus;

    public MenusViewPagerAdapter(Context context, FragmentManager fm, ArrayList<MenuModelClass> menus) {
        super(fm);
        this.context = context;
        this.menus = menus;
    }

    @Override
    public Fragment getItem(int position) {
        MenuModelClass mmc = menus.get(position);
        return Utility.getMenuFragment(context, mmc.getMenuName(), mmc.getMenuTitle());
    }

    @Override
    public int getCount() {
        return menus.size();
    }
}

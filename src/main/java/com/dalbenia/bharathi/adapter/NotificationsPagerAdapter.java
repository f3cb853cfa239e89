package com.dalbenia.bharathi.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbenia.bharathi.fragment.NotificationCommonFragement;
import com.dalbenia.bharathi.model.NotificationsTypeModel;

/**
 * Pager of NotificationsFragment: one NotificationCommonFragement page per title, in the order of
 * the titles ("General", "Attendance", "Transport"). Each page gets the title as the argument
 * "TYPE" and the whole reply of GetStudentNotifications as the parcelable "NOTIFICATION_MODEL", and
 * shows the list of that type.
 */
public class NotificationsPagerAdapter extends FragmentStatePagerAdapter {

    private NotificationsTypeModel notificationsTypeModel;
    private String[] titles;

    public NotificationsPagerAdapter(FragmentManager fm, NotificationsTypeModel notificationsTypeModel, String[] titles) {
        super(fm);
        this.notificationsTypeModel = notificationsTypeModel;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        NotificationCommonFragement fragment = new NotificationCommonFragement();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", titles[position]);
        bundle.putParcelable("NOTIFICATION_MODEL", notificationsTypeModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

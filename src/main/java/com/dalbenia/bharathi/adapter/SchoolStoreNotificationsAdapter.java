/*
 * Binds notifications to list rows through data binding, handing each NotificationsModel to the
 * row's binding and applying the app font to the date and message text. The binding made when a
 * row is inflated is stored as the view's tag and reused whenever that view is recycled.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.databinding.ListItemSchoolStoreNotificationsBinding;
import com.dalbenia.bharathi.model.NotificationsModel;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreNotificationsAdapter extends BaseAdapter {

    private Typeface typeface;
    private Context context;
    private ArrayList<NotificationsModel> notifications;

    public SchoolStoreNotificationsAdapter(Context context, ArrayList<NotificationsModel> notifications) {
        this.context = context;
        this.notifications = notifications;
        this.typeface = Utility.getFontStyle(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked to bind from it.
        return notifications == null ? 0 : notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ListItemSchoolStoreNotificationsBinding listItemBinding;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_school_store_notifications, null);
            // DataBindingUtil.bind attaches the generated binding to the inflated root. Keeping it
            // in the tag avoids binding again on reuse.
            listItemBinding = DataBindingUtil.bind(view);
            view.setTag(listItemBinding);
        } else {
            listItemBinding = (ListItemSchoolStoreNotificationsBinding) view.getTag();
        }
        // The model is set on every bind, so a recycled row shows the current notification. The
        // typefaces are also reapplied each time.
        listItemBinding.setNotification(notifications.get(i));
        listItemBinding.txvDate.setTypeface(typeface);
        listItemBinding.txvMessage.setTypeface(typeface);

        // The binding's root is the inflated or recycled view itself.
        return listItemBinding.getRoot();
    }
}

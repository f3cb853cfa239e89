/*
 * Hand-written stand-in for the data binding class the Android build would generate from
 * layout/list_item_school_store_notifications (not generated, not library code). Holds the
 * layout's txv_date and txv_message TextViews and shows the bound notification's date and
 * message in them.
 */
package com.dalbenia.bharathi.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.NotificationsModel;

public class ListItemSchoolStoreNotificationsBinding extends ViewDataBinding {

    public final TextView txvDate;
    public final TextView txvMessage;

    public ListItemSchoolStoreNotificationsBinding(View root) {
        super(root);
        txvDate = root.findViewById(R.id.txv_date);
        txvMessage = root.findViewById(R.id.txv_message);
    }

    public void setNotification(NotificationsModel notification) {
        txvDate.setText(notification == null ? null : notification.getDate());
        txvMessage.setText(notification == null ? null : notification.getMessage());
    }
}

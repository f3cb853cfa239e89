/*
 * Stand-in for the data binding mapper that the Android build generates (written by hand for this
 * project; not generated, not library code). Maps a layout's root tag "layout/<name>_0" (the tag
 * a data-binding layout's root carries) to the binding class written for it.
 */
package androidx.databinding;

import android.view.View;

import com.dalbenia.bharathi.databinding.ListItemSchoolStoreNotificationsBinding;

class DataBinderMapperImpl {

    static ViewDataBinding getDataBinder(View root, String layoutTag) {
        if ("layout/list_item_school_store_notifications_0".equals(layoutTag)) {
            return new ListItemSchoolStoreNotificationsBinding(root);
        }
        return null;
    }
}

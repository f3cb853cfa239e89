/*
 * Stand-in for androidx data binding (androidx.databinding.DataBindingUtil). bind(View) makes the
 * binding for an inflated data-binding layout, found from the "layout/<name>_0" tag on the
 * layout's root view.
 */
package androidx.databinding;

import android.view.View;

public class DataBindingUtil {

    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        ViewDataBinding binding = DataBinderMapperImpl.getDataBinder(root, (String) tag);
        if (binding == null) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return (T) binding;
    }
}

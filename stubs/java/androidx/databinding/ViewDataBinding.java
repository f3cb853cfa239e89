/*
 * Stand-in for androidx data binding (androidx.databinding.ViewDataBinding). Base of a binding:
 * holds the root view of the bound layout.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}

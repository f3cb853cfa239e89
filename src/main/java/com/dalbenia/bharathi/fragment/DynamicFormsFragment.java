package com.dalbenia.bharathi.fragment;

import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.DynamicFormsModelClass;
import com.dalbenia.bharathi.utils.Utility;

/**
 * Route "dynamicforms": the forms the school has published for the student, one row each with the
 * form's name and whether (and when) it was filled. FeedbackFormsFragment shows the feedback
 * forms the same way.
 * No request of the app lists the forms, so the list shows "No Forms Available".
 */
public class DynamicFormsFragment extends TwoLineListFragment<DynamicFormsModelClass> {

    public static final String TAG = DynamicFormsFragment.class.getName();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_forms;
    }

    @Override
    protected int getListId() {
        return R.id.lst_forms;
    }

    @Override
    protected void bindRow(DynamicFormsModelClass form, TextView name, TextView status) {
        name.setText(form.getFormName() == null ? "" : Utility.fromHtml(form.getFormName()));
        if (form.getIsFilled() == 1) {
            status.setText("Filled" + dateText(" on ", form.getEntryDate()));
        } else {
            status.setText("Not filled" + dateText("  |  Created on ", form.getCreatedDate()));
        }
    }

    private static String dateText(String prefix, String date) {
        return (date == null || date.length() == 0 || date.equalsIgnoreCase("null")) ? "" : prefix + date;
    }

    /** Name of the page-view event logged on every resume. */
    @Override
    protected String getPageName() {
        return "PAGE_DYNAMIC_FORMS";
    }
}

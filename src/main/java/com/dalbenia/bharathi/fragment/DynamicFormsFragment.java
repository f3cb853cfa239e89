package com.dalbenia.bharathi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.DynamicFormActivity;
import com.dalbenia.bharathi.model.DynamicFormsModelClass;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Route "dynamicforms": the forms the school has published for the student, one row each with the
 * form's name and whether (and when) it was filled. A tap opens the form in DynamicFormActivity:
 * its questions to answer while it is not filled, its answers once it is. The list is read again
 * on every resume, so a form saved there shows as filled. FeedbackFormsFragment shows the
 * feedback forms the same way.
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

    /** 1 when the page lists the feedback forms, 0 for the student forms. */
    protected int isFeedbackForm() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListView list = getView().findViewById(getListId());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DynamicFormsModelClass form = (DynamicFormsModelClass) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), DynamicFormActivity.class);
                intent.putExtra("DynamicFormID", form.getFormId());
                intent.putExtra("FormName", form.getFormName());
                intent.putExtra("IsFilled", form.getIsFilled());
                intent.putExtra("Disclaimer", form.getDisclaimer());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    protected Call<ArrayList<DynamicFormsModelClass>> request(ApiInterface api, int studentEnrollmentId, int academicYearId, String apiKey) {
        return api.GetDynamicForms(studentEnrollmentId, academicYearId, isFeedbackForm(), apiKey);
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

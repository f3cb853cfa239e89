package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.DynamicFormActivity;
import com.dalbenia.bharathi.model.DynamicFormsModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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

    private TransparentProgressDialog mProgressbar;

    @Override
    public void onResume() {
        super.onResume();
        final Activity activity = getActivity();
        Context context = activity.getApplicationContext();
        if (!Utility.hasNetworkConnection(context)) {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mProgressbar.show();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        ApiClient.getClient1(context).create(ApiInterface.class).GetDynamicForms(
                Integer.parseInt(prefs.getString("studentEnrollmentIdKey", "0")),
                Integer.parseInt(prefs.getString("academicyearIdKey", "0")),
                isFeedbackForm(), Utility.getSchoolApiKey(context)).enqueue(new Callback<ArrayList<DynamicFormsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<DynamicFormsModelClass>> call, Response<ArrayList<DynamicFormsModelClass>> response) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                if (response.body() == null) {
                    Utility.showAlertDialog(activity);
                } else if (isAdded()) {
                    setItems(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DynamicFormsModelClass>> call, Throwable t) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });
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

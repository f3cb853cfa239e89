/*
 * Reads the parents' names, phones, e-mail addresses and home address from shared preferences and
 * writes them into the page's text views. The two mask flags are read first because maskPhone and
 * maskEmail consult them while the values are filled in. Each labelled value goes through setText,
 * which adds the label and the "-NA-" fallback. Each time the page resumes, it logs a page-view
 * analytics event carrying the stored user name.
 */
package com.dalbenia.bharathi.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * "Parents" page of the profile tabs: the father's and mother's names, phones and e-mail
 * addresses and the home address, as ProfileTabsActivity stored them from GetStudentProfile.
 * Phones and e-mail addresses are masked when MaskMobile / MaskEmail is set, as on the personal
 * page; a missing value shows "-NA-".
 */
public class ParentDetailsFragment extends Fragment {

    private SharedPreferences mSharedPref;
    private boolean isMaskEmail, isMaskMobile;

    public ParentDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parent_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getActivity().getApplicationContext();
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // These flags must be loaded before the setText calls below, because maskPhone and
        // maskEmail read them on every call.
        isMaskEmail = mSharedPref.getBoolean("MaskEmail", false);
        isMaskMobile = mSharedPref.getBoolean("MaskMobile", false);

        setText(R.id.txv_father_name, "Name", mSharedPref.getString("Father_name", ""));
        setText(R.id.txv_father_phone, "Mobile", maskPhone(mSharedPref.getString("Father_phone", "")));
        setText(R.id.txv_father_email, "Email", maskEmail(mSharedPref.getString("Father_email_id", "")));
        setText(R.id.txv_mother_name, "Name", mSharedPref.getString("Mother_name", ""));
        setText(R.id.txv_mother_phone, "Mobile", maskPhone(mSharedPref.getString("Mother_phone", "")));
        setText(R.id.txv_mother_email, "Email", maskEmail(mSharedPref.getString("Mother_email_id", "")));
        // The address has no label, so it is set directly rather than through setText, but it
        // keeps the same "-NA-" fallback.
        TextView address = (TextView) getView().findViewById(R.id.txv_address);
        String addressStr = mSharedPref.getString("Parent_address", "");
        address.setText(Utility.isStringHasValue(addressStr) ? addressStr : "-NA-");
    }

    /**
     * The label and value are joined as "label :  value". For example, label "Mobile" with an
     * empty value shows "Mobile :  -NA-".
     */
    private void setText(int viewId, String label, String value) {
        TextView textView = (TextView) getView().findViewById(viewId);
        textView.setText(label + " :  " + (Utility.isStringHasValue(value) ? value : "-NA-"));
    }

    private String maskPhone(String phone) {
        // Phones of three characters or fewer are returned unmasked even when masking is on, as
        // are empty ones.
        if (isMaskMobile && Utility.isStringHasValue(phone) && phone.length() > 3) {
            return Utility.maskPhoneNo(phone);
        }
        return phone;
    }

    private String maskEmail(String email) {
        if (isMaskEmail && Utility.isStringHasValue(email)) {
            return Utility.maskEmail(email);
        }
        return email;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If preferences were never loaded, the event is still logged with an empty user name.
        String userName = mSharedPref != null ? mSharedPref.getString("usernamekey", "") : "";
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_PARENT_DETAILS", bundle);
    }
}

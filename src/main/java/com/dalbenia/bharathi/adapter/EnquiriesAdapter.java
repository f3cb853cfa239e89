/*
 * Shows enquiry records as cards in a RecyclerView and lets the user start an online fee payment
 * from a card. onBindViewHolder fills each card from its EnquiryModelClass and wires two pay
 * buttons. A tap stores the tapped row, its formatted fee and an application-or-registration flag
 * in adapter fields, then calls payOnline, which checks the network and runs GetPayOnlineResult.
 * That task sends those fields through SoapObjectProvider.PayOnline off the main thread and opens
 * OnlinePaymentActivity with a URL built from the PayOnline_ApplnResult reply. ViewHolder is an
 * inner class that reads the adapter's typeface field, which the constructor loads before any
 * holder is made.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.OnlinePaymentActivity;
import com.dalbenia.bharathi.activity.SoapObjectProvider;
import com.dalbenia.bharathi.model.EnquiryModelClass;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class EnquiriesAdapter extends RecyclerView.Adapter<EnquiriesAdapter.ViewHolder> {

    Context context;
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so the adapter
     * shows and counts whatever that list holds.
     */
    ArrayList<EnquiryModelClass> enquiries = new ArrayList<EnquiryModelClass>();
    Typeface typeface;
    Activity activity;
    /**
     * Set by a pay-button tap to the tapped row. GetPayOnlineResult reads its branch, academic
     * year, class, query and form ids as they stand when the background call runs.
     */
    EnquiryModelClass enquiryModelClass;

    /**
     * The tapped row's fee, formatted with the ##.## pattern and sent to the payment call as text.
     */
    String amount;
    /**
     * Reassigned on every bind, so it holds the form id of the row bound most recently; the
     * payment request takes the tapped row's form id from enquiryModelClass instead.
     */
    int applicationFormId;
    String payOnLineUrl = "https://school.example/OnlinePayment_App.aspx?postData=";

    /**
     * Set to 1 by the application-fee button and to 0 by the registration-fee button, then passed
     * unchanged to PayOnline.
     */
    int isAppln = 0;

    /**
     * One dialog shared by every payment task: each task shows it in onPreExecute and dismisses it
     * in onPostExecute.
     */
    private TransparentProgressDialog mProgressbar;

    public EnquiriesAdapter(Context context, Activity activity, ArrayList<EnquiryModelClass> mList) {
        this.enquiries = mList;
        this.context = context;
        this.activity = activity;
        // Loaded once from assets and shared by every ViewHolder, whose constructor reads this
        // field.
        typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        // Built on the activity rather than the plain context because a dialog needs an activity
        // window to appear in.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With attachToRoot false, the parent supplies the layout params and RecyclerView adds the
        // view itself later.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_enquiry, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The tags are reset on every bind because holders are recycled. The click handlers read
        // the tag instead of the captured position, so a reused button acts on the row it now
        // shows.
        holder.mPayApplicationFee.setTag(position);
        holder.mPayRegistrationFee.setTag(position);

        holder.mPayApplicationFee.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Integer tag is read back through its text, so position 3 becomes "3" and
                // then 3 again, and that index picks the row from enquiries.
                int viewId = Integer.parseInt(view.getTag().toString().trim());
                enquiryModelClass = enquiries.get(viewId);
                // A ## pattern drops a zero fraction and keeps at most two decimals: 1500.0 is
                // sent as 1500 and 250.75 as 250.75. The integer part is not limited to two
                // digits.
                amount = new DecimalFormat("##.##").format(enquiryModelClass.getApplicationFee());
                isAppln = 1;
                // The three fields above must be set before this call, because the task takes no
                // arguments and reads them directly.
                payOnline();
            }
        });

        holder.mPayRegistrationFee.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                int viewId = Integer.parseInt(view.getTag().toString().trim());
                enquiryModelClass = enquiries.get(viewId);
                // Same steps as the application button, but it uses the registration fee and sets
                // the flag to 0.
                amount = new DecimalFormat("##.##").format(enquiryModelClass.getRegistrationFee());
                isAppln = 0;
                payOnline();
            }
        });

        // Read by position for display only. The click handlers look the row up again at tap time.
        EnquiryModelClass emc = enquiries.get(position);

        holder.mEnquiryCode.setText(emc.getEnquiryCode());
        holder.mEnquiryStatus.setText(emc.getAdmStatus());
        holder.mDate.setText(emc.getEnquiryDate());
        holder.mBranch.setText(emc.getBranchName());
        holder.mAcademicYear.setText(emc.getAcademicYear());
        holder.mStudentName.setText("Student Name: " + emc.getStudentFullName());
        holder.mClass.setText("Class: " + emc.getClassName());
        holder.mDOB.setText("DOB: " + emc.getDob());

        String address = emc.getResidentialAddress();

        // Both branches set the visibility, so a recycled holder never keeps the address row of
        // its previous enquiry. GONE also removes the row's space.
        if (address != null && address.length()> 0)
        {
            holder.mAddress.setText("Address: " + emc.getResidentialAddress());
            holder.mAddress.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mAddress.setVisibility(View.GONE);
        }


        // The ViewHolder constructor hides the card, so a card only appears once it has been
        // bound.
        holder.mDetailsCV.setVisibility(View.VISIBLE);

        applicationFormId = emc.getApplicationFormId();

        // A positive form id shows the application number, amount, mode and receipt in place of
        // the application pay button, and the registration panels are decided next. Otherwise only
        // the application pay button is shown and both registration panels are hidden, so
        // registration is offered only after an application form exists.
        if (applicationFormId > 0)
        {
            holder.mApplicationFeeDetailsLL.setVisibility(View.VISIBLE);
            holder.mPayApplicationFeeLL.setVisibility(View.GONE);
            holder.mApplicationNo.setText(emc.getApplicationNo());
            holder.mApplicationAmount.setText("Rs." + new DecimalFormat("##.##").format(emc.getApplicationAmount()));
            holder.mApplicationPaymentMode.setText(emc.getApplicationPaymentMode());
            holder.mApplicationReceiptNo.setText(emc.getApplicationReceiptNo());

            // Same pattern one level down: a positive registration fee id shows the registration
            // receipt details, and anything else shows the registration pay button.
            if (emc.getRegistrationFeeId() > 0)
            {
                holder.mRegistrationFeeDetailsLL.setVisibility(View.VISIBLE);
                holder.mPayRegistrationFeeLL.setVisibility(View.GONE);
                holder.mRegistrationPaymentMode.setText(emc.getRegistrationPaymentMode());
                holder.mRegistrationReceiptNo.setText(emc.getRegistrationReceiptNo());
                holder.mRegistrationAmount.setText("Rs." + new DecimalFormat("##.##").format(emc.getRegistrationAmount()));
            }
            else
            {
                holder.mRegistrationFeeDetailsLL.setVisibility(View.GONE);
                holder.mPayRegistrationFeeLL.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            holder.mApplicationFeeDetailsLL.setVisibility(View.GONE);
            holder.mPayApplicationFeeLL.setVisibility(View.VISIBLE);
            holder.mRegistrationFeeDetailsLL.setVisibility(View.GONE);
            holder.mPayRegistrationFeeLL.setVisibility(View.GONE);
        }

        // The fee labels are filled only when both fees are positive. If either fee is zero or
        // negative, this block hides all four fee panels, so no pay button is offered for that
        // row.
        if (emc.getApplicationFee() > 0 && emc.getRegistrationFee() > 0)
        {
            holder.mRegistrationFee.setText("Registration Fee : Rs." + new DecimalFormat("##.##").format(emc.getRegistrationFee()));
            holder.mApplicationFee.setText("Application Fee : Rs." + new DecimalFormat("##.##").format(emc.getApplicationFee()));
        }
        else
        {
            holder.mApplicationFeeDetailsLL.setVisibility(View.GONE);
            holder.mPayApplicationFeeLL.setVisibility(View.GONE);
            holder.mRegistrationFeeDetailsLL.setVisibility(View.GONE);
            holder.mPayRegistrationFeeLL.setVisibility(View.GONE);
        }

        holder.mEnquiryStatus.setVisibility(View.VISIBLE);
        holder.mApplicationFee.setVisibility(View.GONE);
        holder.mRegistrationFee.setVisibility(View.GONE);
        holder.mApplicationFeeDetailsLL.setVisibility(View.GONE);
        holder.mPayApplicationFeeLL.setVisibility(View.GONE);
        holder.mRegistrationFeeDetailsLL.setVisibility(View.GONE);
        holder.mPayRegistrationFeeLL.setVisibility(View.GONE);

       }

    @Override
    public int getItemCount() {
        // Counts the caller's list held in enquiries.
        return enquiries.size();
    }

    /**
     * Looks up each child view once per inflated card and styles it: headings bold and underlined,
     * labels in the plain face, values in bold.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mEnquiryHeading, mApplicationHeading, mRegistrationHeading;
        TextView mEnquiryCode, mEnquiryStatus, mDate, mAcademicYear, mBranch, mClass, mStudentName, mDOB, mAddress, mApplicationFee, mPayApplicationFee;
        TextView mRegistrationFee, mPayRegistrationFee;
        TextView mApplicationNoText, mApplicationNo, mApplicationAmountText, mApplicationAmount, mApplicationPaymentModeText;
        TextView mApplicationPaymentMode, mApplicationReceiptNoText, mApplicationReceiptNo, mRegistrationAmountText, mRegistrationAmount;
        TextView mRegistrationPaymentModeText, mRegistrationPaymentMode, mRegistrationReceiptNoText, mRegistrationReceiptNo;

        LinearLayout mApplicationFeeDetailsLL, mPayApplicationFeeLL, mRegistrationFeeDetailsLL, mPayRegistrationFeeLL;

        CardView mDetailsCV;

        public ViewHolder(View v) {
            super(v);

            mEnquiryHeading = (TextView) v.findViewById(R.id.txv_enquiry_heading);
            mApplicationHeading = (TextView) v.findViewById(R.id.txv_application_heading);
            mRegistrationHeading = (TextView) v.findViewById(R.id.txv_registration_heading);
            mEnquiryCode = (TextView) v.findViewById(R.id.txv_enquiry_code);
            mEnquiryStatus = (TextView) v.findViewById(R.id.txv_enquiry_status);
            mDate = (TextView) v.findViewById(R.id.txv_enquiry_date);
            mAcademicYear = (TextView) v.findViewById(R.id.txv_academic_year);
            mBranch = (TextView) v.findViewById(R.id.txv_branch);
            mClass = (TextView) v.findViewById(R.id.txv_class);
            mStudentName = (TextView) v.findViewById(R.id.txv_student_name);
            mDOB = (TextView) v.findViewById(R.id.txv_dob);
            mAddress = (TextView) v.findViewById(R.id.txv_address);
            mApplicationFee = (TextView) v.findViewById(R.id.txv_application_fee);
            mPayApplicationFee = (TextView) v.findViewById(R.id.txv_pay_application_fee);
            mRegistrationFee = (TextView) v.findViewById(R.id.txv_registration_fee);
            mPayRegistrationFee = (TextView) v.findViewById(R.id.txv_pay_registration_fee);

            mApplicationNoText = (TextView) v.findViewById(R.id.txv_application_no_text);
            mApplicationNo = (TextView) v.findViewById(R.id.txv_application_no);
            mApplicationAmountText = (TextView) v.findViewById(R.id.txv_application_amount_text);
            mApplicationAmount = (TextView) v.findViewById(R.id.txv_application_amount);
            mApplicationPaymentModeText = (TextView) v.findViewById(R.id.txv_application_payment_mode_text);
            mApplicationPaymentMode = (TextView) v.findViewById(R.id.txv_application_payment_mode);
            mApplicationReceiptNoText = (TextView) v.findViewById(R.id.txv_application_receipt_no_text);
            mApplicationReceiptNo = (TextView) v.findViewById(R.id.txv_application_receipt_no);
            mRegistrationAmountText = (TextView) v.findViewById(R.id.txv_registration_amount_text);
            mRegistrationAmount = (TextView) v.findViewById(R.id.txv_registration_amount);
            mRegistrationPaymentModeText = (TextView) v.findViewById(R.id.txv_registration_payment_mode_text);
            mRegistrationPaymentMode = (TextView) v.findViewById(R.id.txv_registration_payment_mode);
            mRegistrationReceiptNoText = (TextView) v.findViewById(R.id.txv_registration_receipt_no_text);
            mRegistrationReceiptNo = (TextView) v.findViewById(R.id.txv_registration_receipt_no);

            mDetailsCV = (CardView) v.findViewById(R.id.cv);
            // Kept hidden until onBindViewHolder fills the card and makes it visible.
            mDetailsCV.setVisibility(View.GONE);

            mApplicationFeeDetailsLL = (LinearLayout) v.findViewById(R.id.ll_application_fee_details);
            mPayApplicationFeeLL = (LinearLayout) v.findViewById(R.id.ll_pay_application_fee);
            mRegistrationFeeDetailsLL = (LinearLayout) v.findViewById(R.id.ll_registration_fee_details);
            mPayRegistrationFeeLL = (LinearLayout) v.findViewById(R.id.ll_pay_registration_fee);

            mEnquiryHeading.setTypeface(typeface, Typeface.BOLD);
            mApplicationHeading.setTypeface(typeface, Typeface.BOLD);
            mRegistrationHeading.setTypeface(typeface, Typeface.BOLD);
            mEnquiryHeading.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            mApplicationHeading.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            mRegistrationHeading.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            mEnquiryCode.setTypeface(typeface, Typeface.BOLD);
            mEnquiryStatus.setTypeface(typeface, Typeface.BOLD);
            mDate.setTypeface(typeface, Typeface.BOLD);
            mAcademicYear.setTypeface(typeface);
            mBranch.setTypeface(typeface);
            mClass.setTypeface(typeface);
            mStudentName.setTypeface(typeface);
            mDOB.setTypeface(typeface);
            mAddress.setTypeface(typeface);
            mApplicationFee.setTypeface(typeface, Typeface.BOLD);
            mPayApplicationFee.setTypeface(typeface, Typeface.BOLD);
            mRegistrationFee.setTypeface(typeface, Typeface.BOLD);
            mPayRegistrationFee.setTypeface(typeface, Typeface.BOLD);

            mApplicationNoText.setTypeface(typeface);
            mApplicationAmountText.setTypeface(typeface);
            mApplicationPaymentModeText.setTypeface(typeface);
            mApplicationReceiptNoText.setTypeface(typeface);
            mRegistrationAmountText.setTypeface(typeface);
            mRegistrationPaymentModeText.setTypeface(typeface);
            mRegistrationReceiptNoText.setTypeface(typeface);

            mApplicationNo.setTypeface(typeface, Typeface.BOLD);
            mApplicationAmount.setTypeface(typeface, Typeface.BOLD);
            mApplicationPaymentMode.setTypeface(typeface, Typeface.BOLD);
            mApplicationReceiptNo.setTypeface(typeface, Typeface.BOLD);
            mRegistrationAmount.setTypeface(typeface, Typeface.BOLD);
            mRegistrationPaymentMode.setTypeface(typeface, Typeface.BOLD);
            mRegistrationReceiptNo.setTypeface(typeface, Typeface.BOLD);
        }
    }


    /**
     * Proceeds only when an active network exists and reports itself both available and connected.
     * Otherwise a toast appears and no request is made. Each tap creates a new task because an
     * AsyncTask instance can execute only once.
     */
    private void payOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            new GetPayOnlineResult().execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The String type parameters go unused: execute passes no params and doInBackground returns
     * null, so the reply reaches onPostExecute through soapObject1.
     */
    public class GetPayOnlineResult extends AsyncTask<String, String, String> {

        SoapObject soapObject1;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background call, so the spinner is visible while
            // the request is in flight.
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any exception is caught and only printed, which leaves soapObject1 null for
                // onPostExecute to handle.
                soapObject1 = SoapObjectProvider.PayOnline(context,
                        enquiryModelClass.getBranchId(),
                        enquiryModelClass.getAcademicYearId(),
                        enquiryModelClass.getClassId(),
                        amount,
                        enquiryModelClass.getQueryId(),
                        isAppln,
                        enquiryModelClass.getApplicationFormId());

                Log.v("PayOnline", "PayOnline soapObject ::" + soapObject1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // The spinner is dismissed before any outcome is handled, so none of the branches
            // below leaves it on screen.
            if(mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }

            // A null result means the call threw or returned nothing. The user is told the
            // payment could not be started.
            if (soapObject1 == null) {
                Toast.makeText(context, "Payment could not be started. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                try {
                    // An exception from reading the property or from starting the activity lands
                    // in the catch below and shows the same toast as a null reply. A property
                    // whose value is null skips this block, and nothing more is shown.
                    if (soapObject1.getProperty("PayOnline_ApplnResult") != null) {

                        String payOnlineResult =  soapObject1.getProperty("PayOnline_ApplnResult").toString();
                        Log.v("payOnlineResult", payOnlineResult);

                        Intent intent = new Intent(context,OnlinePaymentActivity.class);
                        // The URL joins the payonline_url string resource, the fixed page path
                        // ending in postData=, and the returned text as is.
                        intent.putExtra("PayOnlineUrl",context.getString(R.string.payonline_url) + "/OnlinePayment_App.aspx?postData=" + payOnlineResult);
                        Log.v("PayUrl", payOnLineUrl +payOnlineResult);

                        // The adapter context is the application context, so the activity starts in
                        // a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Payment could not be started. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}

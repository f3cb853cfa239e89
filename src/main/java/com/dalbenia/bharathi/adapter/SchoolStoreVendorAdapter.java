/*
 * Lists store sales grouped by vendor: each row shows the vendor's name and nests a category list
 * built by SchoolStoreVendorCatsAdapter, which in turn nests item lists, with isKit passed down
 * each level. The pay-now button on a row turns that vendor's sale into a one-entry JSON payment
 * array and opens SelectPaymentGateWayActivity with it, the academic year and the transaction id
 * given to the constructor. The click listener is attached once per inflated view and finds its
 * vendor through the row position stored in the button's tag, which getView refreshes on every
 * bind.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.SelectPaymentGateWayActivity;
import com.dalbenia.bharathi.model.SchoolStoreItemsVendorsModelClass;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolStoreVendorAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context mContext;
	private int pos;
	private Activity activity;
	private ArrayList<SchoolStoreItemsVendorsModelClass> itemVendorsList = new ArrayList<SchoolStoreItemsVendorsModelClass>();
	private boolean isKit;
	private Typeface fontMuseo;
	/**
	 * Both ids are taken once from the constructor and forwarded unchanged in every payment intent
	 * this adapter starts.
	 */
	private String academicYearId, transactionId;

	public SchoolStoreVendorAdapter(Context mContext, Activity activity,
                                    ArrayList<SchoolStoreItemsVendorsModelClass> itemVendorsList,
                                    boolean isKit, String transactionId, String academicYearId)
	{
		this.mContext = mContext;
		this.activity = activity;
		this.itemVendorsList = itemVendorsList;
		this.isKit = isKit;
		this.transactionId = transactionId;
		this.academicYearId = academicYearId;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        fontMuseo = Utility.getFontStyle(mContext);
	}

	@Override
	public int getCount()
	{
		return itemVendorsList.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2)
	{
		pos = position;
		ViewHolder holder;

		if (view == null)
		{
			holder = new ViewHolder(); 

			view = inflater.inflate(R.layout.list_item_school_store_vendors, null);
			holder.mVendorName = (TextView) view.findViewById(R.id.txv_vendor_name);
			holder.mInvoiceAmount = (TextView) view.findViewById(R.id.txv_invoice_amount);
			holder.mPayNow = (TextView) view.findViewById(R.id.txv_pay_now);
			holder.mPaymentMode = (TextView) view.findViewById(R.id.txv_payment_mode);
			holder.mItemsList = (NonScrollListView) view.findViewById(R.id.lst_item);

            // Style 1 is Typeface.BOLD, so all four header texts are drawn bold in the shared
            // font.
            holder.mVendorName.setTypeface(fontMuseo, 1);
            holder.mInvoiceAmount.setTypeface(fontMuseo, 1);
            holder.mPayNow.setTypeface(fontMuseo, 1);
            holder.mPaymentMode.setTypeface(fontMuseo, 1);

            // The listener is created only for a new view and stays with it across recycling, so
            // it must not capture position; it reads the tag set at bind time instead.
            holder.mPayNow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // the row position is stored in the button's tag
                    int tag = Integer.parseInt(v.getTag().toString().trim());
					// The tag was written as an Integer by setTag(pos) during the last bind, so
					// its text parses back to the current row's index.
					SchoolStoreItemsVendorsModelClass ssivmc = itemVendorsList.get(tag);

					// If any put throws, the object is never added, and the activity still starts
					// with an empty array "[]".
					JSONArray jsonArray = new JSONArray();

					try
					{
						JSONObject jsonObject = new JSONObject();
						// The vendor's total sale amount is sent as the paid amount, and the sale
						// and payment ids fill the fee-type and installment fields.
						jsonObject.put("FeeAccountID", ssivmc.getFeeAccountId());
						jsonObject.put("PaidAmount", ssivmc.getTotalSaleAmount());
						jsonObject.put("FineAmount", 0);
						jsonObject.put("PaymentTypeID", 12);
						jsonObject.put("AssignFeeTypeID", ssivmc.getSchoolStoreSaleId());
						jsonObject.put("FeeInstallmentID", ssivmc.getSchoolStorePaymentId());
						jsonObject.put("Quantity", 0);
						jsonObject.put("IsGroupWise", 0);
						jsonObject.put("StudentMiscFeeDetailsID", 0);
						jsonArray.put(jsonObject);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					Intent intentGateway = new Intent(mContext, SelectPaymentGateWayActivity.class);
					// Starting an activity from a plain Context, rather than an Activity, requires
					// this flag.
					intentGateway.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentGateway.putExtra("AcademicYearId", academicYearId);
					intentGateway.putExtra("transactionId", transactionId);
					intentGateway.putExtra("jsonarray", jsonArray.toString());
					intentGateway.putExtra("array", "[]");
					// The amount is passed as text, for example 450.0 becomes "450.0" through
					// String.valueOf.
					intentGateway.putExtra("payingAmount", String.valueOf(ssivmc.getTotalSaleAmount()));
					mContext.startActivity(intentGateway);
                }
            });
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		// Refreshed on each bind so a recycled row's button points at the vendor now shown, not
		// the one it was created for.
		holder.mPayNow.setTag(pos);
		SchoolStoreItemsVendorsModelClass ssivmc = itemVendorsList.get(pos);

		// The name is hidden when null, empty or the text "null" in any case.
		if (ssivmc.getVendorName() != null && ssivmc.getVendorName().length() > 0
				&& !ssivmc.getVendorName().equalsIgnoreCase("null"))
		{
			holder.mVendorName.setText(ssivmc.getVendorName());
            holder.mVendorName.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.mVendorName.setVisibility(View.GONE);
		}

		// The amount text is built from Utility's currency prefix followed by its formatted total.
		holder.mInvoiceAmount.setText(Utility.getCurrency(mContext) + Utility.currencyFormat(mContext, ssivmc.getTotalSaleAmount()));
		holder.mPayNow.setVisibility(View.GONE);

		holder.mPaymentMode.setVisibility(View.GONE);
		holder.mInvoiceAmount.setVisibility(View.GONE);

		// A new category adapter is built on every bind so a recycled row lists this vendor's
		// categories, not the previous vendor's.
		SchoolStoreVendorCatsAdapter ssicliAdapter = new SchoolStoreVendorCatsAdapter(mContext, activity,
				ssivmc.getSchoolStoreItemVendorCats(), isKit);
		holder.mItemsList.setAdapter(ssicliAdapter);

		return view;
	}

	public static class ViewHolder
	{
        TextView mVendorName, mInvoiceAmount, mPayNow, mPaymentMode;
		NonScrollListView mItemsList;
	}
}

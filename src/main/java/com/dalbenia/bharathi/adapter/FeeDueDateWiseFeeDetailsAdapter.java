/*
 * Lists fee details grouped by due date: each row shows the due date as a heading in the theme
 * colour, the amount to be paid, the amount paid, the balance and a nested list of per-fee-type
 * lines. getView inflates a row once, caches its views in MyViewHolder through the row tag, and on
 * each bind reads the model at that position and formats every amount as Utility's currency symbol
 * followed by Utility.currencyFormat. Each bind also attaches a new FeeTypeWiseFeeDetailsAdapter
 * over that due date's fee-type details.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.DueDateWiseFeeDetailsModelClass;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class FeeDueDateWiseFeeDetailsAdapter extends BaseAdapter {

	private static final String TAG = "com.dalbenia.bharathi.adapter.FeeDueDateWiseFeeDetailsAdapter";
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<DueDateWiseFeeDetailsModelClass> feeDetailsArrayList = new ArrayList<DueDateWiseFeeDetailsModelClass>();
	private SharedPreferences mSharedPref;
	/**
	 * Loaded once in the constructor; MyViewHolder, an inner class, reads it when a new row is
	 * inflated, so it must be set before the first getView.
	 */
	private final Typeface mFont;

	public FeeDueDateWiseFeeDetailsAdapter(Context context,
			ArrayList<DueDateWiseFeeDetailsModelClass> feeDetailsArrayList) {

		this.context = context;
		this.feeDetailsArrayList = feeDetailsArrayList;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFont = Typeface.createFromAsset(context.getAssets(),
				"Roboto-Regular.ttf");
		mSharedPref = context.getSharedPreferences("",
				context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return feeDetailsArrayList.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup root) {

		MyViewHolder holder = null;

		// Only a new row gets a holder; recycled rows reuse the one stored in their tag, so the
		// bind steps below must reset every field they show.
		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.list_item_fee_installment_wise_fee_details, root,
					false);

			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);

		} else {

			holder = (MyViewHolder) convertView.getTag();

		}

		DueDateWiseFeeDetailsModelClass details = feeDetailsArrayList.get(pos);

		// Read on every bind from the primary_color preference, falling back to the ColorPrimary
		// resource when that key is absent.
		int textColor = mSharedPref.getInt("primary_color", context
				.getResources().getColor(R.color.ColorPrimary));

		// The due date is used as the row's heading text.
		String installmentName = details.getDueDate();

		holder.mFeeInstallment.setText(installmentName);

		double amountToBePaid = details.getAmountToBePaid();

		holder.mTotalFee.setText("Amount To Be Paid: "
				+ Utility.getCurrency(context)
				+Utility.currencyFormat(context,amountToBePaid));

		double balance = details.getBalance();

		holder.mPaid.setText("Paid: " + Utility.getCurrency(context)
				+Utility.currencyFormat(context,details.getPaid()));

		// The balance figure has no label prefix; the row's separate balance text view is only
		// given the font here.
		holder.mBalance.setText(Utility.getCurrency(context)
				+ Utility.currencyFormat(context,balance));

		holder.mFeeInstallment.setTextColor(textColor);

		
		// A new nested adapter is attached on every bind so a recycled row shows this due date's
		// fee types.
		FeeTypeWiseFeeDetailsAdapter feeAdapter = new FeeTypeWiseFeeDetailsAdapter(
				context, details.getFeeTypeWiseFeeDetails());
		
		holder.mFeeTypes.setAdapter(feeAdapter);

		return convertView;
	}

	private class MyViewHolder {

		TextView mFeeInstallment, mBalance, mTotalFee, mPaid, mBalanceText;
		NonScrollListView mFeeTypes;
		

		/**
		 * Looks up the row's views and applies the font once, so rebinding a recycled row never
		 * repeats this work.
		 */
		public MyViewHolder(View item) {
			mFeeInstallment = (TextView) item
					.findViewById(R.id.txv_installment);

			mBalance = (TextView) item.findViewById(R.id.txv_balance);

			mTotalFee = (TextView) item.findViewById(R.id.txv_total_fee);

			mPaid = (TextView) item.findViewById(R.id.txv_paid_amount);

			mBalanceText = (TextView) item.findViewById(R.id.txv_balance_text);

			mFeeTypes = (NonScrollListView) item.findViewById(R.id.lst_fee_types);
			

			mFeeInstallment.setTypeface(mFont);
			mBalance.setTypeface(mFont);
			mTotalFee.setTypeface(mFont);
			mPaid.setTypeface(mFont);
			mBalanceText.setTypeface(mFont);

		}

	}

}

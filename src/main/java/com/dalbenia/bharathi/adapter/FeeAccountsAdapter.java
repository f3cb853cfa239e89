/*
 * Lists fee accounts, one row per account, showing the name, the balance, an optional due amount
 * and a nested list of fee types. getView recycles rows through a ViewHolder kept in the row's tag
 * and rebinds the texts and a fresh FeeTypesAdapter for the account at each position. The
 * make-payment text carries the current account as its tag, so the one listener attached when a
 * row is inflated opens FeeDueDetailsActivity with the account id of whichever account the row now
 * shows.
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
import com.dalbenia.bharathi.activity.FeeDueDetailsActivity;
import com.dalbenia.bharathi.model.FeeAccountsModelClass;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class FeeAccountsAdapter extends BaseAdapter {

	private Context context;
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Static, so the font loaded by the most recently constructed adapter is the one every
	 * instance applies.
	 */
	private static Typeface font;
	private ArrayList<FeeAccountsModelClass> feeAccounts = new ArrayList<FeeAccountsModelClass>();

	public FeeAccountsAdapter(Context context, Activity activity,
			ArrayList<FeeAccountsModelClass> feeAccounts) {
		this.context = context;
		this.activity = activity;
		this.feeAccounts = feeAccounts;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		font = Typeface.createFromAsset(context.getAssets(),
				"Roboto-Regular.ttf");
	}

	@Override
	public int getCount() {
		return feeAccounts.size();
	}

	@Override
	public FeeAccountsModelClass getItem(int position) {
		return feeAccounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.list_item_fee_account, null);
			holder = new ViewHolder();
			holder.mFeeAccountName = (TextView) convertView
					.findViewById(R.id.txv_fee_account_name);
			holder.mFeeAccountBalance = (TextView) convertView
					.findViewById(R.id.txv_fee_account_balance);
			holder.mImmediateBalance = (TextView) convertView
					.findViewById(R.id.txv_immediate_balance);

			holder.mMakePayment = (TextView) convertView
					.findViewById(R.id.txv_make_payment);

			holder.mFeeTypes = (NonScrollListView) convertView
					.findViewById(R.id.lst_fee_types);

			// Fonts and the divider height are set only when a row is inflated; recycled rows keep
			// them.
			holder.mFeeAccountName.setTypeface(font, Typeface.BOLD);
			holder.mFeeAccountBalance.setTypeface(font);
			holder.mImmediateBalance.setTypeface(font);
			holder.mMakePayment.setTypeface(font, Typeface.BOLD);

			holder.mFeeTypes.setDividerHeight(0);

			// Created once per inflated row; it does not capture a position but reads the account
			// from the tag that each bind refreshes.
			holder.mMakePayment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FeeAccountsModelClass feeAccount = (FeeAccountsModelClass) v
							.getTag();

					Intent intent = new Intent(context,
							FeeDueDetailsActivity.class);
					// Needed for startActivity to succeed when the context passed in is not an
					// Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("FeeAccountId",
							feeAccount.getFeeAccountId());

					context.startActivity(intent);

				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FeeAccountsModelClass feeAccount = getItem(position);
		// Re-tagged on every bind so a recycled row's payment action targets the account now
		// shown, not the one it was inflated for.
		holder.mMakePayment.setTag(feeAccount);
		holder.mFeeAccountName.setText(feeAccount.getFeeAccount());
		// The currency symbol from Utility is prefixed to the amount formatted by
		// Utility.currencyFormat.
		holder.mFeeAccountBalance.setText(Utility.getCurrency(context)
				+ Utility.currencyFormat(context,feeAccount.getFeeAccountBalance()));
		// Only a positive immediate balance is shown, as "Due(<due date>)" on one line and the
		// symbol plus amount on the next; zero or less hides the view with GONE so it takes no
		// space.
		if (feeAccount.getImmediateBalance() > 0) {
			holder.mImmediateBalance
					.setText("Due(" + feeAccount.getDueDate() + ")\n"
							+ Utility.getCurrency(context)
							+ Utility.currencyFormat(context,feeAccount.getImmediateBalance()));
			holder.mImmediateBalance.setVisibility(View.VISIBLE);
		} else {
			holder.mImmediateBalance.setVisibility(View.GONE);
		}
		// A new adapter is built on every bind so the nested list shows this account's fee types,
		// not those of the account the row last held.
		FeeTypesAdapter feeTypeAdapter = new FeeTypesAdapter(context, activity,
				feeAccount.getFeeTypes());
		holder.mFeeTypes.setAdapter(feeTypeAdapter);
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {

		TextView mFeeAccountName, mFeeAccountBalance, mImmediateBalance,
				mMakePayment;

		NonScrollListView mFeeTypes;

	}
}

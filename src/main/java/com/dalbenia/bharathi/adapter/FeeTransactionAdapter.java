/*
 * Shows paid fee transactions as rows with receipt number, transaction number, date, amount,
 * payment mode, mode-dependent bank details and a table of fee-type amounts. getView recycles rows
 * through a static ViewHolder kept in the row tag. The email icon and receipt text get click
 * listeners once at inflation, and both pass the item at their tagged position to the
 * GetFeeReceipt given to the constructor. Paid and installment amounts arrive as strings and are
 * parsed to floats before Utility formats them. The installment table is cleared and rebuilt on
 * every bind.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.FeeChequeModelClass;
import com.dalbenia.bharathi.model.FeeTransactionDetailsModelClass;
import com.dalbenia.bharathi.utils.GetFeeReceipt;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class FeeTransactionAdapter extends BaseAdapter {

	private ArrayList<FeeTransactionDetailsModelClass> mFeeDetailsList = new ArrayList<FeeTransactionDetailsModelClass>();

	private Typeface mLatoFont;
	private Context mContext;

	private LayoutInflater inflater;
	private int pos;
    /**
     * Receives the transaction from both the email icon and the receipt text; this adapter only
     * forwards the item.
     */
    private GetFeeReceipt getFeeReceipt;

	public FeeTransactionAdapter(Context context, ArrayList<FeeTransactionDetailsModelClass> values,GetFeeReceipt getFeeReceipt) {
		mContext = context;
        this.getFeeReceipt =getFeeReceipt;
		mFeeDetailsList = values;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mLatoFont = Typeface.createFromAsset(mContext.getAssets(),
				"Roboto-Regular.ttf");

	}

	public static class ViewHolder {
		TextView receiptNo, transaction, date, amount, mode, bankDetails, mReceipt;
		TableLayout installments;
        ImageView sendEmail_img;

	}

	@Override
	public int getCount() {
		return mFeeDetailsList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		pos = position;
		View rowView = convertView;

		if (convertView == null) {

			holder = new ViewHolder();

			rowView = inflater.inflate(R.layout.list_item_transaction, null);

			holder.receiptNo = (TextView) rowView.findViewById(R.id.receipt_no);
			holder.transaction = (TextView) rowView.findViewById(R.id.trans_no);
			holder.date = (TextView) rowView.findViewById(R.id.date);
			holder.amount = (TextView) rowView.findViewById(R.id.amount);
			holder.mode = (TextView) rowView.findViewById(R.id.paymentmode);
			holder.bankDetails = (TextView) rowView.findViewById(R.id.bankdetails);
			holder.mReceipt = (TextView) rowView.findViewById(R.id.txv_receipt);
			holder.installments = (TableLayout) rowView.findViewById(R.id.installments);
            holder.sendEmail_img = (ImageView) rowView.findViewById(R.id.send_email);
            // Listeners are created only for new rows; which transaction they use depends on the
            // position tags set on every bind.
            holder.sendEmail_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position=Integer.parseInt(view.getTag().toString());
                    getFeeReceipt.sendFeeReceipt(mFeeDetailsList.get(position));
                }
            });
            holder.mReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position=Integer.parseInt(view.getTag().toString());
                    getFeeReceipt.sendFeeReceipt(mFeeDetailsList.get(position));
                }
            });
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
        // Updated on each bind so a recycled row's icon and receipt text refer to the transaction
        // now displayed, not the one the row was inflated for.
        holder.sendEmail_img.setTag(position);
        holder.mReceipt.setTag(position);
		holder.receiptNo.setText("Receipt No: " + mFeeDetailsList.get(position).getReceiptNo());

		holder.transaction.setText("Transaction No: " + mFeeDetailsList.get(position).getMcbTransactionID());

		holder.date.setText(mFeeDetailsList.get(position).getPaidDate());

		// Float.parseFloat throws if the paid amount is null or not a number, so the model must
		// carry a numeric string here.
		float paid = Float.parseFloat(mFeeDetailsList.get(position).getPaidAmount());
		
		holder.amount.setText(Utility.getCurrency(mContext) + Utility.currencyFormat(mContext, paid));

		holder.mode.setText(mFeeDetailsList.get(position).getPaymentMode());

		// Fonts here are set on every bind rather than once when the holder is built.
		holder.receiptNo.setTypeface(mLatoFont);
		holder.transaction.setTypeface(mLatoFont);
		holder.date.setTypeface(mLatoFont);
		holder.amount.setTypeface(mLatoFont);
		holder.mode.setTypeface(mLatoFont);
		holder.mReceipt.setTypeface(mLatoFont, Typeface.BOLD);

		int paymentModeId = mFeeDetailsList.get(position).getPaymentModeID();
		String bankName = mFeeDetailsList.get(position).getBankName();
		String ddNo = mFeeDetailsList.get(position).getDdNo();
		String chequeDate = mFeeDetailsList.get(position).getChequeDate();
		String transactionID = mFeeDetailsList.get(position).getTransactionID();
		String paymentRemarks = mFeeDetailsList.get(position).getNetRemarks();
		String bankDate = mFeeDetailsList.get(position).getNetDate();
		String sBankName = mFeeDetailsList.get(position).getSWBankName();
		String mId = mFeeDetailsList.get(position).getMID();
		String aCode = mFeeDetailsList.get(position).getaCode();
		String sBankDate = mFeeDetailsList.get(position).getSWDate();

		// Mode 3 shows bank name, DD number and cheque date joined by "/", and mode 7 joins the
		// four SW fields the same way. Every other mode hides the view. For example, mode 3 with
		// bank B, number 123 and date D shows "B/123/D".
		if(paymentModeId ==3) {
			holder.bankDetails.setVisibility(View.VISIBLE);
			holder.bankDetails.setText(bankName + "/" + ddNo + "/" + chequeDate);
		}else if(paymentModeId ==5) {
			holder.bankDetails.setText("");
			holder.bankDetails.setVisibility(View.GONE);
		}else if(paymentModeId ==6) {
			holder.bankDetails.setVisibility(View.GONE);
			holder.bankDetails.setText("");
		}else if(paymentModeId ==7) {
			holder.bankDetails.setVisibility(View.VISIBLE);
			holder.bankDetails.setText(sBankName + "/" + mId + "/" + aCode + "/" + sBankDate);
		}else{
			holder.bankDetails.setVisibility(View.GONE);
		}
		// A recycled row still holds the previous transaction's table rows, so they are removed
		// before the current ones are added.
		holder.installments.removeAllViews();
		ArrayList<FeeChequeModelClass> list = new ArrayList<FeeChequeModelClass>();
		// The list created above is replaced by the model's own list, which must be non-null for
		// the size() call below.
		list = mFeeDetailsList.get(position).getChequeModelClasses();
		for(int j=0; j<list.size(); j++){
			
			String feeType = list.get(j).getFeeType();
			// Like the paid amount, each installment amount must be a numeric string or parseFloat
			// throws.
			float amt = Float.parseFloat(list.get(j).getInstallmentAmount());	
			
			TableRow tableRow = new TableRow(mContext);
	
			
			// The cell carries no currency symbol, only the formatted amount. For example, fee
			// type "Tuition" with amount "1500" gives "Tuition-" followed by Utility's format of
			// 1500.0.
			tableRow.addView(getElementTextView(feeType+"-"+Utility.currencyFormat(mContext,amt), 1));
			
			holder.installments.addView(tableRow);
		}


		return rowView;
	}

	/**
	 * Builds a left-aligned, weighted table cell.
	 *
	 * @param text
	 *            cell text
	 * @param Weight
	 *            column weight
	 * @return the cell view
	 */
	TextView getElementTextView(String text, float Weight) {
		TextView newTextview = new TextView(mContext);
		// Zero width with a weight makes the weight alone decide the cell's share of the row; the
		// single weight-1 cell built above fills the whole row.
		newTextview.setLayoutParams(new TableRow.LayoutParams(0,
				TableRow.LayoutParams.MATCH_PARENT, Weight));
		newTextview.setText(text);
		newTextview.setTextSize(16);
		newTextview.setTypeface(mLatoFont);
		newTextview.setTextColor(mContext.getResources().getColor(R.color.gray));
		newTextview.setGravity(Gravity.LEFT);
		newTextview.setPadding(10, 10, 10, 10);
		return newTextview;
	}
}

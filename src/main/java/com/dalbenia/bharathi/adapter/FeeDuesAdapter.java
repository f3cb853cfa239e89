/*
 * Shows fee installments as selectable rows, each with a checkbox image, the installment name and
 * a table of per-fee-type totals, and keeps the payable amount in FeeDueDetailsActivity in step
 * with the selection. Selection lives on the FeeDueInstallmentModelClass items; a click changes it
 * for a run of installments, and getFinalAmount then sums balance and fine plus GST over the
 * selected installments and passes both figures to
 * FeeDueDetailsActivity.getInstance().setPayAmount. The constructor also publishes itself in a
 * static field that getInstance returns. Each model is handed the checkbox view of the row that
 * shows it, so a click can repaint other rows directly.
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
import com.dalbenia.bharathi.activity.FeeDueDetailsActivity;
import com.dalbenia.bharathi.model.FeeDueDetailsModelClass;
import com.dalbenia.bharathi.model.FeeDueInstallmentModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class FeeDuesAdapter extends BaseAdapter {

	private static final String TAG = "com.dalbenia.bharathi.adapter.FeeDuesAdapter";

	private LayoutInflater mInflater;
	ArrayList<FeeDueInstallmentModelClass> feeDuesArrayList = new ArrayList<FeeDueInstallmentModelClass>();
	/**
	 * Overwritten at the start of every getView with the fee details of the installment being
	 * bound; the row table is built from it.
	 */
	ArrayList<FeeDueDetailsModelClass> feeDetails = new ArrayList<FeeDueDetailsModelClass>();
	Context context;
	private final Typeface mMuseoSlab500;
	MyViewHolder holder;
	boolean focus = true;

	/**
	 * Holds the most recently constructed adapter; getInstance returns null until one is built.
	 */
	public static FeeDuesAdapter feeDuesAdapter;

	public static FeeDuesAdapter getInstance() {

		return feeDuesAdapter;
	}

	@SuppressWarnings("static-access")
	public FeeDuesAdapter(Context context,
			ArrayList<FeeDueInstallmentModelClass> feeArrList) {

		this.feeDuesAdapter = this;
		this.context = context;
		this.feeDuesArrayList = feeArrList;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMuseoSlab500 = Typeface.createFromAsset(context.getAssets(),
				"museo_sans_500.ttf");

	}

	@Override
	public int getCount() {
		return feeDuesArrayList.size();
	}

	@Override
	public Object getItem(int pos) {
		return feeDuesArrayList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup root) {

		feeDetails = feeDuesArrayList.get(pos).getFeeDuesDetails();

		MyViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_fee_dues, root,
					false);
			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);
			// Besides the holder in the default tag, the checkbox view is also stored under its
			// own id as a keyed tag.
			convertView.setTag(R.id.feeDueCheck_cb, holder.feeDueCheck_cb);
			holder.feeDueCheck_cb.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// The tag is the position set on each bind, so a recycled row reports the
					// installment it currently shows.
					int position = (int) v.getTag();

					// Unchecking clears this and all later installments;
					// checking selects this and all earlier ones.
					if (feeDuesArrayList.get(position).isSelected()) {

						// With four installments, clicking selected index 1 clears indices 1, 2
						// and 3; clicking unselected index 2 selects 2, 1 and 0 and leaves 3 as it
						// was.
						for (int index = position; index < feeDuesArrayList
								.size(); index++) {

							feeDuesArrayList.get(index).setSelected(false);

							// An installment whose row has not yet been bound has no image; only
							// its flag changes, and its image is set when the row is bound.
							if (feeDuesArrayList.get(index).getCheckboxImg() != null) {

								feeDuesArrayList
										.get(index)
										.getCheckboxImg()
										.setImageDrawable(
												context.getResources()
														.getDrawable(
																R.drawable.uncheck));
							}
						}

					} else {
						for (int index = position; index >= 0; index--) {

							feeDuesArrayList.get(index).setSelected(true);
							if (feeDuesArrayList.get(index).getCheckboxImg() != null) {

								feeDuesArrayList
										.get(index)
										.getCheckboxImg()
										.setImageDrawable(
												context.getResources()
														.getDrawable(
																R.drawable.check_box));
							}
						}
					}

					// The total is recomputed first, then the list is redrawn so every visible row
					// repaints its image from the updated flags.
					getFinalAmount();

					notifyDataSetChanged();

				}
			});

		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// Refreshed on every bind so the click handler above reads this row's current position.
		holder.feeDueCheck_cb.setTag(pos);
		holder.feeDueType_tv.setText(feeDuesArrayList.get(pos)
				.getInstallmentName());

		holder.installlmentTable.removeAllViews();

		// Lets the click handler repaint this installment's checkbox without rebinding the row.
		feeDuesArrayList.get(pos).setCheckboxImg(holder.feeDueCheck_cb);

		for (int feeDetail = 0; feeDetail < feeDetails.size(); feeDetail++) {

			String level = feeDetails.get(feeDetail).getAmountToBePaid()
					.toString();
			String points = feeDetails.get(feeDetail).getDiscount().toString();
			String setting = feeDetails.get(feeDetail).getAmountPaid()
					.toString();

			float finalAmount = Float.parseFloat(level)
					- Float.parseFloat(points) - Float.parseFloat(setting);

			String feeType = feeDetails.get(feeDetail).getFeeType();
			String installmentBalance = feeDetails.get(feeDetail).getBalance()
					.toString();
			String installmentFineAmount = feeDetails.get(feeDetail)
					.getFineAmount().toString();

			float balanceAmount = Float.parseFloat(installmentBalance);

			// The row total is balance plus fine plus GST on the balance: balance 1000, fine 50
			// and 18% GST give gst 180 and a total of 1230.
			float amount = balanceAmount
					+ Float.parseFloat(installmentFineAmount);

			double gst = 0.0;

			// GST applies to the balance only, not to the fine
			gst = balanceAmount * (feeDetails.get(feeDetail).getGstPercentage() / 100.0);

			double totalAmount = amount + gst;

			TableRow row = new TableRow(context);

			// Four weighted cells (3, 4, 2, 3); only the second and fourth hold text, placing the
			// fee type and its total in fixed columns.
			TextView cell1 = getElementTextView("", 3);
			TextView cell2 = getElementTextView(feeType, 4);
			TextView cell3 = getElementTextView("", 2);
			TextView cell4 = getElementTextView(
					Utility.currencyFormat(context,totalAmount), 3);

			row.addView(cell1);
			row.addView(cell2);
			row.addView(cell3);
			row.addView(cell4);

			holder.installlmentTable.addView(row);

		}

		// An installment with freeze bit 1 is marked selected on every bind and shown with a
		// disabled checkbox, so it is counted in the total whenever its row is bound.
		if (feeDuesArrayList.get(pos).getFreezeBit() == 1) {

			feeDuesArrayList.get(pos).setSelected(true);

			holder.feeDueCheck_cb
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.disabled_check));
			holder.feeDueCheck_cb.setEnabled(false);
		} else {
			if (feeDuesArrayList.get(pos).isSelected()) {

				holder.feeDueCheck_cb
						.setImageDrawable(context.getResources().getDrawable(
								R.drawable.check_box));
			} else {
				holder.feeDueCheck_cb.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.uncheck));
			}

			holder.feeDueCheck_cb.setEnabled(true);
		}

		// The total is recomputed after every row bind as well as after clicks.
		getFinalAmount();

		return convertView;
	}

	/**
	 * Walks every selected installment's fee details, adding balance plus fine to the amount and
	 * balance times GST percentage over 100 to the GST; two selected details with balances 1000
	 * and 500, fines 0 and 20 and 18% GST give 1520 and 270.
	 */
	private void getFinalAmount() {

		double finalAmount = 0.0, gstAmount = 0.0;

		for (int installment = 0; installment < feeDuesArrayList.size(); installment++) {

			if (feeDuesArrayList.get(installment).isSelected()) {

				for (int feeDetail = 0; feeDetail < feeDuesArrayList.get(
						installment).getFeeDuesDetails().size(); feeDetail++) {

					FeeDueDetailsModelClass details = feeDuesArrayList.get(
							installment).getFeeDuesDetails().get(feeDetail);

					finalAmount = finalAmount
							+ Double.valueOf(details.getBalance())
							+ Double.valueOf(details.getFineAmount());

					gstAmount = gstAmount
							+ Double.valueOf(details.getBalance())
							* (details.getGstPercentage() / 100.0);

				}
			}

		}

		FeeDueDetailsActivity.getInstance().setPayAmount(finalAmount, gstAmount);

	}

	private class MyViewHolder {
		ImageView feeDueCheck_cb;
		TextView feeDueType_tv;
		TableLayout installlmentTable;

		public MyViewHolder(View item) {

			feeDueCheck_cb = (ImageView) item
					.findViewById(R.id.feeDueCheck_cb);

			feeDueType_tv = (TextView) item.findViewById(R.id.feeDueType_tv);

			installlmentTable = (TableLayout) item
					.findViewById(R.id.installments);
		}
	}

	/**
	 * Builds a table cell that takes a share of the row's width set by weight, with 14sp black
	 * left-aligned text and 10 px horizontal and 5 px vertical padding.
	 */
	TextView getElementTextView(String msg, float weight) {

		TextView text = new TextView(context);
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, weight);
		text.setLayoutParams(params);
		text.setText(msg);
		text.setTextSize(14.0f);
		text.setTextColor(context.getResources().getColor(R.color.black));
		text.setGravity(Gravity.LEFT);
		text.setPadding(10, 5, 10, 5);

		return text;
	}

}

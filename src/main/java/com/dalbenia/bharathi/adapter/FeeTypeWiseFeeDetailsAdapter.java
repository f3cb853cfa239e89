/*
 * Binds fee-type records into rows showing the fee type, an optional concession line, a secondary
 * label, and the amounts to be paid, paid and balance formatted through Utility. The secondary
 * label shows the due date when it has a usable value, otherwise the installment name, and is
 * hidden when neither does. The literal string "null" counts as no value. Rows are recycled
 * through a holder kept in the view tag, with fonts applied once when the holder is created.
 * FeeInstallmentWiseFeeDetailsAdapter uses it as the inner list for each installment row.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.FeeTypeWiseFeeDetailsModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class FeeTypeWiseFeeDetailsAdapter extends BaseAdapter {


    private static final String TAG = FeeTypeWiseFeeDetailsAdapter.class.getName();
    private final Typeface mFont;
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<FeeTypeWiseFeeDetailsModelClass> feeDetailsArrayList;

    public FeeTypeWiseFeeDetailsAdapter(Context context, ArrayList<FeeTypeWiseFeeDetailsModelClass> feeDetailsArrayList) {
        this.context = context;
        this.feeDetailsArrayList = feeDetailsArrayList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFont = Typeface.createFromAsset(context
                .getAssets(), "Roboto-Regular.ttf");

    }

    @Override
    public int getCount() {
        return feeDetailsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyViewHolder holder;
        View rowView = view;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.list_item_fee_type_wise_fee_details, viewGroup, false);
            holder = new MyViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (MyViewHolder) rowView.getTag();
        }

        FeeTypeWiseFeeDetailsModelClass ftwfdmc = feeDetailsArrayList.get(position);

        String dueDate = ftwfdmc.getDueDate();
        String installmentName =ftwfdmc.getInstallmentName();
        holder.mFeeType.setText(ftwfdmc.getFeeType());

        // The concession is cast to int both for the zero check and for display. For example, 0.5
        // hides the line and 150.75 shows "Concession : Rs.150".
        if(ftwfdmc.isConcessionApplicable() && (int)ftwfdmc.getConcession()!=0) {
            holder.mDiscountTv.setVisibility(View.VISIBLE);
            holder.mDiscountTv.setText("Concession : Rs." + (int) ftwfdmc.getConcession());
        }
        else
            holder.mDiscountTv.setVisibility(View.GONE);

        // Every branch sets the visibility, so a recycled row never keeps the previous item's
        // label state.
        if (dueDate != null && dueDate.length() > 0 && !dueDate.equalsIgnoreCase("null")) {
            holder.mDueDate.setText(dueDate);
            holder.mDueDate.setVisibility(View.VISIBLE);
        }
        else if(installmentName!=null && installmentName.length() >0 && !installmentName.equalsIgnoreCase("null")){
            holder.mDueDate.setText(installmentName);
            holder.mDueDate.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mDueDate.setVisibility(View.GONE);
        }
        holder.mTotalFee.setText("Amount To Be Paid: " + Utility.getCurrency(context) + Utility.currencyFormat(context, ftwfdmc.getAmountToBePaid()));
        holder.mPaid.setText("Paid: " + Utility.getCurrency(context) + Utility.currencyFormat(context, ftwfdmc.getPaid()));
        holder.mBalance.setText(Utility.getCurrency(context) + Utility.currencyFormat(context, ftwfdmc.getBalance()));

        return rowView;
    }

    private class MyViewHolder {

        TextView mFeeType;
        TextView mDueDate;
        TextView mBalance;
        TextView mTotalFee;
        TextView mPaid;
        TextView mBalanceText;
        TextView mDiscountTv;

        public MyViewHolder(View view) {
            mFeeType = (TextView) view.findViewById(R.id.txv_name);
            // Shows either the due date or the installment name, as chosen in getView.
            mDueDate = (TextView) view.findViewById(R.id.txv_name2);
            mBalance = (TextView) view.findViewById(R.id.txv_balance);
            mTotalFee = (TextView) view.findViewById(R.id.txv_total_fee);
            mPaid = (TextView) view.findViewById(R.id.txv_paid_amount);
            mBalanceText = (TextView) view.findViewById(R.id.txv_balance_text);
            mDiscountTv = (TextView) view.findViewById(R.id.txv_discount_amount);

            mFeeType.setTypeface(mFont);
            mDueDate.setTypeface(mFont);
            mBalance.setTypeface(mFont);
            mTotalFee.setTypeface(mFont);
            mPaid.setTypeface(mFont);
            mBalanceText.setTypeface(mFont);
            mDiscountTv.setTypeface(mFont);

            // Starts hidden until getView finds a due date or installment name to show.
            mDueDate.setVisibility(View.GONE);


        }
    }
}

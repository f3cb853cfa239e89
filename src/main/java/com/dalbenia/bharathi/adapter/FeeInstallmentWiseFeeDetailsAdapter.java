/*
 * Binds a list of installment fee records into rows. Each row shows the installment name, the
 * amount to be paid, the amount paid and the balance, plus a nested list of fee-type rows for that
 * installment. getView reuses rows through a holder stored in the view tag and formats each amount
 * with Utility's currency symbol and number format. It also hands the installment's fee-type list
 * to a fresh FeeTypeWiseFeeDetailsAdapter. The installment title is tinted on every bind with a
 * primary colour read from shared preferences.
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
import com.dalbenia.bharathi.model.InstallmentWiseFeeDetailsModelClass;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class FeeInstallmentWiseFeeDetailsAdapter extends BaseAdapter {


    private static final String TAG = FeeInstallmentWiseFeeDetailsAdapter.class.getName();
    /**
     * Loaded once per adapter from the app assets and applied to a holder's text views when that
     * holder is created, not on every bind.
     */
    private final Typeface mFont;
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<InstallmentWiseFeeDetailsModelClass> feeDetailsArrayList;
    /**
     * Read in getView for the "primary_color" int, with the ColorPrimary resource as the fallback
     * when no such key is stored.
     */
    private SharedPreferences mSharedPref;

    public FeeInstallmentWiseFeeDetailsAdapter(Context context, ArrayList<InstallmentWiseFeeDetailsModelClass> feeDetailsArrayList) {
        this.context = context;
        this.feeDetailsArrayList = feeDetailsArrayList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFont = Typeface.createFromAsset(context
                .getAssets(), "Roboto-Regular.ttf");
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);

    }

    @Override
    public int getCount() {
        // The row count follows the backing list directly, so changes to that list appear after
        // notifyDataSetChanged; the list must not be null.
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
        // A null view means no recycled row is available; the new row keeps its holder in its tag
        // so later binds skip the findViewById lookups.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.list_item_fee_installment_wise_fee_details, viewGroup, false);
            holder = new MyViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (MyViewHolder) rowView.getTag();
        }
        InstallmentWiseFeeDetailsModelClass iwfdmc = feeDetailsArrayList.get(position);
        holder.mFeeInstallment.setText(iwfdmc.getInstallmentName());
        holder.mTotalFee.setText("Amount To Be Paid: " + Utility.getCurrency(context) + Utility.currencyFormat(context, iwfdmc.getAmountToBePaid()));
        holder.mPaid.setText("Paid: " + Utility.getCurrency(context) + Utility.currencyFormat(context, iwfdmc.getPaid()));
        // The balance view gets only the symbol and amount; its label lives in the separate
        // mBalanceText view.
        holder.mBalance.setText(Utility.getCurrency(context) + Utility.currencyFormat(context, iwfdmc.getBalance()));
        holder.mFeeInstallment.setTextColor(mSharedPref.getInt("primary_color",
                context.getResources().getColor(R.color.ColorPrimary)));

        // A new inner adapter is built on every bind, so a recycled row always shows the fee types
        // of the installment now at this position rather than those of the earlier one.
        FeeTypeWiseFeeDetailsAdapter feeTypeWiseFeeDetailsAdapter = new FeeTypeWiseFeeDetailsAdapter(context, iwfdmc.getFeeTypeWiseFeeDetails());
        holder.mFeeTypes.setAdapter(feeTypeWiseFeeDetailsAdapter);


        return rowView;
    }

    /**
     * Non-static inner class so its constructor can read the adapter's mFont.
     */
    private class MyViewHolder {

        TextView mFeeInstallment;
        TextView mBalance;
        TextView mTotalFee;
        TextView mPaid;
        TextView mBalanceText;
        NonScrollListView mFeeTypes;


        public MyViewHolder(View view) {
            mFeeInstallment = (TextView) view.findViewById(R.id.txv_installment);
            mBalance = (TextView) view.findViewById(R.id.txv_balance);
            mTotalFee = (TextView) view.findViewById(R.id.txv_total_fee);
            mPaid = (TextView) view.findViewById(R.id.txv_paid_amount);
            mBalanceText = (TextView) view.findViewById(R.id.txv_balance_text);
            mFeeTypes = (NonScrollListView) view.findViewById(R.id.lst_fee_types);

            mFeeInstallment.setTypeface(mFont, Typeface.BOLD);
            mBalance.setTypeface(mFont);
            mTotalFee.setTypeface(mFont);
            mPaid.setTypeface(mFont);
            mBalanceText.setTypeface(mFont);

        }
    }
}

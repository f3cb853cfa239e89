/*
 * Lists online fee payment attempts with their creation time, amount, status text and online
 * transaction id. A refresh icon appears only for records flagged for it. Each row's refresh icon
 * carries its model object in its tag. The click listener created with the holder passes that
 * object to the TransactionStatusByPayment callback supplied by the caller. Amounts are formatted
 * locally with a DecimalFormat and an "Rs." prefix rather than through Utility.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.FeeTransactionStatusModelClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FeeTransactionStatusAdapter extends BaseAdapter {

    private static final String TAG = FeeTransactionStatusAdapter.class.getName();
    private final Typeface mLatoFont;
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<FeeTransactionStatusModelClass> feeDetailsArrayList;
    private SharedPreferences mSharedPref;
    /**
     * Prints at most one decimal digit and drops a trailing ".0". For example, 1250.0 becomes
     * "1250" and 1250.56 becomes "1250.6".
     */
    private DecimalFormat df = new DecimalFormat("###.#");
    /**
     * May be null, in which case taps on the refresh icon do nothing.
     */
    private TransactionStatusByPayment transactionStatusByPayment;
    public FeeTransactionStatusAdapter(Context context, ArrayList<FeeTransactionStatusModelClass> feeDetailsArrayList, TransactionStatusByPayment transactionStatusByPayment) {
        this.context = context;
        this.feeDetailsArrayList = feeDetailsArrayList;
        this.transactionStatusByPayment=transactionStatusByPayment;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLatoFont = Typeface.createFromAsset(context
                .getAssets(), "Roboto-Regular.ttf");
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);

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
            rowView = inflater.inflate(R.layout.list_item_fee_transaction_status, viewGroup, false);
            holder = new MyViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (MyViewHolder) rowView.getTag();
        }
        FeeTransactionStatusModelClass ftsmc = feeDetailsArrayList.get(position);

        // The model itself is the tag and is reset on each bind, so the listener made once per
        // holder always reports the record this row now shows.
        holder.mRefresh.setTag(ftsmc);
        holder.mDateTime.setText(ftsmc.getCreatedDate());
        holder.mAmount.setText("Amount: Rs."+df.format(ftsmc.getAmount()));
        holder.mStatus.setText(ftsmc.getTransactionStatus());
        // Only the value 1 shows the icon; any other value hides it, which also clears a state
        // left from the row's earlier use.
        if(ftsmc.getShowRefresh()==1)
            holder.mRefresh.setVisibility(View.VISIBLE);
        else
            holder.mRefresh.setVisibility(View.GONE);
        holder.mTransactionId.setText("Online Transaction Id: "+ftsmc.getOpTransactionId());


        holder.mDateTime.setTypeface(mLatoFont);
        holder.mStatus.setTypeface(mLatoFont, Typeface.BOLD);
        holder.mTransactionId.setTypeface(mLatoFont);
        holder.mAmount.setTypeface(mLatoFont);

        // Status text takes the stored "primary_color" preference, falling back to the
        // ColorPrimary resource when none is stored.
        holder.mStatus.setTextColor(mSharedPref.getInt("primary_color",
                context.getResources().getColor(R.color.ColorPrimary)));

        return rowView;
    }

    /**
     * Non-static inner class so its click listener can reach the adapter's callback field and its
     * constructor the shared font.
     */
    private class MyViewHolder {

        TextView mDateTime;
        TextView mStatus;
        TextView mAmount;
        TextView mTransactionId;
        ImageView mRefresh;

        public MyViewHolder(View view) {
            mDateTime =(TextView)view.findViewById(R.id.txv_date_time);
            mAmount =(TextView)view.findViewById(R.id.txv_amount);
            mStatus =(TextView)view.findViewById(R.id.txv_status);
            mTransactionId =(TextView) view.findViewById(R.id.txv_online_transaction_id);
            mRefresh =(ImageView) view.findViewById(R.id.refresh_btn);

            mRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeeTransactionStatusModelClass ftsmc = (FeeTransactionStatusModelClass) view.getTag();

                    if(transactionStatusByPayment!=null){
                        transactionStatusByPayment.updateTransactionStatusByPayment(ftsmc);
                    }
                }
            });
        }
    }
    /**
     * Implemented by the caller; the adapter only hands over the tapped record and does nothing
     * further with it.
     */
    public interface TransactionStatusByPayment
    {
        void updateTransactionStatusByPayment(FeeTransactionStatusModelClass ftsmc);
    }
}

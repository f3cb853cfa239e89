/*
 * Lists transaction records in a ListView, one row per TransactionsModelClass, showing date,
 * amount, transaction ID, category name and description. The amount is built from
 * Utility.getCurrency followed directly by Utility.currencyFormat. Rows reuse the deposits row
 * layout, with the transaction fields placed into the views that layout names for deposits. A null
 * list gives zero rows, and rows are recycled through a ViewHolder kept in each row's tag.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.TransactionsModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class ImpressAccountTransactionsAdapter extends BaseAdapter {
    Context context;
    ArrayList<TransactionsModelClass> transactionList = new ArrayList<>();
    public LayoutInflater inflater;

    public ImpressAccountTransactionsAdapter(Context context, ArrayList<TransactionsModelClass> transactionList) {
        this.context = context;
        this.transactionList = transactionList;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list keeps getView from being called, so transactionList.get is
        // never reached on null.
        if (transactionList == null) {
            return 0;
        } else {
            return transactionList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        TextView mDate;
        TextView mAmount;
        TextView mTransactionId;
        TextView mCategoryName;
        TextView mDesc;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImpressAccountTransactionsAdapter.ViewHolder holder;

        if (convertView == null) {
            holder = new ImpressAccountTransactionsAdapter.ViewHolder();
            // Reuses the deposits row layout, so the view IDs below carry deposit names but
            // receive transaction fields.
            convertView = inflater.inflate(R.layout.list_item_impress_account_deposits, null);
            holder.mDate = (TextView) convertView.findViewById(R.id.txv_date);
            holder.mAmount = (TextView) convertView.findViewById(R.id.txv_amount);
            // The transaction ID is shown in the view the layout uses for the receipt.
            holder.mTransactionId = (TextView) convertView.findViewById(R.id.txv_receipt);
            holder.mCategoryName = (TextView) convertView.findViewById(R.id.txv_category_name);
            // The description is shown in the view the layout uses for the fee account name.
            holder.mDesc = (TextView) convertView.findViewById(R.id.txv_fee_account_name);
            convertView.setTag(holder);
        } else {
            holder = (ImpressAccountTransactionsAdapter.ViewHolder) convertView.getTag();
        }

        // All fields are rebound on every call so a recycled row shows nothing from its previous
        // position.
        holder.mDate.setText(transactionList.get(position).getDate());
        holder.mAmount.setText(Utility.getCurrency(context) +
                Utility.currencyFormat(context, transactionList.get(position).getAmount()));
        holder.mTransactionId.setText(transactionList.get(position).getTransactionId());
        holder.mCategoryName.setText(transactionList.get(position).getCategoryName());
        holder.mDesc.setText(transactionList.get(position).getDescription());

        return convertView;
    }
}

/*
 * Lists deposit records in a ListView. Each DepositsModelClass becomes one row showing its date,
 * amount, receipt, category name and fee account name. The amount is shown as the currency text
 * from Utility.getCurrency joined directly to the Utility.currencyFormat result. The caller's list
 * is held by reference, and a null list gives zero rows. Rows are recycled through a ViewHolder
 * kept in each row's tag.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.DepositsModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class ImpressAccountDepositsAdapter extends BaseAdapter {
    Context context;
    ArrayList<DepositsModelClass> depositList = new ArrayList<>();
    public LayoutInflater inflater;

    public ImpressAccountDepositsAdapter(Context context, ArrayList<DepositsModelClass> depositList) {
        this.context = context;
        this.depositList = depositList;
        // The inflater is fetched once here and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reporting 0 for a null list means the ListView never calls getView, so the get(position)
        // calls below never run on null.
        if (depositList == null) {
            return 0;
        } else {
            return depositList.size();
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
        TextView mReceipt;
        TextView mCategoryName;
        TextView mFeeAccountName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImpressAccountDepositsAdapter.ViewHolder holder;

        if (convertView == null) {
            holder = new ImpressAccountDepositsAdapter.ViewHolder();
            // Because no parent is passed, the layout_ attributes on the XML root are not applied
            // when the row is inflated.
            convertView = inflater.inflate(R.layout.list_item_impress_account_deposits, null);
            holder.mDate = (TextView) convertView.findViewById(R.id.txv_date);
            holder.mAmount = (TextView) convertView.findViewById(R.id.txv_amount);
            holder.mReceipt = (TextView) convertView.findViewById(R.id.txv_receipt);
            holder.mCategoryName = (TextView) convertView.findViewById(R.id.txv_category_name);
            holder.mFeeAccountName = (TextView) convertView.findViewById(R.id.txv_fee_account_name);
            convertView.setTag(holder);
        } else {
            holder = (ImpressAccountDepositsAdapter.ViewHolder) convertView.getTag();
        }

        // Every field is set on each call, including for recycled rows, which overwrites values
        // left from the row's earlier position.
        holder.mDate.setText(depositList.get(position).getDate());
        holder.mAmount.setText(Utility.getCurrency(context) +
                Utility.currencyFormat(context, depositList.get(position).getAmount()));
        holder.mReceipt.setText(depositList.get(position).getReceipt());
        holder.mCategoryName.setText(depositList.get(position).getCategoryName());
        holder.mFeeAccountName.setText(depositList.get(position).getFeeAccountName());

        return convertView;
    }
}

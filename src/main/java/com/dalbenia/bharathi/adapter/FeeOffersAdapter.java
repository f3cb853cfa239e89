/*
 * Lists fee offers as text rows, each built from the offer's optional description and its expiry
 * date. Each row has a proceed control that opens OfferFeeDueDetailsActivity for that offer. The
 * click listener is attached once when a row is inflated and reads the row position from the
 * proceed view's tag. getView refreshes that tag on every bind.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.OfferFeeDueDetailsActivity;
import com.dalbenia.bharathi.model.FeeOffersModel;

import java.util.ArrayList;

public class FeeOffersAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * This initial empty list is replaced by the constructor's argument, so a null argument makes
     * getCount throw.
     */
    private ArrayList<FeeOffersModel> feeOffersModelArrayList = new ArrayList<FeeOffersModel>();

    private Context context;

    public FeeOffersAdapter(Context context, ArrayList<FeeOffersModel> feeOffersModelArrayList) {

        this.context = context;
        this.feeOffersModelArrayList = feeOffersModelArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return feeOffersModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {

        TextView offerNameTv;

        TextView proceedTv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.fee_offers_layout, null);

            holder.offerNameTv = (TextView) convertView.findViewById(R.id.txv_offer_name);

            holder.proceedTv = (TextView) convertView.findViewById(R.id.txv_offer_proceed);

            holder.proceedTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The position comes from the view's tag rather than the enclosing position,
                    // because this listener is created only once per inflated row and keeps
                    // serving it after reuse.
                    int position = Integer.parseInt(v.getTag().toString());

                    Intent i = new Intent(context, OfferFeeDueDetailsActivity.class);

                    // Passes the tapped offer's concession setting id under the
                    // "ConcessionSettingId" key for the opened screen to read.
                    i.putExtra("ConcessionSettingId", feeOffersModelArrayList.get(position).getFeeTotalPaidConcessionSettingID());

                    // Needed because the context passed in may not be an Activity, and starting an
                    // activity from a non-Activity context requires a new task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(i);
                }
            });


            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows must point at the offer they currently show
        holder.proceedTv.setTag(position);

        String offer = "Offer Expires on " + feeOffersModelArrayList.get(position).getExpiryDate();
        String desc = feeOffersModelArrayList.get(position).getDescription();

        // The literal text "null" counts as no description. For example, the description "Early
        // bird" gives "Early bird Offer Expires on " followed by the expiry; otherwise the text
        // starts at "Offer Expires on".
        if (desc != null && desc.length() > 0 && !desc.equalsIgnoreCase("null")) {
            offer = desc + " Offer Expires on " + feeOffersModelArrayList.get(position).getExpiryDate();
        }

        holder.offerNameTv.setText(offer);

        return convertView;
    }
}

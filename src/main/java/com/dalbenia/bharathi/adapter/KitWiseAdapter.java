/*
 * Shows purchasable kits in a grid of cards, each with the kit name, total items, total quantity,
 * an optional price and an action button. The button's label depends on the kit's purchase state.
 * Tapping it passes the adapter's academic year ID, class ID and the tapped kit to the BuyKits
 * callback. The button's click listener is attached once per inflated cell. Because cells are
 * recycled across positions, the current position reaches the listener through the button's tag
 * rather than being captured when the listener is created.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.BuyKits;
import com.dalbenia.bharathi.model.KitWiseModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class KitWiseAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<KitWiseModelClass> kitWiseList = new ArrayList<>();
    private Typeface fontMuseo;
    /**
     * pos is overwritten at the start of every getView and read only within that same call.
     * academicYearId and classId stay fixed for the adapter's lifetime.
     */
    private int pos, academicYearId, classId;
    private BuyKits buyKits;

    public KitWiseAdapter(Context context, ArrayList<KitWiseModelClass> kitsWise, int academicYearId, int classId,
                          BuyKits buyKits) {
        mContext = context;
        kitWiseList = kitsWise;
        this.academicYearId = academicYearId;
        this.classId = classId;
        this.buyKits = buyKits;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(context);
    }

    @Override
    public int getCount() {
        return kitWiseList.size();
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
        TextView mKitName;
        TextView mTotalItems;
        TextView mTotalItemQuantity;
        TextView mKitPrice;
        TextView mBuyKit;
        CardView mMainCV;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        pos = position;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_item_kit_wise, null);
            holder.mKitName = convertView.findViewById(R.id.txv_kit_name);
            holder.mTotalItems = convertView.findViewById(R.id.txv_total_items);
            holder.mTotalItemQuantity = convertView.findViewById(R.id.txv_total_quantity);
            holder.mKitPrice = convertView.findViewById(R.id.txv_kit_price);
            holder.mBuyKit = convertView.findViewById(R.id.txv_buy);
            holder.mMainCV = convertView.findViewById(R.id.cv);
            // Typefaces are set only when a cell is inflated, because they do not vary with
            // position and survive recycling.
            holder.mKitName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mTotalItems.setTypeface(fontMuseo);
            holder.mTotalItemQuantity.setTypeface(fontMuseo);
            holder.mKitPrice.setTypeface(fontMuseo);
            holder.mBuyKit.setTypeface(fontMuseo, Typeface.BOLD);
            // This listener is created once per inflated cell and later serves every position that
            // cell displays, so it must read the position at click time.
            holder.mBuyKit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds an Integer set during binding. toString and parseInt turn it
                    // back into an index, so a tag of 3 gives "3" and then 3.
                    int pos = Integer.parseInt(v.getTag().toString().trim());
                    KitWiseModelClass kwmc = kitWiseList.get(pos);
                    buyKits.buyKit(academicYearId, classId, kwmc);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The tags are refreshed on every bind, so a recycled cell's button points at the kit it
        // currently shows.
        holder.mBuyKit.setTag(pos);
        holder.mMainCV.setTag(pos);
        KitWiseModelClass kwmc = kitWiseList.get(pos);
        holder.mKitName.setText(kwmc.getKitName());
        holder.mTotalItems.setText("Total Items: " + kwmc.getTotalItems());
        holder.mTotalItemQuantity.setText("Total Quantity: " + kwmc.getItemQuantity());

        // The price appears only when it is greater than zero. INVISIBLE, rather than GONE, keeps
        // the price's space so cards with and without a price keep the same layout.
        if (kwmc.getKitAmount() > 0) {
            holder.mKitPrice.setText("Kit Price: " + Utility.getCurrency(mContext) + Utility.currencyFormat(mContext, kwmc.getKitAmount()));
            holder.mKitPrice.setVisibility(View.VISIBLE);
        } else {
            holder.mKitPrice.setVisibility(View.INVISIBLE);
        }

        // Purchased with payment mode 0 gives "Proceed To Pay". Purchased with any other mode, for
        // example 2, gives "View Items". Any isPurchased value other than 1 gives "Buy".
        if (kwmc.getIsPurchased() == 1) {
            if (kwmc.getPaymentModeId() == 0) {
                holder.mBuyKit.setText("Proceed To Pay");
            } else {
                holder.mBuyKit.setText("View Items");
            }
        } else {
            holder.mBuyKit.setText("Buy");
        }
        holder.mBuyKit.setVisibility(View.VISIBLE);
        return convertView;
    }
}

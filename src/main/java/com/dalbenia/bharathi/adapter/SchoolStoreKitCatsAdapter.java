/*
 * Shows kit sub-category cards with name, item count and purchase status, and sends each tap to a
 * screen chosen by that status. The click listener is attached once per inflated card. It reads
 * the row position from the card's tag, which is rewritten on every bind, so recycled cards act on
 * the position they currently show. The kit id, kit name and assigned level from the constructor
 * are only passed on in the intent that opens the item-browsing screen. isPurchased and
 * paymentModeId decide both the status label drawn in getView and where a tap leads.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.MySchoolStoreOrdersActivity;
import com.dalbenia.bharathi.activity.SchoolStoreKitCatVendorWiseItemsActivity;
import com.dalbenia.bharathi.model.SchoolStoreItemsCatsModel;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreKitCatsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<SchoolStoreItemsCatsModel> kitCatsList = new ArrayList<>();
    private LayoutInflater inflater = null;
    /**
     * assignedLevel, kitId and kitName are not used for display; they are only forwarded as intent
     * extras when a card is opened.
     */
    private int pos, assignedLevel, kitId;
    private String kitName;
    private Typeface fontMuseo;

    public SchoolStoreKitCatsAdapter(Context context, ArrayList<SchoolStoreItemsCatsModel> kitCatsList,
                                     int assignedLevel, int kitId, String kitName) {
        this.mContext = context;
        this.kitCatsList = kitCatsList;
        this.assignedLevel = assignedLevel;
        this.kitId = kitId;
        this.kitName = kitName;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Utility.getFontStyle(context);
    }

    @Override
    public int getCount() {
        return kitCatsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        pos = position;
        // Typefaces and the click listener are set only when a card is newly inflated; recycled
        // cards reuse them.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.grid_item_kit_cats, null);
            holder.mKitCatName = (TextView) view.findViewById(R.id.txv_kit_cat_name);
            holder.mItemsCount = (TextView) view.findViewById(R.id.txv_items_count);
            holder.mPurchased = (TextView) view.findViewById(R.id.txv_purchased);
            holder.mMainCV = (CardView) view.findViewById(R.id.cv);

            holder.mKitCatName.setTypeface(fontMuseo, Typeface.BOLD);
            holder.mItemsCount.setTypeface(fontMuseo);
            holder.mPurchased.setTypeface(fontMuseo);

            holder.mMainCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the Integer position set on bind; for example, 4 becomes "4"
                    // and then 4.
                    int position = Integer.parseInt(v.getTag().toString().trim());
                    SchoolStoreItemsCatsModel schoolStoreItemsCatsModel = kitCatsList.get(position);
                    int isPurchased = schoolStoreItemsCatsModel.getIsPurchased();
                    int paymentModeId = schoolStoreItemsCatsModel.getPaymentModeId();

                    // A card not yet purchased (0) opens vendor-wise item browsing. One that is
                    // purchased but has payment mode 0 opens the orders screen. Any other pair,
                    // for example isPurchased 1 with paymentModeId 2, makes the tap do nothing.
                    if (isPurchased == 0) {
                        Intent intent = new Intent(mContext, SchoolStoreKitCatVendorWiseItemsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("SchoolStoreSubCategoryId", schoolStoreItemsCatsModel.getSchoolStoreSubCategoryId());
                        intent.putExtra("SchoolStoreSubCategoryName", schoolStoreItemsCatsModel.getSchoolStoreSubCategoryName());
                        intent.putExtra("AssignedLevel", assignedLevel);
                        // The kit id and kit name are sent as the item group id and name. The
                        // adapter's assigned level goes with them, so the opened screen knows
                        // which kit the sub-category belongs to.
                        intent.putExtra("SchoolStoreItemGroupId", kitId);
                        intent.putExtra("SchoolStoreItemGroupName", kitName);
                        mContext.startActivity(intent);
                    } else if (isPurchased == 1 && paymentModeId == 0) {
                        Intent intent = new Intent(mContext, MySchoolStoreOrdersActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The position is stored on every bind so the shared listener finds the right entry after
        // recycling.
        holder.mMainCV.setTag(pos);

        SchoolStoreItemsCatsModel schoolStoreItemsCatsModelClass = kitCatsList.get(pos);

        holder.mKitCatName.setText(schoolStoreItemsCatsModelClass.getSchoolStoreSubCategoryName());
        // An item count of 12, for example, shows as "(12 items)".
        holder.mItemsCount.setText("(" + schoolStoreItemsCatsModelClass.getItemsCount() + " items)");

        int isPurchased = schoolStoreItemsCatsModelClass.getIsPurchased();
        int paymentModeId = schoolStoreItemsCatsModelClass.getPaymentModeId();

        // Not purchased hides the label. Purchased with payment mode 0 shows the confirm-and-pay
        // text, and purchased with a positive mode shows "Already Purchased". Any other non-zero
        // isPurchased makes the label visible without setting its text, so it keeps what the
        // layout or an earlier recycled position left.
        if (isPurchased == 0) {
            holder.mPurchased.setVisibility(View.GONE);
        } else {
            holder.mPurchased.setVisibility(View.VISIBLE);
            if (isPurchased == 1 && paymentModeId == 0) {
                holder.mPurchased.setText("Order Confirmed\nProceed For Payment");
            } else if (isPurchased == 1 && paymentModeId > 0) {
                holder.mPurchased.setText("Already Purchased");
            }
        }

        return view;
    }

    public static class ViewHolder {
        CardView mMainCV;
        TextView mKitCatName;
        TextView mItemsCount;
        TextView mPurchased;
    }
}

/*
 * Shows a card for each sub-category with its name and item count; tapping a card opens
 * SchoolStoreIndividualItemCatsActivity for that sub-category. The click listener is attached
 * once, when a card is inflated. The row position is written to the card's tag on every bind and
 * read back on click, so one listener serves whichever position a recycled card is showing. The
 * purchased label is hidden when the card is created and is never shown by this adapter.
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
import com.dalbenia.bharathi.activity.SchoolStoreIndividualItemCatsActivity;
import com.dalbenia.bharathi.model.SchoolStoreItemsCatsModel;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreCatsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<SchoolStoreItemsCatsModel> kitCatsList = new ArrayList<>();
    private LayoutInflater inflater = null;
    private int pos;
    private Typeface fontMuseo;

    public SchoolStoreCatsAdapter(Context context, ArrayList<SchoolStoreItemsCatsModel> kitCatsList) {
        this.mContext = context;
        this.kitCatsList = kitCatsList;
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
        // Inflation, typefaces and the click listener run only for new views; recycled views take
        // their holder from the tag.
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
            holder.mPurchased.setVisibility(View.GONE);

            // The listener does not capture a position, because a recycled card is shown for many
            // positions over time; it reads the current position from the tag instead.
            holder.mMainCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer set on each bind, so toString and parseInt give the
                    // position back. For example, tag 3 becomes "3" and then 3.
                    int position = Integer.parseInt(v.getTag().toString().trim());
                    SchoolStoreItemsCatsModel schoolStoreItemsCatsModel = kitCatsList.get(position);

                    Intent intent = new Intent(mContext, SchoolStoreIndividualItemCatsActivity.class);
                    // Starting an activity from a Context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The sub-category id and name go out under these key strings, and the opened
                    // screen must read the same keys.
                    intent.putExtra("SchoolStoreSubCategoryId", schoolStoreItemsCatsModel.getSchoolStoreSubCategoryId());
                    intent.putExtra("SchoolStoreSubCategoryName", schoolStoreItemsCatsModel.getSchoolStoreSubCategoryName());
                    mContext.startActivity(intent);
                }
            });

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // This is set on every bind, not only on inflation, so a tap on a recycled card opens the
        // sub-category it shows now.
        holder.mMainCV.setTag(pos);

        SchoolStoreItemsCatsModel schoolStoreItemsCatsModelClass = kitCatsList.get(pos);

        holder.mKitCatName.setText(schoolStoreItemsCatsModelClass.getSchoolStoreSubCategoryName());
        // An item count of 5, for example, shows as "(5 items)".
        holder.mItemsCount.setText("(" + schoolStoreItemsCatsModelClass.getItemsCount() + " items)");

        return view;
    }

    public static class ViewHolder {
        CardView mMainCV;
        TextView mKitCatName;
        TextView mItemsCount;
        TextView mPurchased;
    }
}

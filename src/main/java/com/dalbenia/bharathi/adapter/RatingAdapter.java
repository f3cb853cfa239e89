/*
 * Lists rating options, each with an image, remarks text and a radio-style mark. getView reuses
 * rows through a ViewHolder kept in the view's tag and shows the RatingModel at each position. A
 * tap on a row clears the selected flag of every model, flips the tapped one, and calls
 * notifyDataSetChanged so all rows redraw their marks. After any tap at most one model is
 * selected. Selection is stored in the models themselves, so the caller reads it from the list it
 * passed in.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.RatingModel;

import java.util.ArrayList;

public class RatingAdapter extends BaseAdapter {
    private static final String TAG = RatingAdapter.class.getCanonicalName();
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<RatingModel> ratingScale;

    public RatingAdapter(Context context, ArrayList<RatingModel> ratingScale) {
        super();
        mContext = context;
        this.ratingScale = ratingScale;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing.
        return ratingScale == null ? 0 : ratingScale.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_item_rating, null);

            holder.mLL = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.mRatingRemarks = (TextView) convertView.findViewById(R.id.txv_rating_review);
            holder.mRating = (ImageView) convertView.findViewById(R.id.img_rating);
            holder.mSelectStatus = (ImageView) convertView.findViewById(R.id.img_select_status);

            // Attached once per inflated row. It finds its model through the layout's tag, which
            // is set on every bind, so a recycled row acts on the item it currently shows.
            holder.mLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RatingModel rm = (RatingModel) v.getTag();
                    // Read before clearing so that tapping the selected row deselects it:
                    // isSelected is true, the loop sets it false, and !true leaves it false.
                    boolean isSelected = rm.isSelected();
                    for (RatingModel rm1 : ratingScale)
                        rm1.setSelected(false);
                    rm.setSelected(!isSelected);
                    notifyDataSetChanged();
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RatingModel model = ratingScale.get(position);
        holder.mLL.setTag(model);
        String imageUrl = model.getRatingImageUrl();
        String remarks = model.getRemarks();
        boolean isSelected = model.isSelected();

        // Null, empty, and the literal text "null" in any case all show as "--".
        if (remarks != null && remarks.length() > 0 && !remarks.equalsIgnoreCase("null"))
            holder.mRatingRemarks.setText(Html.fromHtml(remarks));
        else
            holder.mRatingRemarks.setText("--");

        // The same three checks apply to the image URL, which falls back to the bundled noimage
        // drawable.
        if (imageUrl != null && imageUrl.length() > 0 && !imageUrl.equalsIgnoreCase("null"))
            Glide.with(mContext).load(imageUrl).into(holder.mRating);
        else
            Glide.with(mContext).load(R.drawable.noimage).into(holder.mRating);

        if (isSelected)
            holder.mSelectStatus.setImageResource(R.drawable.check_radio);
        else
            holder.mSelectStatus.setImageResource(R.drawable.uncheck_radio);

        return convertView;
    }

    public static class ViewHolder {
        ImageView mRating, mSelectStatus;
        TextView mRatingRemarks;
        LinearLayout mLL;
    }

}

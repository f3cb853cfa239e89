/*
 * Lists vision records from HealthBMIModel entries, one row per entry, showing the entry date and
 * the left and right values. Rows have alternating background colours. Each field is shown as
 * HTML, or "--" when it is null, empty or the text "null". Rows are reused through a ViewHolder
 * kept as the row's tag.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.HealthBMIModel;

import java.util.ArrayList;

public class VisionAdapter extends BaseAdapter {
    private static final String TAG = VisionAdapter.class.getName();
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * May be null; getCount then reports zero rows, so getView is never asked for a position.
     */
    private ArrayList<HealthBMIModel> mHealthBMIDetailsList = null;
    public VisionAdapter(
            Context context,
            ArrayList<HealthBMIModel> healthBMIDetailsList
    ) {
        super();
        this.mContext = context;
        this.mHealthBMIDetailsList = healthBMIDetailsList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return mHealthBMIDetailsList == null ? 0 : mHealthBMIDetailsList.size();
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

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Only a new row is inflated and has its views looked up; a recycled row supplies them
            // from its tag.
            convertView = inflater.inflate(R.layout.list_item_vision, null);
            holder.mDate = convertView.findViewById(R.id.txv_date);
            holder.mLeft = convertView.findViewById(R.id.txv_left);
            holder.mRight = convertView.findViewById(R.id.txv_right);
            holder.mMainLL = convertView.findViewById(R.id.ll_vision);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Even positions get list_item_bg_color and odd ones white, so row 0 is tinted, row 1
        // plain, row 2 tinted. The colour is set on every call because recycled rows keep their
        // previous background.
        if (position % 2 == 0)
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_bg_color));
        else
            holder.mMainLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

        HealthBMIModel item = mHealthBMIDetailsList.get(position);
        String date = item.getEntryDate();
        String left = item.getVisionL();
        String right = item.getVisionR();

        // The same null, empty or "null" test is applied to each of the three values, falling back
        // to "--".
        if (date != null && !(date.length() <= 0) && !date.equalsIgnoreCase("null"))
            holder.mDate.setText(Html.fromHtml(date));
        else
            holder.mDate.setText("--");

        if (left != null && !(left.length() <= 0) && !left.equalsIgnoreCase("null"))
            holder.mLeft.setText(Html.fromHtml(left));
        else
            holder.mLeft.setText("--");

        if (right != null && !(right.length() <= 0) && !right.equalsIgnoreCase("null"))
            holder.mRight.setText(Html.fromHtml(right));
        else
            holder.mRight.setText("--");

        return convertView;

    }

    public static class ViewHolder {
        TextView mDate, mLeft, mRight;
        LinearLayout mMainLL;
    }

}

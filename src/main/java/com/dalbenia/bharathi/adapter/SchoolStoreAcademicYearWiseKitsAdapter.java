/*
 * Lists school-store kits grouped by academic year, one row per year. Each row shows the year and
 * then, depending on the model's status, either the model's message or a grid of that year's kits
 * backed by a KitWiseAdapter. The BuyKits callback given to the constructor is passed on to every
 * nested adapter, together with the year id and the class id.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.BuyKits;
import com.dalbenia.bharathi.model.AcademicYearWiseKitsModel;
import com.dalbenia.bharathi.utils.MyGridView;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class SchoolStoreAcademicYearWiseKitsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the position from the latest getView call; binding reads the model back through it.
     */
    private int pos;
    private LayoutInflater inflater;
    private Typeface fontMuseo;
    private ArrayList<AcademicYearWiseKitsModel> itemCatsList = new ArrayList<AcademicYearWiseKitsModel>();
    private BuyKits buyKits;

    public SchoolStoreAcademicYearWiseKitsAdapter(Context context, ArrayList<AcademicYearWiseKitsModel> itemCatsList, BuyKits buyKits) {
        super();
        this.mContext = context;
        this.itemCatsList = itemCatsList;
        this.buyKits = buyKits;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once here and applied only to the year label, in bold.
        fontMuseo = Utility.getFontStyle(mContext);

    }

    @Override
    public int getCount() {
        return itemCatsList.size();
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
        TextView mAcademicYear;
        TextView mMessage;
        MyGridView mKits;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        this.pos = pos;
        ViewHolder holder;

        // Views are looked up and styled only when a row is first inflated; recycled rows reuse
        // the holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_item_school_store_academic_year_wise_kits, null);

            holder.mAcademicYear = (TextView) convertView.findViewById(R.id.txv_academic_year);
            holder.mMessage = (TextView) convertView.findViewById(R.id.txv_message);
            holder.mKits = (MyGridView) convertView.findViewById(R.id.lst_kits);

            holder.mAcademicYear.setTypeface(fontMuseo, Typeface.BOLD);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AcademicYearWiseKitsModel model = itemCatsList.get(this.pos);
        int status = model.getStatus();
        holder.mAcademicYear.setText(model.getAcademicYear());

        // A status of 0 hides the grid and shows the message. Any other value, negatives included,
        // hides the message and shows the grid.
        if(status == 0) {
            holder.mMessage.setText(model.getMessage());
            holder.mMessage.setVisibility(View.VISIBLE);
            holder.mKits.setVisibility(View.GONE);
        }else{
            holder.mMessage.setVisibility(View.GONE);
            holder.mKits.setVisibility(View.VISIBLE);
            // A new KitWiseAdapter is built on every bind, so a recycled row never keeps showing
            // the previous year's kits.
            KitWiseAdapter adapter = new KitWiseAdapter(mContext,model.getKits(),model.getAcademicYearId(),model.getClassId(),buyKits);
            holder.mKits.setAdapter(adapter);
        }

        return convertView;
    }

}

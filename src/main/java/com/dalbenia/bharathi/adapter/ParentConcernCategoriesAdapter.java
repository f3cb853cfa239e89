/*
 * Lists parent concern categories, showing each category's service name and description as
 * HTML-rendered text. getView inflates a row only when none is recycled and caches its two
 * TextViews in a ViewHolder kept as the row's tag. It then fills them from the category at the
 * given position.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.ParentConcernCategoriesModelClass;

import java.util.ArrayList;

public class ParentConcernCategoriesAdapter extends BaseAdapter {

    public Context mContext;
    public LayoutInflater inflater;
    ArrayList<ParentConcernCategoriesModelClass> concernCategories= new ArrayList<ParentConcernCategoriesModelClass>();
    Typeface mLatoFont;
    /**
     * Written at the start of each getView call and read back within that same call to index the
     * list.
     */
    int pos;

    public static class ViewHolder {
        TextView mServiceName,mDescription;
    }

    public ParentConcernCategoriesAdapter(Context context, ArrayList<ParentConcernCategoriesModelClass> categories) {
        this.mContext = context;
        this.concernCategories = categories;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Loaded from the app's assets once per adapter and shared by every row.
        mLatoFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return concernCategories.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        this.pos = pos;
        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_parent_concern_categories, null);
            viewHolder.mServiceName = (TextView) view.findViewById(R.id.txv_service_name);
            viewHolder.mDescription = (TextView) view.findViewById(R.id.txv_description);

            // The font is set only when the row is first inflated, because a recycled row keeps
            // its typeface and only its text changes on rebind.
            viewHolder.mServiceName.setTypeface(mLatoFont);
            viewHolder.mDescription.setTypeface(mLatoFont);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.mServiceName.setText(Html.fromHtml(concernCategories.get(this.pos).getServiceName()));
        viewHolder.mDescription.setText(Html.fromHtml(concernCategories.get(this.pos).getDescription()));

        return view;
    }
}

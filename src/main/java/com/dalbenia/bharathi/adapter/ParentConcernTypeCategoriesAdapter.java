/*
 * Lists concern type categories using the same row layout as the concern categories list, but
 * shows only the category name. getView reuses a recycled row through the ViewHolder in its tag.
 * It hides the description view on every call and fills the name view from the item at the given
 * position.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.ParentConcernTypeCategoriesModelClass;

import java.util.ArrayList;

public class ParentConcernTypeCategoriesAdapter extends BaseAdapter {

    public Context mContext;
    public LayoutInflater inflater;
    ArrayList<ParentConcernTypeCategoriesModelClass> concernCategories= new ArrayList<ParentConcernTypeCategoriesModelClass>();
    /**
     * Set at the start of each getView call and used in that same call to pick the item.
     */
    int pos;

    public static class ViewHolder {
        TextView mServiceName,mDescription;
    }

    public ParentConcernTypeCategoriesAdapter(Context context, ArrayList<ParentConcernTypeCategoriesModelClass> categories) {
        this.mContext = context;
        this.concernCategories = categories;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Hidden on every bind, not only at inflation, so a recycled row also shows just the name.
        // The description text set below is the same category string and stays hidden.
        viewHolder.mDescription.setVisibility(View.GONE);

        viewHolder.mServiceName.setText(Html.fromHtml(concernCategories.get(this.pos).getConcernTypeCategory()));
        viewHolder.mDescription.setText(Html.fromHtml(concernCategories.get(this.pos).getConcernTypeCategory()));

        return view;
    }
}

/*
 * Lists term names in an AdapterView by inflating list_item_term rows with a cached holder and
 * rendering each name through Html.fromHtml in a font loaded once from assets.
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
import com.dalbenia.bharathi.model.TermsModelClass;

import java.util.ArrayList;

public class TermsAdapter extends BaseAdapter {

    ArrayList<TermsModelClass> mTermsList = new ArrayList<>();
    public Context mContext;
    public LayoutInflater inflater;

    int pos;
    Typeface mLatoFont;

    public TermsAdapter(Context context, ArrayList<TermsModelClass> termsListClasses) {

        mContext = context;
        mTermsList = termsListClasses;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mLatoFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return mTermsList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // The position is copied into the shared pos field and read back below; it holds only the
        // row being built now.
        pos = position;
        final ViewHolder holder;

        // A new row is inflated, and its font set, only when no recycled view is supplied; a
        // recycled view already has both, so only its text is replaced.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_item_term, null);

            holder.termName = (TextView) convertView.findViewById(R.id.txv_term_name);
            holder.termName.setTypeface(mLatoFont);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The name is parsed as HTML, so markup such as <b> is styled and entities are decoded
        // instead of being shown literally.
        holder.termName.setText(Html.fromHtml(mTermsList.get(pos).getTermName()));

        return convertView;
    }

    public static class ViewHolder {

        TextView termName;
    }
}

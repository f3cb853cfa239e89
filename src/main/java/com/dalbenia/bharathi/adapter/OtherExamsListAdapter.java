/*
 * Lists exam names, rendered from HTML, and tracks which exams are chosen through each model's
 * selected flag. selectAll and unSelectAll set every model's flag and refresh the list.
 * getSelectedIds then joins the ids of the selected models into one string.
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
import com.dalbenia.bharathi.model.OtherExamsDetailsModel;

import java.util.ArrayList;

public class OtherExamsListAdapter extends BaseAdapter
{
    public LayoutInflater inflater;
    ArrayList<OtherExamsDetailsModel> mOtherExamsList;
    Typeface mLatoFont;
    int pos;
    public Context mContext;

    ArrayList<Boolean> checkBoxList = new ArrayList<>();


    private static final String TAG = "com.dalbenia.bharathi.adapter.OtherExamsListAdapter";


    public OtherExamsListAdapter(Context context, ArrayList<OtherExamsDetailsModel> termslist)
    {
        this.mContext = context;
        this.mOtherExamsList = termslist;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLatoFont = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
    }

    @Override
    public int getCount()
    {
        return mOtherExamsList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        ViewHolder holder;
        pos = position;

        if (v == null)
        {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.list_item_term, null);
            holder.otherExamName = (TextView) v.findViewById(R.id.txv_term_name);
            holder.otherExamName.setTypeface(mLatoFont);

            v.setTag(holder);
        } else
            holder = (ViewHolder) v.getTag();

        // Html.fromHtml renders markup and entities in the exam name as formatted text rather than
        // raw tags.
        holder.otherExamName.setText(Html.fromHtml(mOtherExamsList.get(pos).getExamName()));

        return v;

    }

    public void unSelectAll()
    {
        for (int i = 0; i < mOtherExamsList.size(); i++)
        {
            mOtherExamsList.get(i).setSelected(false);
        }
        // Refreshes the list so rows re-bind after the flags change.
        notifyDataSetChanged();
    }

    public void selectAll()
    {
        for (int i = 0; i < mOtherExamsList.size(); i++)
        {
            mOtherExamsList.get(i).setSelected(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Each selected id is followed by a comma, so ids 4 and 7 give "4,7," and no selection gives
     * an empty string. Callers receive the trailing comma.
     */
    public String getSelectedIds()
    {
        String selectedTerms = "";
        for (int i = 0; i < mOtherExamsList.size(); i++)
        {
            if (mOtherExamsList.get(i).isSelected())
            {
                selectedTerms += mOtherExamsList.get(i).getExaminationID() + ",";
            }
        }
        return selectedTerms;
    }

    public static class ViewHolder
    {
        TextView otherExamName;
    }
}

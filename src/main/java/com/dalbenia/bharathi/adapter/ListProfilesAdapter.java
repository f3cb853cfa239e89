/*
 * Lists a profile's subjects as "language type : subject name" rows. The type label, subject name
 * and colon are all shown only when the entry is a language or optional subject. For any other
 * subject the three text views are hidden, but the row itself stays in the list. Rows are recycled
 * through a ViewHolder kept in the view's tag, and text and visibility are set again on every
 * bind.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.ProfilelistModel;

import java.util.ArrayList;

public class ListProfilesAdapter extends BaseAdapter {
    public Context mContext;
    public LayoutInflater inflater;
    /**
     * Replaced by the list given to the constructor, which must be non-null because getCount reads
     * its size directly.
     */
    ArrayList<ProfilelistModel> mstudentlist = new ArrayList<>();
    /**
     * Overwritten by every getView call, so it holds the last position drawn and not one tied to
     * any row.
     */
    int pos;
    String text;

    public ListProfilesAdapter(Context context, ArrayList<ProfilelistModel> studentList) {
        mContext = context;
        mstudentlist = studentList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mstudentlist.size();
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
    public View getView(int position, View convertView, ViewGroup parentView) {
        final ViewHolder holder;
        pos = position;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_academic_language, null);
            holder.mLanguageType = (TextView) convertView.findViewById(R.id.languageType);
            holder.mLanguageName = (TextView) convertView.findViewById(R.id.languageName);
            holder.mColontxt = (TextView) convertView.findViewById(R.id.colon_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Sets text for every entry, even ones that are about to be hidden. Visibility is then set
        // in both branches so a recycled row never keeps the previous entry's state.
        ProfilelistModel subjectListModel = mstudentlist.get(position);
        boolean isLanguage = subjectListModel.isLanguage();
        boolean isOptional = subjectListModel.isOptional();
        String languageType = subjectListModel.getLanguageTypeName();
        String languageName = subjectListModel.getSubjectName();
        holder.mLanguageType.setText(languageType);
        holder.mLanguageName.setText(languageName);
        if (isLanguage || isOptional) {
            holder.mLanguageType.setVisibility(View.VISIBLE);
            holder.mLanguageName.setVisibility(View.VISIBLE);
            holder.mColontxt.setVisibility(View.VISIBLE);
        } else {
            holder.mLanguageType.setVisibility(View.GONE);
            holder.mLanguageName.setVisibility(View.GONE);
            holder.mColontxt.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Holds the three text views of a row so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView
                mLanguageType,
                mLanguageName,
                mColontxt;


    }


}

/*
 * Shows the students who liked a conversation, one row per ConversationLikesStudentModel. Each row
 * has the full name, class and section, the time of the like and a rounded profile picture. A
 * ViewHolder kept in each row's tag caches the text and image views. A new row is inflated and
 * styled with the Museo Sans typeface, while a recycled row only gets new content. The adapter
 * reads the caller's list directly by position.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.ConversationLikesStudentModel;
import com.dalbenia.bharathi.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentLikesListAdapter extends BaseAdapter {
    public Context mContext;
    public LayoutInflater inflater;
    Typeface fontMuseo;
    /**
     * Filled by the constructor with the caller's list; getCount returns its size and getView
     * indexes it.
     */
    ArrayList<ConversationLikesStudentModel> mstudentList = new ArrayList<>();

    public StudentLikesListAdapter(Context context, ArrayList<ConversationLikesStudentModel> studentList) {
        this.mContext = context;
        this.mstudentList = studentList;
        this.inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built once from the app's assets and shared by every row the adapter inflates.
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(),
                "museo_sans_500.ttf");// here is the path to your file

    }

    @Override
    public int getCount() {
        return this.mstudentList.size();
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
        final ViewHolder holder;

        // Only a freshly inflated row needs its views looked up and its typeface set. A recycled
        // row already carries both through the holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_conversation_likes, null);

            holder.name = (TextView) convertView.findViewById(R.id.txv_Name);
            holder.studentCode = (TextView) convertView.findViewById(R.id.txv_student_code);
            holder.dateTime = (TextView) convertView.findViewById(R.id.txv_date_time);
            holder.profilePic = (ImageView) convertView.findViewById(R.id.img);

            holder.name.setTypeface(fontMuseo);
            holder.studentCode.setTypeface(fontMuseo);
            holder.dateTime.setTypeface(fontMuseo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(Html.fromHtml(mstudentList.get(position).getFullName()));
        // The class name is passed through Html.fromHtml and then joined as plain text with two
        // spaces and the section. For example class "7" and section "C" give "7  C".
        holder.studentCode.setText(Html.fromHtml("" + mstudentList.get(position).getClassName()) + "  " + mstudentList.get(position).getSection());
        holder.dateTime.setText(Html.fromHtml(mstudentList.get(position).getCreatedDate()));

        //image
        String profilePic = mstudentList.get(position).getPhotoUpload();

        // A remote picture is loaded only for a non-empty URL that is neither the word "null" nor
        // a "nopicture" path. Every other value shows the bundled placeholder.
        if (profilePic != null && profilePic.length() > 0 && !profilePic.equalsIgnoreCase("null") && !profilePic.toLowerCase().contains("nopicture")) {
            holder.profilePic.setVisibility(View.VISIBLE);

            Picasso.get().load(profilePic).transform(new RoundedTransformation(40, 2)).resize(40, 40).centerCrop().
                    into(holder.profilePic);
        } else {

            // The placeholder uses the same rounding and 40×40 crop as real photos, and it is also
            // set as its own error image.
            Picasso.get().load(R.drawable.nopicture).error(R.drawable.nopicture)
                    .transform(new RoundedTransformation(40, 2)).resize(40, 40).centerCrop().into(holder.profilePic);
        }


        return convertView;
    }

    /**
     * Caches the four row views found when a row is inflated.
     */
    public static class ViewHolder {
        ImageView profilePic;
        TextView name, studentCode, dateTime;
    }


}

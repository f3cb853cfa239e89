/*
 * Shows a list of Commdatum comment entries as rows in a list widget. Each row has the student's
 * name, class and section, the comment date and a rounded 40×40 profile picture loaded through
 * Picasso. The first time a row is built it is inflated and its views are cached in a ViewHolder
 * kept in the row's tag. When a row is reused, getView only puts in new text and a new image. The
 * adapter keeps the list the caller passes in, so getCount and getView always read the caller's
 * current list.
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
import com.dalbenia.bharathi.model.Commdatum;
import com.dalbenia.bharathi.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StudentCommentsListAdapter extends BaseAdapter {
    public Context mContext;
    public LayoutInflater inflater;
    Typeface fontMuseo;
    /**
     * Row data indexed directly by position; getView assumes 0 <= position < size().
     */
    List<Commdatum> mstudentList = new ArrayList<>();

    public StudentCommentsListAdapter(Context context, List<Commdatum> studentList) {
        this.mContext = context;
        this.mstudentList = studentList;
        this.inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once per adapter and applied only when a row is first inflated, because recycled
        // rows keep their typeface.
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

        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and its views are looked up once and cached in the holder.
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

        holder.name.setText(Html.fromHtml(mstudentList.get(position).getStudentName()));
        // Only the class name goes through Html.fromHtml. The result is joined as plain text with
        // two spaces and the section, so class "5" and section "B" give "5  B". A null class name
        // becomes the text "null".
        holder.studentCode.setText(Html.fromHtml("" + mstudentList.get(position).getClassName()) + "  " + mstudentList.get(position).getSection());
        holder.dateTime.setText(Html.fromHtml(mstudentList.get(position).getCommentCreatedDate()));

        //image
        String profilePic = mstudentList.get(position).getPhotoUpload();

        // The URL is used only if it is non-null, non-empty, not the word "null" in any letter
        // case, and does not contain "nopicture". Anything else falls through to the bundled
        // placeholder.
        if (profilePic != null && profilePic.length() > 0 && !profilePic.equalsIgnoreCase("null") && !profilePic.toLowerCase().contains("nopicture")) {
            holder.profilePic.setVisibility(View.VISIBLE);

            Picasso.get().load(profilePic).transform(new RoundedTransformation(40, 2)).resize(40, 40).centerCrop().
                    into(holder.profilePic);
        } else {

            // Both branches use the same rounding transform and 40×40 centre crop, so rows with
            // and without a photo line up.
            Picasso.get().load(R.drawable.nopicture).error(R.drawable.nopicture)
                    .transform(new RoundedTransformation(40, 2)).resize(40, 40).centerCrop().into(holder.profilePic);
        }


        return convertView;
    }

    /**
     * Holds the row views found at inflation so rebinding a row does not repeat findViewById.
     */
    public static class ViewHolder {
        ImageView profilePic;
        TextView name, studentCode, dateTime;
    }


}

/*
 * Builds the rows of a list of learning subjects. Each row is a card showing the subject name, its
 * chapter count and its question count, with a background taken in turn from five gradient
 * drawables and an icon picked by keywords in the subject name. Rows are recycled through a Holder
 * stored as the row's tag. The card's tag is reset to the current position on every bind, so the
 * one click listener attached at inflation always reads the subject now on screen. Tapping a card
 * whose subject has chapters opens LearningSubjectChaptersActivity with the whole subjects JSON
 * string and the tapped position.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.LearningSubjectChaptersActivity;
import com.dalbenia.bharathi.model.LearningSubjectsModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class HSSubjectsAdapter extends ArrayAdapter<LearningSubjectsModelClass> {
    /**
     * Number of backgrounds in bgs (5), set in the constructor and used as the modulus when a
     * position runs past the end of the array.
     */
    private int size = 0;
    private Context context;
    private int layoutId;
    private ArrayList<LearningSubjectsModelClass> subjects;
    /**
     * Holder of the row bound most recently; getView reassigns it on every call before using it.
     */
    private Holder holder;
    /**
     * Passed through unchanged to the chapters screen; this adapter never parses it.
     */
    private String subjectsJson;
    private int[] bgs = new int[]{
            R.drawable.bg_gradient1_corner,
            R.drawable.bg_gradient2_corner,
            R.drawable.bg_gradient3_corner,
            R.drawable.bg_gradient4_corner,
            R.drawable.bg_gradient5_corner
    };

    public HSSubjectsAdapter(Context context, int layoutId, ArrayList<LearningSubjectsModelClass> subjects, String subjectsJson) {
        // The layout given to super is never used, because getView inflates layoutId itself;
        // getCount and getItem read this.subjects directly.
        super(context, android.R.layout.simple_list_item_1, subjects);
        this.context = context;
        this.subjects = subjects;
        this.layoutId = layoutId;
        this.subjectsJson = subjectsJson;
        this.size = bgs.length;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public LearningSubjectsModelClass getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are inflated only when there is no recycled row, so the click listener is attached
        // once per inflated row, not once per bind.
        if (convertView == null) {
            convertView = View.inflate(context, layoutId, null);
            holder = new Holder();

            holder.mLL = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.mSubject = (TextView) convertView.findViewById(R.id.txv_subject);
            holder.mNoOfChapters = (TextView) convertView.findViewById(R.id.txv_chapters_count);
            holder.mNoOfQuestions = (TextView) convertView.findViewById(R.id.txv_questions_count);
            holder.mImg = (ImageView) convertView.findViewById(R.id.img);
            holder.mCV = (CardView) convertView.findViewById(R.id.cv);

            holder.mCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer position set during the latest bind, so a recycled
                    // card opens the subject it currently shows rather than the one it was first
                    // built for.
                    int pos = Integer.parseInt(v.getTag().toString());

                    // Subjects with zero chapters do nothing when tapped.
                    if (subjects.get(pos).getChaptersCount() > 0) {
                        Intent topics = new Intent(context, LearningSubjectChaptersActivity.class);
                        // This flag lets startActivity work when the adapter's context is not an
                        // Activity.
                        topics.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        topics.putExtra("SubjectsJson", subjectsJson);
                        topics.putExtra("SubjectPos", pos);
                        context.startActivity(topics);
                    }

                }
            });

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Must run on every bind, whether the row is new or recycled, or the click listener would
        // open a stale position.
        holder.mCV.setTag(position);

        // Positions 0 to 4 index bgs directly; later ones wrap, e.g. position 7 gives 7 % 5 = 2,
        // the third gradient, so the pattern repeats every five rows.
        int pos = position;
        if (position >= size)
            pos = pos % size;
        holder.mLL.setBackgroundResource(bgs[pos]);

        LearningSubjectsModelClass lsmc = getItem(position);
        String subject = lsmc.getSubjectName();

        Utility.setTextViewText(holder.mSubject, subject);
        // The count is joined as is, e.g. 1 becomes "1 Chapters"; there is no singular form.
        holder.mNoOfChapters.setText(lsmc.getChaptersCount() + " Chapters");
        holder.mNoOfQuestions.setText(lsmc.getQuestionsCount() + " Questions");

        // Checks run in order on the lower-cased name and the first match wins, so order decides
        // the icon: "English Language" gets the english icon, not language, and "Social Science"
        // gets social, not science. Names matching no keyword fall back to R.drawable.random.
        if (subject.toLowerCase().contains("english")) {
            holder.mImg.setImageResource(R.drawable.english);
        } else if (subject.toLowerCase().contains("tamil")) {
            holder.mImg.setImageResource(R.drawable.tamil);
        } else if (subject.toLowerCase().contains("language")) {
            holder.mImg.setImageResource(R.drawable.language);
        } else if (subject.toLowerCase().contains("physics")) {
            holder.mImg.setImageResource(R.drawable.physics);
        } else if (subject.toLowerCase().contains("chemistry")) {
            holder.mImg.setImageResource(R.drawable.chemistry);
        } else if (subject.toLowerCase().contains("biology")) {
            holder.mImg.setImageResource(R.drawable.biology);
        } else if (subject.toLowerCase().contains("history")) {
            holder.mImg.setImageResource(R.drawable.history);
        } else if (subject.toLowerCase().contains("geography")) {
            holder.mImg.setImageResource(R.drawable.geography);
        } else if (subject.toLowerCase().contains("g.k") || subject.toLowerCase().contains("gk")) {
            holder.mImg.setImageResource(R.drawable.gk);
        } else if (subject.toLowerCase().contains("social")) {
            holder.mImg.setImageResource(R.drawable.social);
        } else if (subject.toLowerCase().contains("math")) {
            holder.mImg.setImageResource(R.drawable.maths);
        } else if (subject.toLowerCase().contains("science")) {
            holder.mImg.setImageResource(R.drawable.science);
        } else if (subject.toLowerCase().contains("computer")) {
            holder.mImg.setImageResource(R.drawable.computer);
        } else if (subject.toLowerCase().contains("computer science")) {
            holder.mImg.setImageResource(R.drawable.computer_science);
        } else if (subject.toLowerCase().contains("handwriting")) {
            holder.mImg.setImageResource(R.drawable.english_writing);
        } else if (subject.toLowerCase().contains("mikids")) {
            holder.mImg.setImageResource(R.drawable.mikids);
        } else if (subject.toLowerCase().contains("thirukkural")) {
            holder.mImg.setImageResource(R.drawable.thirukkural);
        } else if (subject.toLowerCase().contains("art")) {
            holder.mImg.setImageResource(R.drawable.arts);
        } else if (subject.toLowerCase().contains("value education")) {
            holder.mImg.setImageResource(R.drawable.value_edition);
        } else if (subject.toLowerCase().contains("evs")) {
            holder.mImg.setImageResource(R.drawable.environmental);
        } else {
            holder.mImg.setImageResource(R.drawable.random);
        }

        return convertView;
    }

    /**
     * Caches the six child views found once at inflation, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    private class Holder {
        LinearLayout mLL;
        TextView mSubject, mNoOfChapters, mNoOfQuestions;
        ImageView mImg;
        CardView mCV;
    }
}

/*
 * Shows library books in a list, with each row giving a title and author in the Museo Sans asset
 * font on a card. Each card's background colour cycles through Constants.colors by position. The
 * typeface is loaded once in the constructor and applied only when a row is first inflated, since
 * recycled rows keep it.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.LibraryModelClass;
import com.dalbenia.bharathi.utils.Constants;

import java.util.ArrayList;

public class LibraryAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<LibraryModelClass> mLibraryDetailsList = new ArrayList<>();


    private LayoutInflater inflater;
    private Typeface fontMuseo;

    public LibraryAdapter(Context context, ArrayList<LibraryModelClass> libraryModelClass) {
        mContext = context;
        mLibraryDetailsList = libraryModelClass;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loading the asset font once here avoids reading the font file again for each row.
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, since its size is read directly.
        return mLibraryDetailsList.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the position itself, not the book model.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parentView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_item_library, null);
            holder.cardView = (CardView) convertView.findViewById(R.id.cv);
            holder.bookTitle = (TextView) convertView.findViewById(R.id.title_name);
            holder.author = (TextView) convertView.findViewById(R.id.author_name);

            holder.bookTitle.setTypeface(fontMuseo);
            holder.author.setTypeface(fontMuseo);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bookTitle.setText(mLibraryDetailsList.get(pos).getBookTitle());
        holder.author.setText(mLibraryDetailsList.get(pos).getAuthor());
        // Wraps the position into the colour table's range. With Constants.size 5, position 7 uses
        // index 2 and position 3 uses index 3 unchanged.
        int position = pos;
        if (position >= Constants.size)
            position = position % Constants.size;
        // Constants.colors must hold at least Constants.size colour resource ids, or the index can
        // run past the array.
        holder.cardView.setCardBackgroundColor(mContext.getResources().getColor(Constants.colors[position]));
        return convertView;
    }

    public static class ViewHolder {
        TextView bookTitle;
        TextView author;
        TextView returnDate;
        TextView issueDate;
        TextView bookCondition;
        TextView dueDate;
        CardView cardView;

    }

}

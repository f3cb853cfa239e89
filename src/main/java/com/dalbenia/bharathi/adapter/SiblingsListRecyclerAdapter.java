/*
 * Binds SiblingsModel entries to RecyclerView cards showing name, class and section, and a check
 * icon. A tap on a card passes the model stored in the card's tag to a SiblingsListener;
 * onBindViewHolder refreshes that tag on every bind, so the click always reports the card's
 * current student. The list is held by reference and its size read on each getItemCount call.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.SiblingsListener;
import com.dalbenia.bharathi.model.SiblingsModel;

import java.util.ArrayList;

public class SiblingsListRecyclerAdapter extends RecyclerView.Adapter<SiblingsListRecyclerAdapter.ViewHolder> {

    Context mContext;
    ArrayList<SiblingsModel> siblingsList;
    SiblingsListener listener;

    public SiblingsListRecyclerAdapter(Context mContext, ArrayList<SiblingsModel> siblingsList, SiblingsListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        this.siblingsList = siblingsList;
    }

    /**
     * Declared as an inner, non-static class so the click handler can reach the adapter's listener
     * field.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        TextView mSubject;
        TextView mDate;
        TextView className;
        ImageView mCheck;
        ImageView profilePic;
        CardView mCV;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.txv_name);
            className = (TextView) itemView.findViewById(R.id.txv_class);
            profilePic = (ImageView) itemView.findViewById(R.id.img_profile_pic);
            mCheck = (ImageView)itemView.findViewById(R.id.img_check);
            mCV = (CardView) itemView.findViewById(R.id.cv);
            // Registered once per holder, with the holder itself as handler, so no new listener
            // object is made on each bind.
            mCV.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            SiblingsModel model = (SiblingsModel) v.getTag();
            // Called without a null check, so the adapter must be built with a non-null listener.
            listener.onSiblingClick(model);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item layout's size params apply
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.siblings_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        SiblingsModel model = siblingsList.get(position);
        holder.mCV.setTag(model);
        holder.name.setText(model.getFullName());
        // Joined with " >> ", e.g. class "5" and section "A" show as "5 >> A".
        holder.className.setText(model.getClassName()+" >> " +model.getSection());
        // The check marks the students already linked to the login.
        holder.mCheck.setVisibility(model.isLinked() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return siblingsList.size();
    }
}

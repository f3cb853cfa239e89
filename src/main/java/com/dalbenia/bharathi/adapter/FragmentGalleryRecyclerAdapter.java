/*
 * Binds gallery events into cards showing a title, description, date and a quilt layout of that
 * event's pictures. Each bind turns the event's comma-separated image URL string into new image
 * views loaded by Glide and passes them to the card's QuiltView. Titles, descriptions and dates go
 * through Utility.fromHtml before display.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.GalleryModelClass;
import com.dalbenia.bharathi.quiltview.QuiltView;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class FragmentGalleryRecyclerAdapter extends RecyclerView.Adapter<FragmentGalleryRecyclerAdapter.GalleryViewHolder> {
    Context mContxt;
    ArrayList<GalleryModelClass> mGalleryList;

    public FragmentGalleryRecyclerAdapter(Context mContxt, ArrayList<GalleryModelClass> mGalleryList) {
        this.mContxt = mContxt;
        this.mGalleryList = mGalleryList;
    }

    @NonNull
    @Override
    public GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the view, which RecyclerView does itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_gal_list_tiem1, parent, false);
        return new GalleryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryViewHolder holder, int position) {
        GalleryModelClass galleryModelClass = mGalleryList.get(position);

        holder.mHeadingEvent.setText(Utility.fromHtml(galleryModelClass.getTitle()));

        // A description equal to the text "null" in any case is shown as empty instead of the
        // word; a null description is not checked here.
        if (galleryModelClass.getDescription().equalsIgnoreCase("null")) {
            holder.mDescriptionEvent.setText("");
        } else {
            holder.mDescriptionEvent.setText(Utility.fromHtml(galleryModelClass.getDescription()));
        }

        holder.mDateEvent.setText(Utility.fromHtml(galleryModelClass.getDate()));
        // Runs on every bind, so a recycled card gets a new set of picture views for the event it
        // now shows.
        addImagesQuilts(galleryModelClass.getImages(), holder.mQuiltView);
    }

    @Override
    public int getItemCount() {
        return mGalleryList.size();
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        TextView mHeadingEvent;
        TextView mDescriptionEvent;
        TextView mDateEvent;
        QuiltView mQuiltView;

        public GalleryViewHolder(View itemView) {
            super(itemView);

            mHeadingEvent = (TextView) itemView.findViewById(R.id.image_heading);
            mDescriptionEvent = (TextView) itemView.findViewById(R.id.image_desc);
            mDateEvent = (TextView) itemView.findViewById(R.id.event_date);
            mQuiltView = (QuiltView) itemView.findViewById(R.id.quilt_view);
        }
    }

    /**
     * Builds an image view for each URL of a comma-separated string and shows them in quiltView, in
     * place of the pictures it showed before.
     */
    public void addImagesQuilts(String images, QuiltView quiltView) {
        // A string such as "a.jpg,b.jpg" splits into two URLs and gives two image views; a string
        // with no commas gives one.
        String[] imageUrls = images.split(",");
        int NUM_IMAGES = imageUrls.length;
        final ArrayList<ImageView> squares = new ArrayList<>();
        squares.clear();
        ImageView iv;
        for (int i = 0; i < NUM_IMAGES; i++) {
            iv = new ImageView(mContxt);
            final int j = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContxt, "image " + j + " clicked!", Toast.LENGTH_SHORT).show();
                }
            });

            // Center-crop fills each quilt cell and trims the overflow, instead of leaving bands
            // around a scaled picture.
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContxt).load(imageUrls[i]).into(iv);
            squares.add(iv);
        }
        quiltView.addPatchImages(squares);

    }
}

/*
 * Read-only Gson target for one gallery event's title, description, date and photo list. All four
 * are plain strings, so the date is not parsed and the reader must split the photo list.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One gallery event (FragmentGalleryRecyclerAdapter); Images holds its photos' addresses, separated
 * by commas.
 */
public class GalleryModelClass {
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Images")
    @Expose
    private String images;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getImages() {
        return images;
    }
}

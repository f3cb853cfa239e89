package com.dalbenia.bharathi.model;

/**
 * One image of the device gallery picker (ImagesAdapter): its file path and whether it is picked.
 */
public class BucketEntry {
    private String imagePath;
    private boolean selected;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.dalbenia.bharathi.model;

import com.dalbenia.bharathi.Assymetric.AsymmetricItem;

/**
 * One tile of the asymmetric image grid (ChildAdapter): the image path and its attachment type
 * (2 = video link, shown with its YouTube thumbnail).
 */
public class ItemImage implements AsymmetricItem {
    private String imagePath;
    private int attachmentType;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }
}

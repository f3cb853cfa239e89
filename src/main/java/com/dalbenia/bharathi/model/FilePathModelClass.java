package com.dalbenia.bharathi.model;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * One attachment row of the detail screens (assignments, diary, events, hand book, conversations,
 * announcements). Filled through its setters; it also keeps the row's views so downloads and the
 * video pause/release loops can reach them later.
 */
public class FilePathModelClass {
    private String fileName;
    private String filePath;
    private String displayFileName;
    private boolean downloaded;
    private ImageView image;
    private ImageView downloadImage;
    private ProgressBar pBar;
    private VideoView videoView;
    /**
     * ExoPlayer view of a video row; null until a player is bound to it.
     */
    private PlayerView playerView;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDisplayFileName() {
        return displayFileName;
    }

    public void setDisplayFileName(String displayFileName) {
        this.displayFileName = displayFileName;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public ImageView getDownloadImage() {
        return downloadImage;
    }

    public void setDownloadImage(ImageView downloadImage) {
        this.downloadImage = downloadImage;
    }

    public ProgressBar getpBar() {
        return pBar;
    }

    public void setpBar(ProgressBar pBar) {
        this.pBar = pBar;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }
}

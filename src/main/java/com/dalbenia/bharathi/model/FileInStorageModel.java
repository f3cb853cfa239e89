/*
 * Plain holder for one storage file's name, path, size, time and extension, filled through setters
 * and read back through getters. Nothing is validated, so unset strings are null and unset numbers
 * are 0.
 */
package com.dalbenia.bharathi.model;

/**
 * One file found in the device storage for the upload browser (FilesInStorageAdapter). DateTime
 * is in seconds, Size in bytes.
 */
public class FileInStorageModel {
    private String fileName;
    private String filePath;
    /**
     * A long, so sizes above Integer.MAX_VALUE bytes still fit.
     */
    private long size;
    private long dateTime;
    private String extension;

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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}

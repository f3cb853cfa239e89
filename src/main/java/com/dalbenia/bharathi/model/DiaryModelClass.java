/*
 * Holds a diary entry in the form the diary screen shows it: the text fields of a
 * DiaryDataModelClass copied in one by one through setters, plus six lists of FilePathModelClass
 * for its attachments. The lists come in three pairs: one for class work, one for home work and
 * one without a section prefix. In each pair one list holds plain files and the other videos or
 * images. There is no constructor logic, so every field stays null or 0 until its setter runs, and
 * each setter stores the reference it is given.
 */
package com.dalbenia.bharathi.model;

import java.util.ArrayList;

/**
 * Diary entry as shown by ClassDiaryFragment: the texts of a DiaryDataModelClass plus its
 * attachments split into file and video/image lists per section. Filled through its setters.
 */
public class DiaryModelClass {
    private int dairyId;
    private String createdDate;
    private String date1;
    private String classWork;
    private String homeWork;
    private String assignment;
    private String projectWork;
    private String subjectName;
    private String title;
    private String description;
    private String fileStatus;
    private int subjectId;
    /**
     * Class work attachments, with one list for plain files and one for videos or images.
     */
    private ArrayList<FilePathModelClass> classWorkFileList;
    private ArrayList<FilePathModelClass> classWorkVideoOrImgList;
    /**
     * Home work attachments, split the same way.
     */
    private ArrayList<FilePathModelClass> homeWorkFileList;
    private ArrayList<FilePathModelClass> homeWorkVideoOrImgList;
    /**
     * A third pair, with no section prefix, split the same way.
     */
    private ArrayList<FilePathModelClass> fileList;
    private ArrayList<FilePathModelClass> videoOrImgList;

    public void setDairyId(int dairyId) {
        this.dairyId = dairyId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    /**
     * Each getter returns its stored value unchanged, or null if the setter was never called.
     */
    public String getClassWork() {
        return classWork;
    }

    public void setClassWork(String classWork) {
        this.classWork = classWork;
    }

    public String getHomeWork() {
        return homeWork;
    }

    public void setHomeWork(String homeWork) {
        this.homeWork = homeWork;
    }

    public String getAssignment() {
        return assignment;
    }

    public void setAssignment(String assignment) {
        this.assignment = assignment;
    }

    public String getProjectWork() {
        return projectWork;
    }

    public void setProjectWork(String projectWork) {
        this.projectWork = projectWork;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }

    /**
     * Stays 0 until setSubjectId runs, since the field is a primitive int.
     */
    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this entry's list.
     */
    public ArrayList<FilePathModelClass> getClassWorkFileList() {
        return classWorkFileList;
    }

    /**
     * Keeps the caller's list, so changes the caller makes to it afterwards show here too.
     */
    public void setClassWorkFileList(ArrayList<FilePathModelClass> classWorkFileList) {
        this.classWorkFileList = classWorkFileList;
    }

    public ArrayList<FilePathModelClass> getClassWorkVideoOrImgList() {
        return classWorkVideoOrImgList;
    }

    public void setClassWorkVideoOrImgList(ArrayList<FilePathModelClass> classWorkVideoOrImgList) {
        this.classWorkVideoOrImgList = classWorkVideoOrImgList;
    }

    public ArrayList<FilePathModelClass> getHomeWorkFileList() {
        return homeWorkFileList;
    }

    public void setHomeWorkFileList(ArrayList<FilePathModelClass> homeWorkFileList) {
        this.homeWorkFileList = homeWorkFileList;
    }

    public ArrayList<FilePathModelClass> getHomeWorkVideoOrImgList() {
        return homeWorkVideoOrImgList;
    }

    public void setHomeWorkVideoOrImgList(ArrayList<FilePathModelClass> homeWorkVideoOrImgList) {
        this.homeWorkVideoOrImgList = homeWorkVideoOrImgList;
    }

    public ArrayList<FilePathModelClass> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<FilePathModelClass> fileList) {
        this.fileList = fileList;
    }

    public ArrayList<FilePathModelClass> getVideoOrImgList() {
        return videoOrImgList;
    }

    public void setVideoOrImgList(ArrayList<FilePathModelClass> videoOrImgList) {
        this.videoOrImgList = videoOrImgList;
    }
}

/*
 * Plain holder that code fills by hand through setters: six strings about an event and a View
 * reference. It has no Gson annotations, so its field names are not tied to any JSON keys.
 */
package com.dalbenia.bharathi.model;

import android.view.View;

public class WTRModelClass {

    /**
     * Package-private fields, so classes in this package can read and write them without the
     * setters; all start null until set.
     */
    String eventTypeID,eventName,eventTypeName,filePath,monthYear,classNames;

    /**
     * Holds a View reference together with the data, set and read only through setView and getView
     * from outside the package, so the object stays tied to that view for as long as it is kept.
     */
    View view;

    public String getEventTypeID() {
        return eventTypeID;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setEventTypeID(String eventTypeID) {
        this.eventTypeID = eventTypeID;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventTypeName() {
        return eventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMonthYear() {
        return monthYear;
    }

    public void setMonthYear(String monthYear) {
        this.monthYear = monthYear;
    }

    public String getClassNames() {
        return classNames;
    }

    public void setClassNames(String classNames) {
        this.classNames = classNames;
    }
}

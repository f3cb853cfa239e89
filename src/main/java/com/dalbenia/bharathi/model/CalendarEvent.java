package com.dalbenia.bharathi.model;

/**
 * An event mark of the horizontal calendar: a dot colour and a description
 * (HorizontalCalendarEventsAdapter).
 */
public class CalendarEvent {
    private int color;
    private String description;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

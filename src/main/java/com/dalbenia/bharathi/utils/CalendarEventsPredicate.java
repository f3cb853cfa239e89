package com.dalbenia.bharathi.utils;

import com.dalbenia.bharathi.model.CalendarEvent;

import java.util.Calendar;
import java.util.List;

/**
 * Supplies the event marks (coloured dots, HorizontalCalendarEventsAdapter) shown under a cell of a
 * horizontal calendar strip. An empty list or null means no marks.
 */
public interface CalendarEventsPredicate {
    List<CalendarEvent> events(Calendar date);
}

/*
 * Stand-in for WeekCalendar (noman.weekcalendar). Told when a swipe moved the calendar to another
 * week.
 */
package noman.weekcalendar.listener;

import org.joda.time.DateTime;

public interface OnWeekChangeListener {
    void onWeekChange(DateTime firstDayOfTheWeek, boolean forward);
}

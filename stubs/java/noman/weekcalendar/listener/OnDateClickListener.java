/*
 * Stand-in for WeekCalendar (noman.weekcalendar). Told which day was tapped.
 */
package noman.weekcalendar.listener;

import org.joda.time.DateTime;

public interface OnDateClickListener {
    void onDateClick(DateTime dateTime);
}

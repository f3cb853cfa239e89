/*
 * Stand-in for WeekCalendar (noman.weekcalendar), written for this project; it is not the
 * library's code. Told which day was tapped.
 */
package noman.weekcalendar.listener;

import org.joda.time.DateTime;

public interface OnDateClickListener {
    void onDateClick(DateTime dateTime);
}

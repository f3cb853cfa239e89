package com.dalbenia.bharathi.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date arithmetic of the horizontal calendar strips (DaysAdapter, MonthsAdapter).
 */
public class Utils {

    /**
     * Whole calendar days from startDate to endDate (negative when endDate is earlier). Only the
     * year, month and day fields count, so the time of day and daylight-saving shifts do not.
     */
    public static int daysBetween(Calendar startDate, Calendar endDate) {
        long days = dayNumber(endDate) - dayNumber(startDate);
        return (int) days;
    }

    /**
     * Calendar months from startDate's month to endDate's month, e.g. 15 March 2024 to 1 May 2024
     * gives 2.
     */
    public static int monthsBetween(Calendar startDate, Calendar endDate) {
        int years = endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR);
        return years * 12 + endDate.get(Calendar.MONTH) - startDate.get(Calendar.MONTH);
    }

    /** The date's day count since the epoch, taken from its year, month and day in UTC. */
    private static long dayNumber(Calendar date) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / (24L * 60 * 60 * 1000);
    }
}

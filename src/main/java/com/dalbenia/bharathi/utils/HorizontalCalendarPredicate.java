package com.dalbenia.bharathi.utils;

import java.util.Calendar;

/**
 * Decides which cells of a horizontal calendar strip (DaysAdapter, MonthsAdapter) are disabled:
 * a disabled cell is dimmed and cannot be selected.
 */
public interface HorizontalCalendarPredicate {
    boolean test(Calendar date);
}

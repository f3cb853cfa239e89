/*
 * Sets up the month strip first, so that monthsAdapter exists before the response calls
 * notifyDataSetChanged, and then requests the calendar items. Holidays are kept in mHolidays, with
 * each one's month in mHolidayMonths at the same index. The strip's event predicate counts those
 * months to draw a dot, and showHolidaysOfMonth filters by the selected month. Selecting a month
 * in the strip stores it in selectedMonth and refreshes the list, while a new response refills
 * both lists before redrawing the dots and the list.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.HorizontalCalendar;
import com.dalbenia.bharathi.adapter.CalenderAdapter;
import com.dalbenia.bharathi.adapter.MonthsAdapter;
import com.dalbenia.bharathi.model.CalendarEvent;
import com.dalbenia.bharathi.model.CalenderModelClass;
import com.dalbenia.bharathi.model.HorizontalCalendarConfig;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.CalendarEventsPredicate;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.dalbenia.bharathi.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holidays tab of EventCalendarTabsFragment: the holidays of the academic year (EventCalender items
 * whose IsHoliday is "true") by month. A horizontal strip of months (MonthsAdapter) runs from
 * January of the academic year's first year to December of its last, the same range that
 * EventCalenderFragment's spinners offer; months with holidays carry a dot, and the list shows
 * the holidays of the selected month (CalenderAdapter).
 */
public class HolidaysCalenderFragment extends Fragment {

    public static final String TAG = HolidaysCalenderFragment.class.getName();
    /**
     * This is the number of month cells HorizontalCalendar shows at once in the strip.
     */
    private static final int MONTHS_ON_SCREEN = 5;

    private Activity activity;
    private Context context;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    private RecyclerView mMonthsStrip;
    private ListView mHolidaysList;
    private TextView mNoData;
    private HorizontalCalendar horizontalCalendar;
    private MonthsAdapter monthsAdapter;
    private Calendar startMonth, endMonth;
    private Calendar selectedMonth;
    private String studentEnrollmentId = "0", OrganizationId = "0", academicYearId = "0", academicYear = "";
    /** All holidays of the year, with the month each one falls in (same index). */
    private ArrayList<CalenderModelClass> mHolidays = new ArrayList<>();
    /**
     * A null entry marks a holiday whose date could not be read: it keeps the indexes aligned,
     * gets no dot and shows under no month.
     */
    private ArrayList<Calendar> mHolidayMonths = new ArrayList<>();
    /** Item dates look like "12 March 2024": the text after the first space is month and year. */
    private final SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_holidays_calender, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();

        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = prefs.getString("studentEnrollmentIdKey", studentEnrollmentId);
        OrganizationId = prefs.getString("orgnizationIdKey", OrganizationId);
        academicYearId = prefs.getString("academicyearIdKey", academicYearId);
        academicYear = prefs.getString("AcademicYearKey", academicYear);

        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mMonthsStrip = getView().findViewById(R.id.rcv_months);
        mHolidaysList = getView().findViewById(R.id.lst_holidays);
        mNoData = getView().findViewById(R.id.txv_no_data);

        setUpMonthsStrip();
        loadHolidays();
    }

    private void setUpMonthsStrip() {
        // "2023-2024" gives 2023 and 2024; a missing or unreadable year falls back to this year.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int firstYear = thisYear, lastYear = thisYear;
        // A single part, as in "2024" or "2023-" (split drops trailing empty strings), makes both
        // years that year. An empty first part, as in "" or "-2024", makes parseInt throw and
        // resets both years.
        String[] years = academicYear.split("-");
        try {
            firstYear = Integer.parseInt(years[0].trim());
            lastYear = Integer.parseInt(years[years.length - 1].trim());
        } catch (NumberFormatException e) {
            firstYear = thisYear;
            lastYear = thisYear;
        }
        // A reversed range such as "2025-2023" collapses to the single year 2025.
        if (lastYear < firstYear) {
            lastYear = firstYear;
        }
        startMonth = Calendar.getInstance();
        // clear() drops the current time fields, so each bound is exactly the first day of its
        // month at midnight; for "2023-2024" the strip runs from January 2023 to December 2024.
        startMonth.clear();
        startMonth.set(firstYear, Calendar.JANUARY, 1);
        endMonth = Calendar.getInstance();
        endMonth.clear();
        endMonth.set(lastYear, Calendar.DECEMBER, 1);

        HorizontalCalendarConfig config = new HorizontalCalendarConfig();
        config.setFormatTopText("yyyy");
        config.setFormatMiddleText("MMM");
        config.setFormatBottomText("");
        config.setSizeTopText(12);
        config.setSizeMiddleText(16);
        config.setSizeBottomText(12);
        config.setShowTopText(true);
        config.setShowBottomText(false);
        config.setSelectorColor(Color.parseColor("#1976D2"));

        horizontalCalendar = new HorizontalCalendar(mMonthsStrip, config, MONTHS_ON_SCREEN);
        monthsAdapter = new MonthsAdapter(horizontalCalendar, startMonth, endMonth, null, new CalendarEventsPredicate() {
            @Override
            public List<CalendarEvent> events(Calendar date) {
                int count = 0;
                for (Calendar month : mHolidayMonths) {
                    if (month != null && sameMonth(month, date)) {
                        count++;
                    }
                }
                List<CalendarEvent> events = new ArrayList<>();
                if (count > 0) {
                    CalendarEvent event = new CalendarEvent();
                    event.setColor(Color.parseColor("#D32F2F"));
                    event.setDescription(count + (count == 1 ? " holiday" : " holidays"));
                    events.add(event);
                }
                return events;
            }
        });
        horizontalCalendar.setAdapter(monthsAdapter);
        horizontalCalendar.setOnDateSelectedListener(new HorizontalCalendar.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                // The selected month replaces the old one, and the list is rebuilt from the
                // holidays already loaded without a new request.
                selectedMonth = date;
                showHolidaysOfMonth();
            }
        });

        // The current month when it lies in the range, else the first month of the range.
        Calendar today = Calendar.getInstance();
        // Both checks use Utils.monthsBetween measured from startMonth, so today's offset is
        // compared with endMonth's offset on the same scale.
        int monthIndex = Utils.monthsBetween(startMonth, today);
        if (monthIndex < 0 || monthIndex > Utils.monthsBetween(startMonth, endMonth)) {
            monthIndex = 0;
        }
        // The calendar's shift cells are added to turn the month offset into the strip position
        // that selectDate expects.
        horizontalCalendar.selectDate(monthIndex + horizontalCalendar.getShiftCells());
    }

    private boolean sameMonth(Calendar first, Calendar second) {
        // Year and month must both match, so March 2023 and March 2024 stay apart.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.MONTH) == second.get(Calendar.MONTH);
    }

    private void showHolidaysOfMonth() {
        ArrayList<CalenderModelClass> monthHolidays = new ArrayList<>();
        // Before any month is selected, the filter finds nothing and the no-data text shows.
        if (selectedMonth != null) {
            // mHolidays and mHolidayMonths are indexed together, so i picks a holiday and its
            // month.
            for (int i = 0; i < mHolidays.size(); i++) {
                Calendar month = mHolidayMonths.get(i);
                if (month != null && sameMonth(month, selectedMonth)) {
                    monthHolidays.add(mHolidays.get(i));
                }
            }
        }
        mHolidaysList.setAdapter(new CalenderAdapter(context, monthHolidays));
        if (monthHolidays.size() > 0) {
            mHolidaysList.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mHolidaysList.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    /** The month of an item's date ("12 March 2024" gives March 2024), or null if it cannot be read. */
    private Calendar monthOf(String date) {
        if (date == null) {
            return null;
        }
        try {
            // Keeps the text after the first space, so "12 March 2024" becomes "March 2024". With
            // no space, indexOf gives -1 and the whole string is parsed; parse reads from the
            // start and may ignore trailing text.
            Date parsed = monthYearFormat.parse(date.substring(date.indexOf(" ") + 1).trim());
            Calendar month = Calendar.getInstance();
            month.setTime(parsed);
            return month;
        } catch (ParseException e) {
            return null;
        }
    }

    private void loadHolidays() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active, available and connected network only a toast shows, so the strip has
        // no dots and the list has no rows.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            getHolidays();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getHolidays() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        apiService.EventCalender(Integer.parseInt(OrganizationId), Integer.parseInt(studentEnrollmentId),
                Integer.parseInt(academicYearId), Utility.getSchoolApiKey(context)).enqueue(new Callback<ArrayList<CalenderModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<CalenderModelClass>> call, Response<ArrayList<CalenderModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A missing body keeps the holidays from any earlier load and shows the error
                // dialog.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(activity);
                    return;
                }
                // Both lists are cleared together so that a reload neither duplicates holidays nor
                // misaligns their months.
                mHolidays.clear();
                mHolidayMonths.clear();
                for (CalenderModelClass item : response.body()) {
                    // Only items whose IsHoliday is "true", in any letter case, are kept; each is
                    // labelled "Holiday" and its month is stored at the same index.
                    if ("true".equalsIgnoreCase(item.getIsHoliday())) {
                        item.setholiday("Holiday");
                        mHolidays.add(item);
                        mHolidayMonths.add(monthOf(item.getdate()));
                    }
                }
                // Redraws the month dots, then the list of the selected month.
                monthsAdapter.notifyDataSetChanged();
                showHolidaysOfMonth();
            }

            @Override
            public void onFailure(Call<ArrayList<CalenderModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onPause() {
        // Dismissing on pause keeps the dialog from staying over a page the user has left.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view on every resume, with the stored user name, or an empty string when
        // none is stored.
        SharedPreferences prefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle pageViewParam = new Bundle();
        pageViewParam.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(getActivity()).logEvent("PAGE_HOLIDAYS_CALENDAR", pageViewParam);
    }
}

/*
 * Shows a student's class diary for one day: the user's identifiers are read from shared
 * preferences, the academic years are fetched to fill a spinner, and picking a year, a date on the
 * week strip or a month arrow loads the diary for that date through a Retrofit call. Each returned
 * entry is copied into a DiaryModelClass, and its attachments are sorted into six lists by
 * attachment type (class work, home work, other) and by whether the extension marks a video or
 * image. addDiaryToView rebuilds four on-screen sections from mDairyList, which the search
 * callback may swap for a filtered subset of mDairyListDup. Video players held by attachment
 * models are paused on large scrolls and on pause, and released when the view or fragment is
 * destroyed.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.DetailAdapter;
import com.dalbenia.bharathi.model.AcademicYearWithGradeModel;
import com.dalbenia.bharathi.model.DiaryAttachmentModel;
import com.dalbenia.bharathi.model.DiaryDataModelClass;
import com.dalbenia.bharathi.model.DiaryModelClass;
import com.dalbenia.bharathi.model.FilePathModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.ExpandedListViewCustom;
import com.dalbenia.bharathi.utils.Filename;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import noman.weekcalendar.WeekCalendar;
import noman.weekcalendar.listener.OnDateClickListener;
import noman.weekcalendar.listener.OnWeekChangeListener;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the two month arrows and its own query listener for filtering
 * the loaded diary by search text.
 */
public class ClassDiaryFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {
    public static final String TAG = ClassDiaryFragment.class.getCanonicalName();
    /**
     * Entries currently drawn by addDiaryToView; the search callback replaces it with a filtered
     * list, or with the very same object as mDairyListDup when the query is empty.
     */
    public ArrayList<DiaryModelClass> mDairyList = new ArrayList<>();
    /**
     * Unfiltered entries from the last successful diary fetch, used as the source every search
     * filters from.
     */
    public ArrayList<DiaryModelClass> mDairyListDup = new ArrayList<>();
    private Activity activity;
    private Context context;
    private ConnectivityManager conMgr;
    private SharedPreferences mSharedPref;
    private String mUserId, mStudentEnrollmentID, mOrganizationId;
    private Typeface mLatoFont;
    private TextView mNoData, mMonthYear, mHomeWork, mClassWork, mDesc, mGeneral;
    private String monthName, year;
    /**
     * monthInt is a zero-based Calendar month (0 is January) and, with yearInt, is what the arrow
     * buttons step from; mAcademicYearId is 0 until read from preferences or chosen in the
     * spinner.
     */
    private int monthInt, yearInt, mAcademicYearId = 0, themeId = 1;
    private WeekCalendar weekCalendar;
    /**
     * date holds the day requested from the server in MM/dd/yyyy form and is set only by loadData.
     */
    private String mBranchID = "", date = "", dayOfWeek = "";
    private LinearLayout mMainLL, mHomeWorkLL, mClassWorkLL, mDescLL, mGeneralLL;
    private TransparentProgressDialog mProgressbar;
    /**
     * Captured once when the fragment object is built and used afterwards as "today" for the first
     * load, the today check on date clicks, and spinner reloads.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private ImageView mLeftArrow, mRightArrow;
    private List<AcademicYearWithGradeModel> academicYearList = new ArrayList<>();
    private Spinner mAcademicYearsSp;
    /**
     * Running count of cards built during one addDiaryToView pass, used to cycle card stroke
     * colours; reset to 0 at the start of each pass.
     */
    private int index;
    private Boolean settingForDiaryDownload;
    private ScrollView mScroll;
    /**
     * Scroll offset at the last video reset, compared against the current offset to measure how
     * far the user has scrolled since.
     */
    private int lastScrollPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_classdairy, container,
                false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Opts in to options-menu callbacks; onCreateOptionsMenu below adds no items.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Everything below must run before setUpIds, because setUpIds ends by starting the
        // academic-year request, which needs context, mStudentEnrollmentID and mProgressbar
        // already set.
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        mLatoFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        mSharedPref = context.getSharedPreferences("", 0);
        // The defaults are the fields' current values, null on first run, so a missing key leaves
        // the id null; the later Integer.parseInt calls on mUserId and mStudentEnrollmentID
        // require these keys to hold numeric text.
        mUserId = mSharedPref.getString("UseridKey", mUserId);
        mStudentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        // Stored as a string and parsed here; a missing key yields 0, while non-numeric text would
        // throw NumberFormatException.
        mAcademicYearId = Integer.parseInt(mSharedPref.getString("academicyearIdKey", "0"));
        mOrganizationId = mSharedPref.getString("orgnizationIdKey", mOrganizationId);
        mBranchID = mSharedPref.getString("BranchIdKey", mBranchID);
        themeId = mSharedPref.getInt("ThemeIdKey", themeId);
        // Download permission defaults to true when the key is absent and is handed to every
        // DetailAdapter built for attachments.
        settingForDiaryDownload = mSharedPref.getBoolean("Allowdownloaddiary", true);
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        // getView() is non-null at this point because onCreateView has already returned the
        // inflated layout.
        setUpIds();
    }

    /**
     * Binds views, registers the scroll, calendar, arrow and spinner listeners, sets the initial
     * month and hidden content, and finally requests the academic years, whose spinner selection
     * triggers the first diary load.
     */
    private void setUpIds() {
        mNoData = getView().findViewById(R.id.txv_no_data);
        mMonthYear = getView().findViewById(R.id.txv_month_year);
        mLeftArrow = getView().findViewById(R.id.img_left_arrow);
        mRightArrow = getView().findViewById(R.id.img_right_arrow);
        weekCalendar = getView().findViewById(R.id.weekCalendar);
        mAcademicYearsSp = getView().findViewById(R.id.spn_academic_years);
        mMainLL = getView().findViewById(R.id.ll_main);
        mHomeWork = getView().findViewById(R.id.txv_home_work_heading);
        mClassWork = getView().findViewById(R.id.txv_class_work_heading);
        mDesc = getView().findViewById(R.id.txv_desc_heading);
        mGeneral = getView().findViewById(R.id.txv_general_heading);
        mHomeWorkLL = getView().findViewById(R.id.ll_home_work);
        mClassWorkLL = getView().findViewById(R.id.ll_class_work);
        mDescLL = getView().findViewById(R.id.ll_description);
        mGeneralLL = getView().findViewById(R.id.ll_general);
        mScroll = getView().findViewById(R.id.scrl);
        // Pause playing videos once the view has scrolled more than 150px
        mScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int calculatedScrollY = mScroll.getScrollY();
                int idiffScrollY = 0;
                // These two checks compute the absolute distance scrolled since the last reset,
                // whichever direction the user moved.
                if (lastScrollPosition > calculatedScrollY) {
                    idiffScrollY = lastScrollPosition - calculatedScrollY;
                }
                if (calculatedScrollY > lastScrollPosition)
                    idiffScrollY = calculatedScrollY - lastScrollPosition;

                // Example: last reset at 0 and now at 200 gives 200, so videos are paused and 200
                // is recorded; scrolling back to 100 then gives 100, which is below the threshold
                // and changes nothing.
                if (idiffScrollY > 150) {
                    lastScrollPosition = calculatedScrollY;
                    resetVideos();
                }
            }
        });
        mLeftArrow.setOnClickListener(this);
        mRightArrow.setOnClickListener(this);
        mNoData.setText("No Diary Data");
        // A tapped day updates monthInt and yearInt so the arrows step from the tapped month, then
        // loads that day's diary.
        weekCalendar.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(DateTime dateTime) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(dateTime.getMillis());
                monthInt = cal.get(Calendar.MONTH);
                yearInt = cal.get(Calendar.YEAR);
                // This local date shadows the date field; the field itself is rewritten by
                // loadData.
                int date = cal.get(Calendar.DAY_OF_MONTH);
                SimpleDateFormat currentWeekDf = new SimpleDateFormat("EEEE,dd");
                dayOfWeek = currentWeekDf.format(cal.getTime());
                // Tapping today's date resets the strip to start at today; any other day is only
                // marked as selected.
                if (date == (myCalendar.get(Calendar.DAY_OF_MONTH))
                        && monthInt == (myCalendar.get(Calendar.MONTH))
                        && yearInt == (myCalendar.get(Calendar.YEAR))) {
                    weekCalendar.setStartDate(new DateTime(cal));
                } else {
                    weekCalendar.setSelectedDate(new DateTime(cal));
                }
                loadData(cal);
            }
        });
        // A week swipe only relabels the header from the week's first day; it does not reload data
        // or change monthInt and yearInt, so the arrows still step from the last tapped or arrowed
        // month.
        weekCalendar.setOnWeekChangeListener(new OnWeekChangeListener() {
            @Override
            public void onWeekChange(DateTime firstDayOfTheWeek, boolean forward) {
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(firstDayOfTheWeek.getMillis());
                SimpleDateFormat currentWeekDf = new SimpleDateFormat("EEEE,dd");
                dayOfWeek = currentWeekDf.format(time.getTime());
                String monthName = new SimpleDateFormat("MMMM", Locale.US).format(time.getTime());
                String year = String.valueOf(time.get(Calendar.YEAR));
                mMonthYear.setText(monthName + " " + year);
            }
        });
        // Initial state is today's month and year, with the strip starting at today and both
        // content areas hidden until a diary result arrives.
        monthInt = myCalendar.get(Calendar.MONTH);
        yearInt = myCalendar.get(Calendar.YEAR);
        weekCalendar.setStartDate(new DateTime(myCalendar));
        mNoData.setVisibility(View.GONE);
        mMainLL.setVisibility(View.GONE);
        // Android reports a selection once getAcademicYears sets the adapter and position, so this
        // listener is what starts the first diary load as well as later year changes; each
        // selection jumps back to today.
        mAcademicYearsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // pos indexes academicYearList because that list backs the spinner's adapter; the
                // guard keeps the previous year id when the list is empty.
                if (academicYearList.size() > 0) {
                    mAcademicYearId = academicYearList.get(pos).getAcademicYearId();
                }
                monthInt = myCalendar.get(Calendar.MONTH);
                yearInt = myCalendar.get(Calendar.YEAR);
                loadData(myCalendar);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        loadAcademicYearClasses();
    }

    /**
     * The header's month comes from cal but its year from yearInt, so callers set yearInt to match
     * cal before calling.
     */
    private void loadData(Calendar cal) {
        monthName = new SimpleDateFormat("MMMM", Locale.US).format(cal.getTime());
        year = String.valueOf(yearInt);
        mMonthYear.setText(monthName + " " + year);
        // Locale.US keeps ASCII digits and English month names whatever the device locale; for
        // example the fifth of March becomes 03/05 followed by the four-digit year.
        date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(cal.getTime());
        loadDairyData();
    }

    /**
     * Without an active connected network only a toast appears; the spinner stays empty, so no
     * diary load follows either.
     */
    private void loadAcademicYearClasses() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAcademicYears();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAcademicYears() {
        // Shown only when not already visible, so overlapping requests don't open a second dialog.
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The enrollment id is stored as text and must parse as an int here, or this throws before
        // any request is sent.
        Call<ArrayList<AcademicYearWithGradeModel>> call = apiService.GetAcademicYearsWithGrades(Integer.parseInt(mStudentEnrollmentID), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<AcademicYearWithGradeModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AcademicYearWithGradeModel>> call, Response<ArrayList<AcademicYearWithGradeModel>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // Retrofit gives a null body for unsuccessful HTTP responses, so that case and a
                // missing body both end in the alert dialog.
                if (response != null && response.body() != null) {
                    academicYearList.clear();
                    // The response list becomes the spinner's backing list, and onItemSelected
                    // reads year ids from it by position.
                    academicYearList = response.body();
                    ArrayAdapter<AcademicYearWithGradeModel> adapter = new ArrayAdapter(context, R.layout.custom_textview, academicYearList);
                    adapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                    mAcademicYearsSp.setAdapter(adapter);
                    if (academicYearList.size() > 0) {
                        // Reselects the year held in mAcademicYearId, falling back to the first
                        // entry when it isn't found.
                        mAcademicYearsSp.setSelection(getCurrentAcademicYearPos(academicYearList));
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AcademicYearWithGradeModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(activity);
            }
        });

    }

    /**
     * Returns the index of the first entry whose id equals mAcademicYearId, or 0 if none does;
     * with ids 3, 5, 7 a stored 5 gives 1 and a stored 9 gives 0.
     */
    private int getCurrentAcademicYearPos(List<AcademicYearWithGradeModel> list) {
        int pos = 0;
        for (int i = 0; i < list.size(); i++) {
            if (mAcademicYearId == list.get(i).getAcademicYearId()) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Same connectivity gate as the academic-year load; without a network the previous diary
     * content stays on screen.
     */
    private void loadDairyData() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getDairyData();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getDairyData() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // The diary is fetched for the user id, the selected academic year and the date string set
        // by loadData.
        Call<ArrayList<DiaryDataModelClass>> call = apiService.GetDairyByDate(Integer.parseInt(mUserId), mAcademicYearId, date, Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<DiaryDataModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<DiaryDataModelClass>> call, Response<ArrayList<DiaryDataModelClass>> response) {
                if (response != null && response.body() != null) {
                    ArrayList<DiaryDataModelClass> dataList = response.body();
                    // Both lists are cleared before refilling so entries from the previously shown
                    // date don't linger.
                    mDairyList.clear();
                    mDairyListDup.clear();
                    for (DiaryDataModelClass ddmc : dataList) {
                        DiaryModelClass dmc = new DiaryModelClass();
                        dmc.setDairyId(ddmc.getDairyId());
                        dmc.setCreatedDate(ddmc.getCreatedDate());
                        dmc.setDate1(ddmc.getDate1());
                        // Each text field is trimmed, which requires the server to send every one
                        // of these strings non-null; trimming also lets the later length checks
                        // treat whitespace-only text as absent.
                        dmc.setClassWork(ddmc.getClassWork().trim());
                        dmc.setHomeWork(ddmc.getHomeWork().trim());
                        dmc.setAssignment(ddmc.getAssignment().trim());
                        dmc.setProjectWork(ddmc.getProjectWork().trim());
                        dmc.setSubjectName(ddmc.getSubjectName().trim());
                        dmc.setTitle(ddmc.getTitle().trim());
                        dmc.setDescription(ddmc.getDescription().trim());
                        dmc.setFileStatus(ddmc.getFileStatus());
                        dmc.setSubjectId(ddmc.getSubjectId());
                        // Six lists per entry: class work, home work and general attachments, each
                        // split into plain files and videos or images.
                        ArrayList<FilePathModelClass> classWorkFileList = new ArrayList<>();
                        ArrayList<FilePathModelClass> classWorkVideoOrImgList = new ArrayList<>();
                        ArrayList<FilePathModelClass> homeWorkFileList = new ArrayList<>();
                        ArrayList<FilePathModelClass> homeWorkVideoOrImgList = new ArrayList<>();
                        ArrayList<FilePathModelClass> fileList = new ArrayList<>();
                        ArrayList<FilePathModelClass> videoOrImgList = new ArrayList<>();
                        ArrayList<DiaryAttachmentModel> attachments = ddmc.getAttachments();
                        if (attachments != null) {
                            for (DiaryAttachmentModel dam : attachments) {
                                String path = dam.getFilePath();
                                String name = dam.getFileName();
                                // A display name that is null, empty or the literal text "null" is
                                // replaced with an empty string.
                                if (name == null || name.length() <= 0 || name.equalsIgnoreCase("null")) {
                                    name = "";
                                }
                                // Backslashes become forward slashes and spaces become %20, so a
                                // path like a\b c.pdf turns into a/b%20c.pdf; the path itself must
                                // be non-null.
                                path = path.replace("\\", "/");
                                path = path.replace(" ", "%20");
                                // Takes the text after the last slash, giving b%20c.pdf in the
                                // example above; a path with no slash is kept whole because
                                // lastIndexOf returns -1.
                                String path1 = path.substring(path.lastIndexOf("/") + 1);
                                // Attachment type 1 routes to class work lists, 2 to home work
                                // lists, and any other value to the general lists.
                                int type = dam.getAttachmentType();
                                FilePathModelClass fpm = new FilePathModelClass();
                                fpm.setFileName(path1);
                                fpm.setFilePath(path);
                                fpm.setDisplayFileName(name);
                                // Videos and images go to the media lists, everything else to the file lists
                                String ext = new Filename(path, '/', '.').extension();
                                // The extension returned by Filename is compared without regard to
                                // case against the listed video and image extensions; anything
                                // else, including an empty extension, counts as a plain file.
                                if (ext.equalsIgnoreCase("AVI") ||
                                        ext.equalsIgnoreCase("MP4") ||
                                        ext.equalsIgnoreCase("M4P") ||
                                        ext.equalsIgnoreCase("M4V") ||
                                        ext.equalsIgnoreCase("WMV") ||
                                        ext.equalsIgnoreCase("MOV") ||
                                        ext.equalsIgnoreCase("WEBM") ||
                                        ext.equalsIgnoreCase("MPG") ||
                                        ext.equalsIgnoreCase("MP2") ||
                                        ext.equalsIgnoreCase("MPEG") ||
                                        ext.equalsIgnoreCase("MPE") ||
                                        ext.equalsIgnoreCase("MPV") ||
                                        ext.equalsIgnoreCase("OGG") ||
                                        ext.equalsIgnoreCase("FLV") ||
                                        ext.equalsIgnoreCase("MKV") ||
                                        ext.equalsIgnoreCase("png") ||
                                        ext.equalsIgnoreCase("jpg") ||
                                        ext.equalsIgnoreCase("jpeg") ||
                                        ext.equalsIgnoreCase("gif")||
                                        ext.equalsIgnoreCase("heic")||
                                        ext.equalsIgnoreCase("heif")) {
                                    if (type == 1) {
                                        classWorkVideoOrImgList.add(fpm);
                                    } else if (type == 2) {
                                        homeWorkVideoOrImgList.add(fpm);
                                    } else {
                                        videoOrImgList.add(fpm);
                                    }
                                } else {
                                    if (type == 1) {
                                        classWorkFileList.add(fpm);
                                    } else if (type == 2) {
                                        homeWorkFileList.add(fpm);
                                    } else {
                                        fileList.add(fpm);
                                    }
                                }

                            }
                        }
                        // All six lists are set on every entry, possibly empty, so
                        // addDiaryToView's non-null checks pass and list sizes alone decide what
                        // is shown.
                        dmc.setClassWorkFileList(classWorkFileList);
                        dmc.setClassWorkVideoOrImgList(classWorkVideoOrImgList);
                        dmc.setHomeWorkFileList(homeWorkFileList);
                        dmc.setHomeWorkVideoOrImgList(homeWorkVideoOrImgList);
                        dmc.setFileList(fileList);
                        dmc.setVideoOrImgList(videoOrImgList);
                        mDairyList.add(dmc);
                    }
                    // The copy is filled only after every entry is built, so searches filter the
                    // complete result for this date.
                    mDairyListDup.addAll(mDairyList);
                    // Views are rebuilt from the new data before the loading dialog is dismissed.
                    addDiaryToView();
                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                } else {
                    if (mProgressbar != null) {
                        if (mProgressbar.isShowing()) {
                            mProgressbar.dismiss();
                        }
                    }
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DiaryDataModelClass>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Calendar.getInstance keeps the current time of day; only year, month and day are
        // overwritten below.
        Calendar cal = Calendar.getInstance();
        if (view == mLeftArrow) {
            // Steps one month back, wrapping January (0) to December (11) of the previous year;
            // the right arrow wraps December to January of the next year.
            monthInt -= 1;
            if (monthInt == -1) {
                monthInt = 11;
                yearInt -= 1;
            }
        } else if (view == mRightArrow) {
            monthInt += 1;
            if (monthInt == 12) {
                monthInt = 0;
                yearInt += 1;
            }

        }
        // Always lands on the first day of the resulting month, which is then marked on the strip
        // and loaded.
        cal.set(yearInt, monthInt, 1);
        weekCalendar.setSelectedDate(new DateTime(cal));
        loadData(cal);
    }

    @Override
    public void onPause() {
        // Dismisses a dialog still showing from a pending request and pauses any playing video
        // before the fragment leaves the foreground.
        if (mProgressbar != null) {
            if (mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
        }
        resetVideos();

        super.onPause();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returns false so submitting search text leaves the default SearchView handling in place;
        // filtering happens on each text change instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Non-empty text keeps entries where any of subject, class work, home work, project work
        // or assignment contains the text ignoring case, so "math" matches a subject named
        // Mathematics; description and title are not searched.
        if (newText.length() > 0) {
            ArrayList<DiaryModelClass> tempDairyList = new ArrayList<>();
            for (int i = 0; i < mDairyListDup.size(); i++) {
                DiaryModelClass dmc = mDairyListDup.get(i);
                String subjectName = dmc.getSubjectName();
                String classWork = dmc.getClassWork();
                String homeWork = dmc.getHomeWork();
                String projectWork = dmc.getProjectWork();
                String assignment = dmc.getAssignment();
                // These five fields are non-null for entries built by getDairyData, since each was
                // trimmed there.
                if ((subjectName.toLowerCase()).contains(newText.toLowerCase())
                        || (classWork.toLowerCase()).contains(newText.toLowerCase())
                        || (homeWork.toLowerCase()).contains(newText.toLowerCase())
                        || (projectWork.toLowerCase()).contains(newText.toLowerCase())
                        || (assignment.toLowerCase()).contains(newText.toLowerCase())) {
                    tempDairyList.add(dmc);
                }
            }
            mDairyList = tempDairyList;
        } else {
            // Empty text restores the full result by pointing mDairyList at the same list object
            // as mDairyListDup.
            mDairyList = mDairyListDup;
        }
        addDiaryToView();
        return false;

    }

    /**
     * Rebuilds all four sections from mDairyList; each entry can contribute a class work card, a
     * home work card and one description card.
     */
    private void addDiaryToView() {
        mClassWorkLL.removeAllViews();
        mHomeWorkLL.removeAllViews();
        mDescLL.removeAllViews();
        mGeneralLL.removeAllViews();
        // Resetting the counter makes colours restart from the first one on every rebuild,
        // including after each search keystroke.
        index = 0;
        for (int i = 0; i < mDairyList.size(); i++) {
            DiaryModelClass dmc = mDairyList.get(i);
            String subjectName = dmc.getSubjectName();
            String classWork = dmc.getClassWork();
            String homeWork = dmc.getHomeWork();
            String description = dmc.getDescription();
            int subjectId = dmc.getSubjectId();
            boolean classWorkExists = false;
            boolean classWorkMediaExists = false;
            boolean homeWorkExists = false;
            boolean homeWorkMediaExists = false;
            boolean descriptionExists = false;
            boolean descriptionMediaExists = false;
            if (classWork != null && classWork.length() > 0) {
                classWorkExists = true;
            }
            // Media counts as present only when both lists are non-null and at least one of them
            // has items.
            if (dmc.getClassWorkFileList() != null
                    && dmc.getClassWorkVideoOrImgList() != null
                    && (dmc.getClassWorkFileList().size() > 0
                    || dmc.getClassWorkVideoOrImgList().size() > 0)) {
                classWorkMediaExists = true;
            }
            if (homeWork != null && homeWork.length() > 0) {
                homeWorkExists = true;
            }
            if (dmc.getHomeWorkFileList() != null
                    && dmc.getHomeWorkVideoOrImgList() != null
                    && (dmc.getHomeWorkFileList().size() > 0
                    || dmc.getHomeWorkVideoOrImgList().size() > 0)) {
                homeWorkMediaExists = true;
            }
            if (description != null && description.length() > 0) {
                descriptionExists = true;
            }
            if (dmc.getFileList() != null
                    && dmc.getVideoOrImgList() != null
                    && (dmc.getFileList().size() > 0
                    || dmc.getVideoOrImgList().size() > 0)) {
                descriptionMediaExists = true;
            }
            if (classWorkExists || classWorkMediaExists) {
                View classWorkView = createSubjectView(subjectName, classWork, dmc.getClassWorkFileList(),
                        dmc.getClassWorkVideoOrImgList(), classWorkExists, classWorkMediaExists);
                if (classWorkView != null) {
                    mClassWorkLL.addView(classWorkView);
                }
            }
            if (homeWorkExists || homeWorkMediaExists) {
                View homeWorkView = createSubjectView(subjectName, homeWork, dmc.getHomeWorkFileList(),
                        dmc.getHomeWorkVideoOrImgList(), homeWorkExists, homeWorkMediaExists);
                if (homeWorkView != null) {
                    mHomeWorkLL.addView(homeWorkView);
                }
            }
            if (descriptionExists || descriptionMediaExists) {
                View descriptionView = createSubjectView(subjectName, description, dmc.getFileList(),
                        dmc.getVideoOrImgList(), descriptionExists, descriptionMediaExists);
                if (descriptionView != null) {
                    // A positive subject id puts the description card under the subject
                    // description section; 0 or a negative id puts it in the general section.
                    if (subjectId > 0) {
                        mDescLL.addView(descriptionView);
                    } else {
                        mGeneralLL.addView(descriptionView);
                    }
                }
            }
        }
        // Each heading and its container are hidden together when no card was added to it.
        if (mClassWorkLL.getChildCount() == 0) {
            mClassWork.setVisibility(View.GONE);
            mClassWorkLL.setVisibility(View.GONE);
        } else {
            mClassWork.setVisibility(View.VISIBLE);
            mClassWorkLL.setVisibility(View.VISIBLE);
        }
        if (mHomeWorkLL.getChildCount() == 0) {
            mHomeWork.setVisibility(View.GONE);
            mHomeWorkLL.setVisibility(View.GONE);
        } else {
            mHomeWork.setVisibility(View.VISIBLE);
            mHomeWorkLL.setVisibility(View.VISIBLE);
        }
        if (mDescLL.getChildCount() == 0) {
            mDesc.setVisibility(View.GONE);
            mDescLL.setVisibility(View.GONE);
        } else {
            mDesc.setVisibility(View.VISIBLE);
            mDescLL.setVisibility(View.VISIBLE);
        }
        if (mGeneralLL.getChildCount() == 0) {
            mGeneral.setVisibility(View.GONE);
            mGeneralLL.setVisibility(View.GONE);
        } else {
            mGeneral.setVisibility(View.VISIBLE);
            mGeneralLL.setVisibility(View.VISIBLE);
        }
        // The main area and the no-data text switch on the number of entries, not on the number of
        // cards drawn.
        if (mDairyList.size() > 0) {
            mMainLL.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        } else {
            mMainLL.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one coloured card with subject title, HTML body and two attachment lists, or returns
     * null when there is neither text nor media.
     */
    private View createSubjectView(String subjectName, String decription, ArrayList<FilePathModelClass> fileList,
                                   ArrayList<FilePathModelClass> videoOrImgList, boolean descriptionExists, boolean descriptionMediaExists) {
        if (!descriptionExists && !descriptionMediaExists) {
            return null;
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_subject_wise_classdairy, null);
        MaterialCardView card = itemView.findViewById(R.id.cv);
        TextView txvSubject = itemView.findViewById(R.id.txv_subject);
        WebView webView = itemView.findViewById(R.id.wv_dairy);
        ExpandedListViewCustom lstDairyAttachments = itemView.findViewById(R.id.lst_dairy_attachments);
        ExpandedListViewCustom lstDairyVideoAttachments = itemView.findViewById(R.id.lst_dairy_video_attachments);
        int pos = index;
        // Colours cycle through Constants.colors; with k colours the eighth card (index 7) uses
        // colour 7 % k.
        if (index >= Constants.size) {
            pos = index % Constants.size;
        }
        index++;
        card.setStrokeColor(ContextCompat.getColor(context, Constants.colors[pos]));
        card.invalidate();
        txvSubject.setTypeface(mLatoFont, Typeface.BOLD);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultFontSize(16);
        // Links containing android_asset load inside the WebView; every other link is handed to an
        // external app with ACTION_VIEW.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("android_asset")) {
                    return false;
                } else {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK is needed because context is the application context, not an
                        // Activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    } catch (Exception ex) {
                        // A failure such as no app able to open the link is only printed;
                        // returning true still stops the WebView from loading it.
                        ex.printStackTrace();
                    }
                }
                return true;
            }
        });
        txvSubject.setText(Html.fromHtml(subjectName));
        if (descriptionExists) {
            webView.setVisibility(View.VISIBLE);
            try {
                byte[] data;
                // The HTML is sent base64-encoded so characters such as # and % in the diary text
                // reach the WebView intact, with UTF-8 declared for non-ASCII text.
                data = decription.getBytes("UTF-8");
                String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                webView.loadData(base64, "text/html; charset=utf-8", "base64");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            webView.setVisibility(View.GONE);
        }
        // Both attachment lists are shown when either has items, so one of them may be an empty
        // list.
        if (descriptionMediaExists) {
            lstDairyAttachments.setVisibility(View.VISIBLE);
            lstDairyVideoAttachments.setVisibility(View.VISIBLE);
            DetailAdapter adapter = new DetailAdapter(context, activity, fileList, "ClassDiary", "classDiaryFragment",settingForDiaryDownload);
            lstDairyAttachments.setAdapter(adapter);
            DetailAdapter videoOrImgAdapter = new DetailAdapter(context, activity, videoOrImgList, "ClassDiary", "classDiaryFragment",settingForDiaryDownload);
            lstDairyVideoAttachments.setAdapter(videoOrImgAdapter);
        } else {
            lstDairyAttachments.setVisibility(View.GONE);
            lstDairyVideoAttachments.setVisibility(View.GONE);
        }

        return itemView;
    }

    @Override
    public void onDestroy() {
        // releaseVideos runs from both onDestroyView and onDestroy and acts on whatever players
        // the models in mDairyList still reference.
        releaseVideos();
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        releaseVideos();
        super.onDestroyView();

    }

    /**
     * Pauses every video attached to entries in mDairyList and swaps back to the thumbnail and
     * download icon; models without a player view or player are skipped, and after a search only
     * the filtered entries are visited.
     */
    private void resetVideos() {
        if (mDairyList != null && mDairyList.size() > 0) {
            for (DiaryModelClass dmc : mDairyList) {
                ArrayList<FilePathModelClass> classWorkVideoOrImgList = dmc.getClassWorkVideoOrImgList();
                ArrayList<FilePathModelClass> homeWorkVideoOrImgList = dmc.getHomeWorkVideoOrImgList();
                ArrayList<FilePathModelClass> videoOrImgList = dmc.getVideoOrImgList();
                if (classWorkVideoOrImgList != null && classWorkVideoOrImgList.size() > 0) {
                    for (int i = 0; i < classWorkVideoOrImgList.size(); i++) {
                        FilePathModelClass fpmc = classWorkVideoOrImgList.get(i);
                        if (fpmc.getPlayerView() != null) {
                            if (fpmc.getPlayerView().getPlayer() != null) {
                                fpmc.getPlayerView().getPlayer().setPlayWhenReady(false);
                                fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                                fpmc.getImage().setVisibility(View.VISIBLE);
                                fpmc.getVideoView().setVisibility(View.GONE);
                            }
                        }
                    }
                }
                if (homeWorkVideoOrImgList != null && homeWorkVideoOrImgList.size() > 0) {
                    for (int i = 0; i < homeWorkVideoOrImgList.size(); i++) {
                        FilePathModelClass fpmc = homeWorkVideoOrImgList.get(i);
                        if (fpmc.getPlayerView() != null) {
                            if (fpmc.getPlayerView().getPlayer() != null) {
                                fpmc.getPlayerView().getPlayer().setPlayWhenReady(false);
                                fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                                fpmc.getImage().setVisibility(View.VISIBLE);
                                fpmc.getVideoView().setVisibility(View.GONE);
                            }
                        }
                    }
                }
                if (videoOrImgList != null && videoOrImgList.size() > 0) {
                    for (int i = 0; i < videoOrImgList.size(); i++) {
                        FilePathModelClass fpmc = videoOrImgList.get(i);
                        if (fpmc.getPlayerView() != null) {
                            if (fpmc.getPlayerView().getPlayer() != null) {
                                fpmc.getPlayerView().getPlayer().setPlayWhenReady(false);
                                fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                                fpmc.getImage().setVisibility(View.VISIBLE);
                                fpmc.getVideoView().setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Like resetVideos but calls release() on each player, freeing its resources instead of just
     * stopping playback.
     */
    private void releaseVideos() {
        if (mDairyList != null && mDairyList.size() > 0) {
            for (DiaryModelClass dmc : mDairyList) {
                ArrayList<FilePathModelClass> classWorkVideoOrImgList = dmc.getClassWorkVideoOrImgList();
                ArrayList<FilePathModelClass> homeWorkVideoOrImgList = dmc.getHomeWorkVideoOrImgList();
                ArrayList<FilePathModelClass> videoOrImgList = dmc.getVideoOrImgList();
                if (classWorkVideoOrImgList != null && classWorkVideoOrImgList.size() > 0) {
                    for (int i = 0; i < classWorkVideoOrImgList.size(); i++) {
                        FilePathModelClass fpmc = classWorkVideoOrImgList.get(i);
                        if (fpmc.getPlayerView() != null) {
                            if (fpmc.getPlayerView().getPlayer() != null) {
                                fpmc.getPlayerView().getPlayer().release();
                                fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                                fpmc.getImage().setVisibility(View.VISIBLE);
                                fpmc.getVideoView().setVisibility(View.GONE);
                            }
                        }
                    }
                }
                if (homeWorkVideoOrImgList != null && homeWorkVideoOrImgList.size() > 0) {
                    for (int i = 0; i < homeWorkVideoOrImgList.size(); i++) {
                        FilePathModelClass fpmc = homeWorkVideoOrImgList.get(i);
                        if (fpmc.getPlayerView() != null) {
                            if (fpmc.getPlayerView().getPlayer() != null) {
                                fpmc.getPlayerView().getPlayer().release();
                                fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                                fpmc.getImage().setVisibility(View.VISIBLE);
                                fpmc.getVideoView().setVisibility(View.GONE);
                            }
                        }
                    }
                }
                if (videoOrImgList != null && videoOrImgList.size() > 0) {
                    for (int i = 0; i < videoOrImgList.size(); i++) {
                        FilePathModelClass fpmc = videoOrImgList.get(i);
                        if (fpmc.getPlayerView() != null) {
                            if (fpmc.getPlayerView().getPlayer() != null) {
                                fpmc.getPlayerView().getPlayer().release();
                                fpmc.getDownloadImage().setVisibility(View.VISIBLE);
                                fpmc.getImage().setVisibility(View.VISIBLE);
                                fpmc.getVideoView().setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics event is logged on every resume, with an empty user name when the
        // preference is missing.
        String username = context.getSharedPreferences("", 0).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent("PAGE_CLASS_DIARY", params);
    }

}

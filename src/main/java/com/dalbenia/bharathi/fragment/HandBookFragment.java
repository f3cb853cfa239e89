/*
 * Shows a student's handbooks for one academic year as a scrolling list with attached files. After
 * the activity is created it reads the user and enrollment ids, the stored academic year and a
 * download setting from shared preferences, binds the views, and requests the list of academic
 * years. The years response fills the spinner and selects the stored year; that selection records
 * the year id and requests the handbooks for it. The handbook response is turned into
 * HandBookDetailsModel items with file entries, copied into a full backup list and bound through a
 * new adapter. Swipe-to-refresh reloads the selected year, and query text filters the backup list
 * into the displayed one.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.HandBookRecyclerAdapter;
import com.dalbenia.bharathi.model.FilePathModelClass;
import com.dalbenia.bharathi.model.HandBookAcademicYearsModelClass;
import com.dalbenia.bharathi.model.HandBookAttachmentModel;
import com.dalbenia.bharathi.model.HandBookDetailsModel;
import com.dalbenia.bharathi.model.HandBookModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Filename;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HandBookFragment extends Fragment implements SearchView.OnQueryTextListener {
    private static final String TAG = HandBookFragment.class.getName();
    /**
     * Both ids come from preferences as strings and are passed through Integer.parseInt when
     * requests are built, so a missing or non-numeric value throws NumberFormatException there.
     */
    private String mUserId, mStudentEnrollmentID;
    private TextView mShowNodataText;
    private RecyclerView mAnnouncements;
    /**
     * List shown by the adapter; the handbook response and the text filter both clear and refill
     * this same instance.
     */
    private ArrayList<HandBookDetailsModel> mHandBookList = new ArrayList<>();
    private TransparentProgressDialog mProgressbar;

    private Typeface fontMuseo;
    private ConnectivityManager conMgr;
    private int lastScrollPosition;
    private Activity activity;
    private Context context;
    private RelativeLayout mDataRL;
    /**
     * Full copy of the last handbook response; the filter always reads from here, so clearing the
     * search brings every item back.
     */
    private ArrayList<HandBookDetailsModel> mHandBookListDup = new ArrayList<>();
    /**
     * Stored academic year label, matched against the spinner entries to pick the initial
     * selection.
     */
    private String academicYearStr = "";
    /**
     * Sent with the academic years request; stays "0" when the preference key is absent.
     */
    private String currentAcademicYearId = "0";
    /**
     * Id of the year chosen in the spinner; null until the first selection, which the refresh
     * listener checks before requesting handbooks.
     */
    private String academicYearId;
    private Spinner year_sp;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    /**
     * Spinner positions index directly into this list, so it must stay the same list the spinner
     * adapter was built from.
     */
    private ArrayList<HandBookAcademicYearsModelClass> yearsModelClassList = new ArrayList<>();
    /**
     * Passed to every adapter instance created in setData.
     */
    private Boolean settingForHandBookDownload = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_hand_book, container, false);
        return parent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for options menu callbacks; onCreateOptionsMenu below adds no items.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context is used for assets, preferences, toasts and system services,
        // while the activity is kept for the progress dialog and alert dialogs.
        context = activity.getApplicationContext();
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Each read falls back to the field's current value, so an absent id key leaves the field
        // null.
        mUserId = prefs.getString("UseridKey", mUserId);
        mStudentEnrollmentID = prefs.getString("studentEnrollmentIdKey", mStudentEnrollmentID);
        academicYearStr = prefs.getString("AcademicYearKey", academicYearStr);
        currentAcademicYearId = prefs.getString("academicyearIdKey", currentAcademicYearId);
        settingForHandBookDownload = prefs.getBoolean("Allowdownloadhandbook", settingForHandBookDownload);

        // setUpIds calls getView, so it can only run after onCreateView has returned the inflated
        // layout.
        setUpIds();
    }

    private void setUpIds() {
        // One dialog is shared by both requests; each request shows it only if it is not already
        // showing, and callbacks and onPause dismiss it.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        year_sp = (Spinner) getView().findViewById(R.id.year_spinner);


        mAnnouncements = (RecyclerView) getView().findViewById(R.id.listview_announcements);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mAnnouncements.setLayoutManager(mLayoutManager);

        mDataRL = (RelativeLayout) getView().findViewById(R.id.rl_data);

        mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before any year is selected (for example, when the years request failed or the
                // device was offline), a pull just stops the indicator instead of parsing a null
                // year id.
                if (academicYearId == null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                getHandBookDetails();
            }
        });

        mShowNodataText = (TextView) getView().findViewById(R.id.alert_message_text_alert);
        mShowNodataText.setText("No Data Available");
        mShowNodataText.setVisibility(View.GONE);
        mShowNodataText.setTypeface(fontMuseo);

        year_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into yearsModelClassList, then handbooks are loaded for
                // that year; this is the only path that sets academicYearId.
                academicYearId = yearsModelClassList.get(position).getAcademicYearId();
                getHandBookDetails();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mAnnouncements.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Remember the scroll offset once it moves more than 10 from the last stored one
                int scrollDownDistance = (lastScrollPosition > dy) ? lastScrollPosition - dy : 0;
                int scrollUpDistance = (dy > lastScrollPosition) ? dy - lastScrollPosition : scrollDownDistance;
                if (scrollUpDistance > 10) {
                    lastScrollPosition = dy;
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // Starts the chain: years load, the spinner selection follows, and that triggers the
        // handbook request.
        loadAcademicYears();

    }

    private void loadAcademicYears() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, only a toast appears; the spinner stays empty and no handbook request is ever
        // made.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAcademicYearsForHandBook();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAcademicYearsForHandBook() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // Sends the enrollment id and the stored current year id as integers along with the school
        // API key.
        Call<ArrayList<HandBookAcademicYearsModelClass>> call = apiService.GetAcademicYearsForHandBook(Integer.parseInt(mStudentEnrollmentID),Integer.parseInt(currentAcademicYearId),Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<HandBookAcademicYearsModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<HandBookAcademicYearsModelClass>> call, Response<ArrayList<HandBookAcademicYearsModelClass>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    yearsModelClassList.clear();
                    // The field now points to the response list itself, which the spinner adapter
                    // below also uses.
                    yearsModelClassList = response.body();
                    int pos = 0;
                    // The last matching index wins and pos stays 0 when nothing matches; for
                    // example, entries A and B with a stored label " B " trim to "B" and select
                    // index 1.
                    for (int j = 0; j < yearsModelClassList.size(); j++) {
                        String assetant = yearsModelClassList.get(j).getAcademicYear();
                        if (assetant.equalsIgnoreCase(academicYearStr.trim())) {
                            pos = j;
                        }
                    }

                    // ArrayAdapter renders each year model through its toString.
                    ArrayAdapter<HandBookAcademicYearsModelClass> academicyearsadapter = new ArrayAdapter<HandBookAcademicYearsModelClass>(context, R.layout.custom_textview, yearsModelClassList);
                    academicyearsadapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                    year_sp.setAdapter(academicyearsadapter);
                    year_sp.setSelection(pos);

                } else {
                    // A response without a body, such as an error status, shows the generic alert
                    // dialog.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HandBookAcademicYearsModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }


    private void getHandBookDetails() {
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getHandBook();
        } else {
            // Offline, a refresh that is in progress is stopped here because no callback will do
            // it.
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getHandBook() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService =
                ApiClient.getClient1(context).create(ApiInterface.class);
        // Uses the spinner-selected year id, not the stored current one.
        Call<ArrayList<HandBookModel>> call = apiService.GetHandBookDetails(Integer.parseInt(mStudentEnrollmentID),Integer.parseInt(academicYearId),Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<HandBookModel>>() {
            @Override
            public void onResponse(Call<ArrayList<HandBookModel>> call, Response<ArrayList<HandBookModel>> response) {
                // Both the refresh indicator and the progress dialog are cleared before the body
                // is checked, so neither stays visible on an error.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response != null && response.body() != null) {
                    // Cleared before rebuilding so that a reload or refresh replaces the items
                    // instead of appending duplicates.
                    mHandBookList.clear();
                    ArrayList<HandBookModel> handBookModels = response.body();
                    for (HandBookModel handBookModel : handBookModels) {
                        int handBookId = handBookModel.getHandBookId();
                        String handBookName = handBookModel.getHandBookName();
                        String handBookDesc = handBookModel.getHandBookDesc();
                        String handBookDate = handBookModel.getHandBookDate();
                        ArrayList<HandBookAttachmentModel> attachmentModels = handBookModel.getAttachments();

                        ArrayList<FilePathModelClass> filePathsList = new ArrayList<>();
                        ArrayList<String> presentfileNames = new ArrayList<>();
                        for (HandBookAttachmentModel attachmentModel : attachmentModels) {
                            String handBookUrl = attachmentModel.getHandBookUrl();
                            // Attachments without a URL are skipped, so a handbook can end up with
                            // an empty file list.
                            if (handBookUrl == null) {
                                continue;
                            }
                            handBookUrl = handBookUrl.trim();
                            // Example: "docs\My File.pdf" becomes "docs/My%20File.pdf", and the
                            // stored file name becomes "My%20File.pdf".
                            handBookUrl = handBookUrl.replace("\\", "/").replace(" ", "%20");
                            // With no slash, lastIndexOf returns -1 and the whole URL becomes the
                            // file name.
                            String fileName = handBookUrl.substring(handBookUrl.lastIndexOf("/") + 1);
                            String displayFileName = attachmentModel.getFileName();
                            FilePathModelClass filePathModelClass = new FilePathModelClass();
                            filePathModelClass.setFileName(fileName);
                            filePathModelClass.setFilePath(handBookUrl);
                            filePathModelClass.setDisplayFileName(displayFileName);
                            Filename baseFile1 = new Filename(handBookUrl, '/', '.');
                            String fileExt = baseFile1.extension();
                            filePathsList.add(filePathModelClass);
                        }

                        HandBookDetailsModel handBookDetailsModel = new HandBookDetailsModel();
                        handBookDetailsModel.setHandBookId(handBookId);
                        handBookDetailsModel.setHandBookName(handBookName);
                        handBookDetailsModel.setHandBookDesc(handBookDesc);
                        handBookDetailsModel.setHandBookDate(handBookDate);
                        handBookDetailsModel.setFileList(filePathsList);
                        mHandBookList.add(handBookDetailsModel);
                    }
                    // The backup is refreshed from the new data so that later filtering works on
                    // the latest response.
                    mHandBookListDup.clear();
                    mHandBookListDup.addAll(mHandBookList);
                    setData();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HandBookModel>> call, Throwable t) {
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);
            }
        });
    }

    private void setData() {
        // A new adapter is built on every call, wrapping mHandBookList itself along with the fixed
        // source tag and the download setting.
        HandBookRecyclerAdapter mAnnouncementsAdapter = new HandBookRecyclerAdapter(context, activity, mHandBookList,"handBookFragment",settingForHandBookDownload);
        mAnnouncements.setAdapter(mAnnouncementsAdapter);
        // An empty list, whether from the server or from a filter with no matches, hides the list
        // area and shows the no-data message.
        if (mHandBookList.size() > 0) {
            mShowNodataText.setVisibility(View.GONE);
            mDataRL.setVisibility(View.VISIBLE);
        } else {
            mShowNodataText.setVisibility(View.VISIBLE);
            mDataRL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Dismisses the shared dialog so it does not remain on screen while the fragment is
        // paused.
        if (mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Matching is a case-insensitive substring test on name, description or date; for example,
        // "rules" matches a handbook named "School Rules". An empty query restores the full backup
        // list.
        if (newText.length() > 0) {
            ArrayList<HandBookDetailsModel> mAnnouncementsFilterList = new ArrayList<>();
            for (int i = 0; i < mHandBookListDup.size(); i++) {
                HandBookDetailsModel handBookDetailsModel = mHandBookListDup.get(i);
                String handBookName = handBookDetailsModel.getHandBookName();
                String handBookDesc = handBookDetailsModel.getHandBookDesc();
                String handBookDate = handBookDetailsModel.getHandBookDate();
                if (handBookName.toLowerCase().contains(newText.toLowerCase())
                        || handBookDesc.toLowerCase().contains(newText.toString().toLowerCase())
                        || handBookDate.toLowerCase().contains(newText.toLowerCase())) {
                    mAnnouncementsFilterList.add(handBookDetailsModel);
                }
            }
            // The displayed list is refilled in place rather than reassigned, and setData then
            // rebinds it.
            mHandBookList.clear();
            mHandBookList.addAll(mAnnouncementsFilterList);
        } else {
            mHandBookList.clear();
            mHandBookList.addAll(mHandBookListDup);
        }
        setData();
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-view analytics event with the stored user name, or an empty string when none
        // is saved, each time the fragment resumes.
        SharedPreferences prefs = context.getSharedPreferences("",
                Context.MODE_PRIVATE);
        String userName = prefs.getString("usernamekey", "");

        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_HAND_BOOK",
                bundle);
    }


}

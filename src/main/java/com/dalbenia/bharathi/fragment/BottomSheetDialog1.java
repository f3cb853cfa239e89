/*
 * Shows the student's menu modules as a searchable list and hands a tapped menu to a host, unless
 * that menu is listed as inactive. Once the host activity exists, it reads the stored user and
 * school IDs and the inactive-menu JSON from shared preferences. It then chains two network calls:
 * badge counts are fetched and saved first, and only a reply with a body leads to the menu-list
 * request. The menu reply is kept twice, as the full list in modelClasses and as the displayed
 * list in modules; the search listener rebuilds modules from modelClasses and resets the adapter.
 * Taps come back through moveToMenu and go out through OnMenuClick.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.MenuGridAdapter1;
import com.dalbenia.bharathi.adapter.ModuleAdapter1;
import com.dalbenia.bharathi.model.BadgeCountModel;
import com.dalbenia.bharathi.model.MenuModelClass;
import com.dalbenia.bharathi.model.ModuleModelClass;
import com.dalbenia.bharathi.model.StudentInActiveMenusModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.NonScrollListView;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own MenuGridAdapter1.MoveToMenu, so adapters hand taps back to moveToMenu, and as
 * the listener of its own SearchView.
 */
public class BottomSheetDialog1 extends Fragment implements MenuGridAdapter1.MoveToMenu, SearchView.OnQueryTextListener {

    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    /**
     * Held as strings and parsed with Integer.parseInt when a request is built, so any stored
     * value that is not a plain integer makes the request method throw NumberFormatException; the
     * "0" defaults apply when a key is missing.
     */
    private String userID = "0", studentEnrollmentID = "0", orgId = "0", userTypeId = "0", branchId = "0", academicYearId = "0", dbName = "";
    /**
     * The list the adapter shows; during a search it holds only the matching modules, so adapter
     * positions index into this filtered list.
     */
    private ArrayList<ModuleModelClass> modules = new ArrayList<>();
    /**
     * Full, unfiltered copy of the last menu reply, the source each search rebuilds modules from.
     */
    private ArrayList<ModuleModelClass> modelClasses = new ArrayList<>();
    private Context context;
    private TransparentProgressDialog mProgressbar;
    private ConnectivityManager conMgr;
    private Activity myActivity;
    private LinearLayout mMainLL;
    private NonScrollListView mMenus;
    private ImageView mImageView;
    private ScrollView mScrl;
    private int isVisitorManagementEnabled;
    private MenuItem gatePassMenuItem;
    private MenuGridAdapter1.MoveToMenu moveToMenu;
    private SearchView menuSearchView;
    private String organizationName;
    private int languageId, masterClassId;

    private static final String TAG = "BottomSheetDialog1";

    /**
     * Menus the student may not open, each with the message shown on tap; the preference defaults
     * to an empty JSON array, so with nothing saved the list parses as empty.
     */
    private ArrayList<StudentInActiveMenusModel> studentInActiveMenus = new ArrayList<>();

    public BottomSheetDialog1() {
    }

    private OnMenuClick onMenuClick = null;

    /**
     * Built through newInstance or the no-argument constructor, onMenuClick stays null until
     * onActivityCreated finds an OnMenuClick host.
     */
    public BottomSheetDialog1(OnMenuClick onMenuClick) {
        this.onMenuClick = onMenuClick;
    }

    /**
     * Receives the tapped menu, its position in the displayed module list and the menus of the
     * module at that position.
     */
    public interface OnMenuClick {
        public void replaceMenuFragment(MenuModelClass mmc, int position, ArrayList<MenuModelClass> menus);
    }

    public static BottomSheetDialog1 newInstance() {
        BottomSheetDialog1 fragment = new BottomSheetDialog1();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_layout, container, false);
    }

    /**
     * Runs after onCreateView, so initializations can find views through getView(); preferences
     * are read first because the request methods use the IDs set here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myActivity = getActivity();
        context = myActivity.getApplicationContext();
        // Restored by the system through the no-argument constructor, the sheet reports menu taps
        // to its host.
        if (onMenuClick == null && myActivity instanceof OnMenuClick) {
            onMenuClick = (OnMenuClick) myActivity;
        }

        // Passed to each new ModuleAdapter1 in setData so taps inside the list reach moveToMenu.
        moveToMenu = this;

        mSharedPref = context.getSharedPreferences("", context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        organizationName = mSharedPref.getString("OrganisationNameKey", organizationName);
        userID = mSharedPref.getString("UseridKey", userID);
        studentEnrollmentID = mSharedPref.getString("studentEnrollmentIdKey", studentEnrollmentID);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        userTypeId = mSharedPref.getString("UserTypeIdKey", userTypeId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        languageId = mSharedPref.getInt("ChangedLanguageId", 0);

        String menuListData = mSharedPref.getString("InActiveMenus", "[]");
        studentInActiveMenus = new Gson().fromJson(menuListData, new TypeToken<ArrayList<StudentInActiveMenusModel>>() {
        }.getType());

        initializations();
    }

    private void initializations() {

        mMainLL = (LinearLayout) getView().findViewById(R.id.ll_main);
        mScrl = (ScrollView) getView().findViewById(R.id.scrl);
        mMenus = (NonScrollListView) getView().findViewById(R.id.lst_menus);
        mMenus.setDividerHeight(0);

        // Hidden until a menu reply with a body arrives, so the sheet never shows an empty or
        // half-loaded list.
        mMainLL.setVisibility(View.GONE);

        mImageView = (ImageView) getView().findViewById(R.id.img_search);
        menuSearchView = (SearchView) getView().findViewById(R.id.edit_text_search);

        // Reaches the SearchView's inner text field through the AppCompat view ID to recolour its
        // text, hint and cursor.
        EditText txtSearch = ((EditText) menuSearchView.findViewById(androidx.appcompat.R.id.search_src_text));
        txtSearch.setTextColor(Utility.getColor(context, R.color.gray));
        txtSearch.setHintTextColor(Utility.getColor(context, R.color.gray));
        Utility.setCursorColor(txtSearch, getResources().getColor(R.color.gray));

        menuSearchView.setOnQueryTextListener(this);

        // Starts the request chain; menus are requested only after the badge counts come back.
        loadStudentBadgeData();
    }

    /**
     * A fresh ModuleAdapter1 is built on every call rather than notifying the old one, so the list
     * always reflects the current contents of modules.
     */
    private void setData() {
        if (modules != null) {
            ModuleAdapter1 adapter = new ModuleAdapter1(context, myActivity, modules, moveToMenu);
            mMenus.setAdapter(adapter);
        }
    }

    /**
     * Checking Internet Connection
     */
    private void loadStudentBadgeData() {
        // getActiveNetworkInfo returns null when there is no default network, so that test comes
        // first and the later calls never run on null.
        conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {

            getStudentBadgeCounts();

        } else {
            Toast.makeText(context,
                    "Check your Network Connection", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    private void getStudentBadgeCounts() {
        final ApiInterface service = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<BadgeCountModel> call = service.GetStudentBadgeCounts(Integer.parseInt(studentEnrollmentID),
                Integer.parseInt(academicYearId),
                Integer.parseInt(orgId),
                Utility.getSchoolApiKey(context));

        // A reply with a body commits the five counts synchronously before the menu request
        // starts; a reply without a body ends the chain, leaving the sheet hidden with no message.
        call.enqueue(new retrofit2.Callback<BadgeCountModel>() {
            @Override
            public void onResponse(Call<BadgeCountModel> call, Response<BadgeCountModel> response) {
                if (response != null && response.body() != null) {
                    BadgeCountModel badgeCounts = response.body();

                    // Saved under fixed preference keys so the counts outlive this fragment for
                    // other screens to read.
                    mEditor.putInt("Announcement", badgeCounts.getAnnouncementCount());
                    mEditor.putInt("Message", badgeCounts.getMessagesCount());
                    mEditor.putInt("Assignments", badgeCounts.getAssignmentCount());
                    mEditor.putInt("Diary", badgeCounts.getDairyCount());
                    mEditor.putInt("Event", badgeCounts.getGalleryCount());
                    mEditor.commit();

                    getMenuData();
                }
            }


            // A failed badge request also ends the chain, so menus are not requested; the shared
            // alert is shown on the activity.
            @Override
            public void onFailure(Call<BadgeCountModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    private void getMenuData() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getMenus();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    private void getMenus() {
        final ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // languageId is stored as an int preference, defaulting to 0, so it is passed without
        // parsing.
        final Call<ArrayList<ModuleModelClass>> call = apiService.GetMenuList(Integer.parseInt(orgId),
                Integer.parseInt(userTypeId),
                Integer.parseInt(branchId),
                languageId,
                Utility.getSchoolApiKey(context));

        call.enqueue(new Callback<ArrayList<ModuleModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ModuleModelClass>> call,
                                   Response<ArrayList<ModuleModelClass>> response) {
                if (response != null && response.body() != null) {
                    // Clears the old list object before the reference is replaced; modelClasses is
                    // a separate list, so copying into it afterwards keeps a full copy that later
                    // filtering of modules cannot touch.
                    modules.clear();
                    modules = response.body();

                    modelClasses.clear();
                    modelClasses.addAll(modules);

                    setData();

                    // Scrolls back to the top so the newly loaded list starts at its first module.
                    mScrl.smoothScrollTo(0, 0);


                    // The visitor-management flag is taken from the first module only and saved
                    // for other screens; 1 shows the gate-pass item, any other value hides it.
                    if (modules != null && modules.size() > 0) {
                        ModuleModelClass mmc = modules.get(0);
                        if (mmc != null) {
                            isVisitorManagementEnabled = mmc.getIsVisitorManagementEnabled();

                            mEditor.putInt("IsVisitorManagementEnabled", isVisitorManagementEnabled);
                            mEditor.commit();

                            if (gatePassMenuItem != null) {
                                if (isVisitorManagementEnabled == 1) {
                                    gatePassMenuItem.setVisible(true);
                                } else {
                                    gatePassMenuItem.setVisible(false);
                                }
                            }
                        }
                    }

                    mMainLL.setVisibility(View.VISIBLE);


                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                } else {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    Utility.showAlertDialog(myActivity);
                }

            }

            // A network error or unreadable reply shows the shared alert, and the menu layout
            // stays hidden.
            @Override
            public void onFailure(Call<ArrayList<ModuleModelClass>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(myActivity);
            }
        });
    }

    /**
     * Looks up the tapped menu's ID in the inactive list, and the first match stops the loop and
     * supplies the alert text. For example, if menu 12 is listed, tapping it shows that entry's
     * message in a dialog that only the Ok button closes, and the host is not told. Otherwise
     * position selects the module in the displayed, possibly filtered, list, and that module's
     * menus go to the host.
     */
    @Override
    public void moveToMenu(MenuModelClass mmc, final int position) {
        int menuId = mmc.getMenuId();

        boolean isMenuInactive = false;
        String message = "";

        for (StudentInActiveMenusModel s : studentInActiveMenus) {
            if (menuId == s.getMasterMobileAppMenuId()) {
                isMenuInactive = true;
                message = s.getMessage();
                break;
            }
        }

        if (isMenuInactive) {
            new AlertDialog.Builder(myActivity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setTitle("Alert")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    }).show();
        } else {
            // With no receiver set, a tap on an active menu does nothing.
            if (onMenuClick != null) {
                onMenuClick.replaceMenuFragment(mmc, position, modules.get(position).getMenus());
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Both sides are lower-cased, so matching ignores case; "att" keeps a module with a menu
        // named "Attendance". A module is kept when one of its menus with non-null name and title
        // contains the text in its name or title, or the module name contains it; the break adds
        // each module at most once. The module name is tested only inside the menu loop, so a
        // module without such menus is dropped even when its name matches.
        if (newText.length() > 0) {
            String newTextLC = newText.toLowerCase();

            ArrayList<ModuleModelClass> tempList = new ArrayList<>();
            for (int i = 0; i < modelClasses.size(); i++) {
                ArrayList<MenuModelClass> menus = modelClasses.get(i).getMenus();

                for (int j = 0; j < menus.size(); j++) {
                    if (menus.get(j).getMenuName() != null && menus.get(j).getMenuTitle() != null) {
                        if (menus.get(j).getMenuName().toLowerCase().contains(newTextLC) || menus.get(j).getMenuTitle().toLowerCase().contains(newTextLC) || modelClasses.get(i).getModule().toLowerCase().contains(newTextLC)) {
                            tempList.add(modelClasses.get(i));
                            break;
                        }
                    }
                }
            }

            modules.clear();
            modules.addAll(tempList);
        } else {
            // Empty text restores every module from the full copy.
            modules.clear();
            modules.addAll(modelClasses);
        }

        // A new adapter is set on every change, so a search with no matches clears the list.
        setData();

        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public void onStop() {
        // Clearing the text without submitting fires onQueryTextChange with empty text, so the
        // full list is back the next time the sheet is shown.
        menuSearchView.setQuery("", false);
        super.onStop();
    }
}

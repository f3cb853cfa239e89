/*
 * Shows the user's modules in a toolbar spinner and the menus of the chosen module as tabs over a
 * ViewPager. onActivityCreated reads the organisation, user type, branch and language ids from
 * shared preferences, sets up the views, and then requests the module list if a network is
 * connected. The response keeps only modules with at least one menu left after
 * Utility.getMenuWithOutUrls. It fills the spinner and finds the module and tab holding menuId.
 * Selecting a spinner entry rebuilds the tabs and pager adapter. Activity results are passed on to
 * the nested page fragments.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.MenusViewPagerAdapter;
import com.dalbenia.bharathi.model.MenuModelClass;
import com.dalbenia.bharathi.model.ModuleModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModuleWiseMenuTabsFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Default ids used when the preference is absent; getMenus later turns them into ints with
     * Integer.parseInt, which throws NumberFormatException on a non-numeric stored value.
     */
    private String orgId = "0";
    private String userTypeId = "0";
    private String branchId = "0";
    private Context context;
    private Activity activity;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private Spinner  mNavItems;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TransparentProgressDialog mProgressbar;
    private int languageId;
    /**
     * Only modules with at least one filtered menu; spinner positions index straight into this
     * list.
     */
    private List<ModuleModelClass> modules = new ArrayList<>();
    /**
     * True until the first spinner selection, so only that first selection opens menuIndex; later
     * selections open the first tab.
     */
    private boolean isFirstTime = true;
    /**
     * Tab position of menuId inside its module's filtered menus, reset to 0 when no menu matches.
     */
    private int  menuIndex;
    /**
     * Menu to open first; stays 0 with the no-argument constructor.
     */
    private int menuId;

    public ModuleWiseMenuTabsFragment() {
    }

    public ModuleWiseMenuTabsFragment(int menuId) {

        this.menuId = menuId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_tabs_toolbar, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        context = activity.getApplicationContext();
        // Preferences file named by an empty string; initializations opens the same file again to
        // get an editor.
        mSharedPref = context.getSharedPreferences("",
                android.content.Context.MODE_PRIVATE);

        orgId = mSharedPref.getString(
                "orgnizationIdKey", orgId);
        userTypeId = mSharedPref.getString(
                "UserTypeIdKey", userTypeId);
        branchId = mSharedPref.getString(
                "BranchIdKey", branchId);
        // Defaults to 0 when no language was chosen; sent with the menu request.
        languageId = mSharedPref.getInt("ChangedLanguageId", 0);

        // Views and the progress dialog must exist before loadMenuData, because the response
        // handler fills mNavItems and dismisses mProgressbar.
        initializations();
        loadMenuData();

    }


    private void initializations() {
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        mSharedPref = context.getSharedPreferences("",
                android.content.Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        mNavItems = (Spinner) getView().findViewById(R.id.nav_spinner);
        // Setting an adapter or selection on this spinner later fires onItemSelected, which builds
        // the tabs.
        mNavItems.setOnItemSelectedListener(this);

        // Initializing the TabLayout
        tabLayout = (TabLayout) getView().findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager = (ViewPager) getView().findViewById(R.id.pager);
        // Tab clicks move the pager; swipes reach the tabs through the page change listener added
        // in onItemSelected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parnet, View view, int position, long id) {

        // position matches the modules order because the spinner adapter is built from the same
        // list.
        ArrayList<MenuModelClass> menuList = modules.get(position).getMenus();
        // Same filter as in getMenus, so the tabs built here match the pages the adapter creates.
        ArrayList<MenuModelClass> subMenuList=Utility.getMenuWithOutUrls(context,menuList);
        // Fewer than three tabs are fixed and centred, e.g. two menus give two centred tabs; three
        // or more scroll.
        if (subMenuList.size() < 3) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // Clears tabs from the previously selected module before adding the new ones.
        tabLayout.removeAllTabs();
        for (MenuModelClass mmc : subMenuList) {
            tabLayout.addTab(tabLayout.newTab().setText(mmc.getMenuTitle()));

        }

        // Keeps the selected tab in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Pages are child fragments, so they use the child fragment manager rather than the
        // activity's.
        MenusViewPagerAdapter mAdapter= new MenusViewPagerAdapter(context, getChildFragmentManager(),subMenuList);
        viewPager.setAdapter(mAdapter);
        // The first selection comes from the response handler and opens the requested menu's tab;
        // a user's later module change starts at tab 0.
        if (isFirstTime) {
            viewPager.setCurrentItem(menuIndex);
            isFirstTime = false;

        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void loadMenuData() {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connection counts only when active network info exists and is both available and
        // connected; otherwise just a toast is shown and nothing is loaded.
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().
                isConnected()) {
            getMenus();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();

        }
    }

    private void getMenus() {
        // Shows the loading dialog unless it is already up; both callbacks dismiss it.
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        ApiInterface mApiInterface = ApiClient.getClient1(context).create(ApiInterface.class);
        // The three ids stored as strings are parsed to ints here, together with the language id
        // and the school API key.
        Call<ArrayList<ModuleModelClass>> call = mApiInterface.GetMenuList(Integer.parseInt(orgId), Integer.parseInt(userTypeId), Integer.parseInt(branchId), languageId,
                Utility.getSchoolApiKey(context));

        // Retrofit runs the request off the main thread and delivers these callbacks on the
        // Android main thread, so views can be touched directly.
        call.enqueue(new Callback<ArrayList<ModuleModelClass>>() {

            @Override
            public void onResponse(Call<ArrayList<ModuleModelClass>> call, Response<ArrayList<ModuleModelClass>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // A missing body, as on a non-2xx response, shows the generic alert instead of a
                // spinner.
                if (response != null && response.body() != null) {
                    ArrayList<ModuleModelClass> moduleArrayList = new ArrayList<>();
                    moduleArrayList = response.body();
                    // Cleared before refilling so a repeated response does not duplicate modules.
                    modules.clear();
                    for (ModuleModelClass mmc: moduleArrayList) {
                        ArrayList<MenuModelClass> menuList = mmc.getMenus();
                        ArrayList<MenuModelClass> subMenuList=Utility.getMenuWithOutUrls(context,menuList);
                        // Modules whose menus are all removed by the filter never appear in the
                        // spinner.
                        if(subMenuList!=null && subMenuList.size()>0) {
                            modules.add(mmc);
                        }

                    }



                    // Creating an ArrayAdapter using the module list and a spinner item layout
                    ArrayAdapter adapter = new ArrayAdapter(context, R.layout.spinner_item_white_text, modules);
                    // Specify the layout to use when the list of choices appears
                    adapter.setDropDownViewResource(R.layout.spinner_item_black_text);
                    // Apply the adapter to the spinner
                    mNavItems.setAdapter(adapter);
                    // Search every kept module for the menu with menuId; if none matches, module 0
                    // and tab 0 are used.
                    menuIndex=0;
                    int modIndex = 0;
                    for(int i=0;i<modules.size();i++){
                        ArrayList<MenuModelClass> menuList = modules.get(i).getMenus();
                        ArrayList<MenuModelClass> subMenuList=Utility.getMenuWithOutUrls(context,menuList);
                        for(int j=0;j<subMenuList.size();j++){
                            MenuModelClass menuModelClass=subMenuList.get(j);
                            if(menuId==menuModelClass.getMenuId()){
                               menuIndex=j;
                               modIndex=i;
                               // This break ends only the scan of the current module, so if a
                               // later module also holds menuId its indices replace these.
                               break;
                            }

                        }
                    }

                    // The spinner reports this selection through onItemSelected, which builds the
                    // tabs and, on this first pass, opens menuIndex.
                    mNavItems.setSelection(modIndex);
                } else {
                    Utility.showAlertDialog(activity);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<ModuleModelClass>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // A network or parsing failure shows the same alert as an empty response.
                Utility.showAlertDialog(activity);

            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results reach this fragment, not the nested pages, so each child fragment gets them too.
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();

        for (final Fragment fragment: fragmentList)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

}

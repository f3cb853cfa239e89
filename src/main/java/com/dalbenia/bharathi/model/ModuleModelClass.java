package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One menu module (section title) with its menus, as returned by GetMenuList.
 */
public class ModuleModelClass {

    @SerializedName("Module")
    @Expose
    private String module;
    @SerializedName("Menus")
    @Expose
    private ArrayList<MenuModelClass> menus;
    /**
     * 1 when visitor management (gate pass) is enabled.
     */
    @SerializedName("IsVisitorManagementEnabled")
    @Expose
    private int isVisitorManagementEnabled;

    public String getModule() {
        return module;
    }

    public ArrayList<MenuModelClass> getMenus() {
        return menus;
    }

    public int getIsVisitorManagementEnabled() {
        return isVisitorManagementEnabled;
    }
}

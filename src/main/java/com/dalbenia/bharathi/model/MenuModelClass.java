/*
 * Holds one menu entry as parsed from JSON: id, route code, title, two icon URLs and two optional
 * web targets, read through getters only.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One menu entry. MenuName is the route code (e.g. "classdiary"); WebViewURL or RedirectURL, when set, open a web page instead.
 */
public class MenuModelClass {

    @SerializedName("MenuId")
    @Expose
    private int menuId;
    @SerializedName("MenuName")
    @Expose
    private String menuName;
    @SerializedName("MenuTitle")
    @Expose
    private String menuTitle;
    @SerializedName("IconURL")
    @Expose
    private String iconURL;
    /**
     * FavouriteIconURL is a separate image address from IconURL, and either may be null.
     */
    @SerializedName("FavouriteIconURL")
    @Expose
    private String favouriteIconURL;
    /**
     * RedirectURL and WebViewURL are both plain text, and nothing here says which wins when both
     * are set; that choice lies with the reader.
     */
    @SerializedName("RedirectURL")
    @Expose
    private String redirectURL;
    @SerializedName("WebViewURL")
    @Expose
    private String webViewURL;

    public int getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public String getIconURL() {
        return iconURL;
    }

    public String getFavouriteIconURL() {
        return favouriteIconURL;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public String getWebViewURL() {
        return webViewURL;
    }
}

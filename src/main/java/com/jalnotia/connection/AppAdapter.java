/*
 * Holds one app's row as read from the database, with only fields, getters and setters and no
 * logic of its own. Being Serializable, an instance can be put into an Intent or a Bundle.
 */
package com.jalnotia.connection;

import java.io.Serializable;

public class AppAdapter implements Serializable {

	private String appName;
	private String appIcon;
	private String appUrl;
	/**
	 * For apps whose org is "Y", AddFavCatAdapter renders this field as HTML for the check-box
	 * label instead of the name.
	 */
	private String appTextColor;
	private String appBgColor;
	private String org;
	private String preferred;
	private int usage;
	private int daillyusage;
	/**
	 * Filled from cursor column 10 as a string, alongside the category and category-favourite
	 * columns that follow it.
	 */
	private String fav;
	private String cat;
	/**
	 * Set to "Y" or "N" by AddFavCatAdapter; screens compare it with equalsIgnoreCase, so any
	 * other value, including null, counts as not a favourite.
	 */
	private String catFav;
	/**
	 * Visibility value filled from column 13 of getAllData and written back by ConfigureActivity
	 * through updateConfigure.
	 */
	private String show;

	public AppAdapter(){

	}
	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getAppTextColor() {
		return appTextColor;
	}

	public void setAppTextColor(String appTextColor) {
		this.appTextColor = appTextColor;
	}

	public String getAppBgColor() {
		return appBgColor;
	}

	public void setAppBgColor(String appBgColor) {
		this.appBgColor = appBgColor;
	}

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getPreferred() {
		return preferred;
	}

	public void setPreferred(String preferredApp) {
		this.preferred = preferredApp;
	}

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}

    public int getDaillyusage() {
        return daillyusage;
    }

    public void setDaillyusage(int daillyusage) {
        this.daillyusage = daillyusage;
    }

	public String getFav() {
		return fav;
	}

	public void setFav(String fav) {
		this.fav = fav;
	}

	public String getCat() {
		return cat;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}
	 public String getCatFav() {
		return catFav;
	}

	public void setCatFav(String catFav) {
		this.catFav = catFav;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}
}

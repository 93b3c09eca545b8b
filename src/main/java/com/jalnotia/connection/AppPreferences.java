/*
 * Keeps a few app-wide settings in the "app_prefs" shared-preferences file behind one lazily
 * created instance. It holds a rating flag and a user-details flag, both true until set, and a
 * launch counter that starts at 0. Each write uses commit, so it is saved to storage before the
 * call returns.
 */
package com.jalnotia.connection;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	private SharedPreferences mPrefs;
	private static AppPreferences sInstance;

	private static final String PREF_APP_RATE = "pref_app_rate_dev_aioc";
	private static final String PREF_USER_DETAILS = "pref_user_details_dev_aioc";
	private static final String PREF_LAUNCH_COUNT = "pref_launch_count_dev_aioc";
    
	private AppPreferences(Context context) {
		mPrefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
	}

	/**
	 * The first caller's context creates the instance; later calls return that instance and ignore
	 * their own context.
	 */
	public static AppPreferences getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AppPreferences(context);
		}
		return sInstance;
	}

	public boolean getAppRate() {
		return mPrefs.getBoolean(PREF_APP_RATE, true); // default is true
	}

	public boolean getUserDetails() {
		return mPrefs.getBoolean(PREF_USER_DETAILS, true); // default is true
	}
	public void setUserDetails(boolean flag) {
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putBoolean(PREF_USER_DETAILS, flag);
		ed.commit();
	}
	public void setAppRate(boolean appRate) {
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putBoolean(PREF_APP_RATE, appRate);
		ed.commit();
	}

	public int getLaunchCount() {
		return mPrefs.getInt(PREF_LAUNCH_COUNT, 0);
	}

	/**
	 * Example: a stored 2 becomes 3; with no stored value, the default 0 becomes 1.
	 */
	public void incrementLaunchCount() {
		int count = getLaunchCount();
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putInt(PREF_LAUNCH_COUNT, count + 1);
		ed.commit();
	}

	public void resetLaunchCount() {
		SharedPreferences.Editor ed = mPrefs.edit();
		// Removing the key rather than writing 0 still makes getLaunchCount return 0, through its
		// default.
		ed.remove(PREF_LAUNCH_COUNT);
		ed.commit();
	}

}

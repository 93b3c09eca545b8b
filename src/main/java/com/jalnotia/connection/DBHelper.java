/*
 * Keeps app entries, their favourite and visibility flags, usage counters, one stored date and
 * user details in a local SQLite database of four tables. The open helper creates the tables at
 * version 5. On any upgrade it drops and recreates all of them, so every stored row is lost. Each
 * method opens the database itself; the Cursor getters leave closing to the caller, while
 * getAppDate closes its own. Most writers return true without checking the result of the insert or
 * update. Updates to the data table select rows by name, so every row sharing a name changes
 * together, although only id is the primary key.
 */
package com.jalnotia.connection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "All.db";
	public static final String TABLE_NAME = "data";
	public static final String TABLE_APPDATE = "appdate";
	public static final String TABLE_UPDATE_FLAG = "appupdate";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_ICON = "icon";
	public static final String COLUMN_TEXT_COLOR = "textcolor";
	public static final String COLUMN_BG_COLOR = "bgcolor";
	/**
	 * Only getData filters on show: rows with 'Y' or null are listed, and any other value hides
	 * the row there.
	 */
	public static final String COLUMN_PREFFERED = "preffered";
	public static final String COLUMN_CAT = "cat";
	public static final String COLUMN_CATFAV = "catfav";
	public static final String COLUMN_SHOW = "show";
	public static final String COLUMN_USAGE = "usage";
	/**
	 * Rows with org 'N' are the ones counted by checkIfAllowed and listed by getAddedAppData.
	 */
	public static final String COLUMN_ORG = "org";
	public static final String COLUMN_DAILLY_USAGE = "dailyusage";
	public static final String COLUMN_FAV = "fav";
	public static final String COLUMN_APPDATE = "todayappdate";
	public static final String COLUMN_APP_UPDATE = "updatereq";

	public DBHelper(Context context) {
		// Raising this version runs onUpgrade, which wipes all tables.
		super(context, DATABASE_NAME, null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "number" gives usage and dailyusage NUMERIC affinity in SQLite, so they sort as numbers.
		db.execSQL("create table " + TABLE_NAME + "(" + COLUMN_ID
				+ " integer primary key, " + COLUMN_NAME + " text,"
				+ COLUMN_URL + " text," + COLUMN_ICON + " text, "
				+ COLUMN_TEXT_COLOR + " text," + COLUMN_BG_COLOR + " text, "
				+ COLUMN_PREFFERED + " text," + COLUMN_USAGE + " number,"
				+ COLUMN_ORG + " text," + COLUMN_DAILLY_USAGE + " number,"
				+ COLUMN_FAV + " text," + COLUMN_CAT + " text," + COLUMN_CATFAV
				+ " text," + COLUMN_SHOW + " text)");
		db.execSQL("create table " + TABLE_APPDATE + " ( " + COLUMN_APPDATE
				+ " text)");
		db.execSQL("create table " + TABLE_UPDATE_FLAG + " ( "
				+ COLUMN_APP_UPDATE + " text)");
		db.execSQL("create table userdetails (id integer primary key, name text,phone text,email text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The old and new versions are ignored; every upgrade drops all four tables and recreates
		// them empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPDATE);
		db.execSQL("DROP TABLE IF EXISTS userdetails");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPDATE_FLAG + " ");
		onCreate(db);
	}

	public boolean insertUserData(String name, String email, String phone) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put("name", name);
		contentValues.put("phone", phone);
		contentValues.put("email", email);

		// The row id or -1 from insert is discarded, so the method returns true even when the
		// insert fails.
		db.insert("userdetails", null, contentValues);
		return true;
	}

	public boolean updateUserData(String name, String phone, String email,
			String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put("phone", phone);
		contentValues.put("email", email);
		contentValues.put("name", name);
		// Matches on the id passed as text; when no row has that id, nothing changes and true is
		// still returned.
		db.update("userdetails", contentValues, "id = ? ", new String[] { id });
		return true;
	}

	public boolean insertData(String name, String url, String icon,
			String textColor, String bgColor, String preferred,
			String org, int usage, int dailyUsage, String cat, String show) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put(COLUMN_NAME, name);
		contentValues.put(COLUMN_URL, url);
		contentValues.put(COLUMN_ICON, icon);
		contentValues.put(COLUMN_TEXT_COLOR, textColor);
		contentValues.put(COLUMN_BG_COLOR, bgColor);
		contentValues.put(COLUMN_PREFFERED, preferred);
		contentValues.put(COLUMN_USAGE, usage);
		contentValues.put(COLUMN_ORG, org);
		contentValues.put(COLUMN_DAILLY_USAGE, dailyUsage);
		// New rows always start with fav and catfav set to "N", whatever the caller holds.
		contentValues.put(COLUMN_FAV, "N");
		contentValues.put(COLUMN_CAT, cat);
		contentValues.put(COLUMN_CATFAV, "N");
		contentValues.put(COLUMN_SHOW, show);
		db.insert(TABLE_NAME, null, contentValues);
		return true;
	}

	/**
	 * sort is placed straight into ORDER BY. "name" sorts ascending, any other column descending,
	 * so "usage" lists the most-used rows first. The caller must close the returned Cursor.
	 */
	public Cursor getData(String sort) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = null;
		if (sort.equalsIgnoreCase("name")) {
			res = db.rawQuery("select * from " + TABLE_NAME
					+ " where (show = 'Y' or show is null) order by " + sort
					+ " ASC", null);
		} else {
			res = db.rawQuery("select * from " + TABLE_NAME
					+ " where (show = 'Y' or show is null) order by " + sort
					+ " DESC", null);
		}
		return res;
	}

	public Cursor getUserData() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from userdetails", null);
		return res;
	}

	/**
	 * Same ordering as getData, but includes hidden rows whatever their show value.
	 */
	public Cursor getAllData(String sort) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = null;

		if (sort.equalsIgnoreCase("name")) {
			res = db.rawQuery("select * from " + TABLE_NAME
					+ " order by " + sort + " ASC", null);
		} else {
			res = db.rawQuery("select * from " + TABLE_NAME
					+ " order by " + sort + " DESC", null);
		}
		return res;
	}

	public Cursor getCat() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Distinct categories in ascending order; SQLite puts a null cat first.
		Cursor res = db.rawQuery("select distinct cat from " + TABLE_NAME + " order by cat ASC", null);
		return res;
	}

	public Cursor getAppData(String appName) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + TABLE_NAME
				+ " where name=?", new String[] { String.valueOf(appName) });
		return res;
	}

	/**
	 * Counts rows whose org equals the given value exactly.
	 */
	public int numberOfRows(String org) {
		SQLiteDatabase db = this.getReadableDatabase();
		int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME,
				"org = ? ", new String[] { org });
		return numRows;
	}

	/**
	 * Writes the preffered column on every row with this name.
	 */
	public boolean updateData(String appName, String preferred) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put("preffered", preferred);
		db.update("data", contentValues, "name = ? ",
				new String[] { appName });
		return true;
	}

	public boolean updateFav(String appName, String fav) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put(COLUMN_FAV, fav);
		db.update(TABLE_NAME, contentValues, "name = ? ",
				new String[] { appName });
		return true;
	}

	/**
	 * Clears fav on every row, with no where clause.
	 */
	public boolean updateFavN() {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put(COLUMN_FAV, "N");
		db.update(TABLE_NAME, contentValues, null, null);
		return true;
	}

	/**
	 * Stores the counts as given; the caller must compute any increment before calling.
	 */
	public boolean updateUsageCounter(String appName, int usage,
			int dailyUsage) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put("usage", usage);
		contentValues.put("dailyusage", dailyUsage);
		db.update("data", contentValues, "name = ? ",
				new String[] { appName });
		return true;
	}

	public Integer deleteData(String appName) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the number of rows removed, 0 when none matched.
		return db.delete("data", "name = ? ", new String[] { appName });
	}

	/**
	 * Upper-cases the first letter and checks for an exact row name with and without a trailing
	 * "*": "gmail" checks "Gmail" and "Gmail*". The rest is left as is, so "gMail" checks "GMail",
	 * which does not match "Gmail". An empty name throws StringIndexOutOfBoundsException at
	 * substring.
	 */
	public boolean checkAppName(String appName) {

		String newName = appName.substring(0, 1).toUpperCase()
				+ appName.substring(1);
		String newName2 = newName + "*";
		SQLiteDatabase db = this.getReadableDatabase();
		int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME,
				"name = ? ", new String[] { newName });
		int numRows2 = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME,
				"name = ? ", new String[] { newName2 });
		if (numRows > 0) {
			return true;

		} else if (numRows2 > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Allows additions while fewer than five rows have org "N": a count of 4 returns true, and 5
	 * returns false.
	 */
	public boolean checkIfAllowed() {
		SQLiteDatabase db = this.getReadableDatabase();
		int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME,
				"org = ? ", new String[] { "N" });
		if (numRows < 5) {
			return true;
		} else {
			return false;
		}
	}

	public Cursor getAddedAppData() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + TABLE_NAME
				+ " where org = 'N' order by name ASC", null);
		return res;
	}

	/**
	 * Walks every row and keeps the last one read, so the result is "" only when the table is
	 * empty. It closes its own Cursor.
	 */
	public String getAppDate() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + TABLE_APPDATE, null);
		String appDate = "";
		if (res.getCount() > 0) {
			if (res.moveToFirst()) {
				do {

					appDate = res.getString(0);

				} while (res.moveToNext());
			}
		}
		res.close();
		return appDate;
	}

	/**
	 * Adds a new row rather than replacing one, so repeated calls leave several dates, and
	 * getAppDate returns the last it reads.
	 */
	public void insertAppDate(String dataDate) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put(COLUMN_APPDATE, dataDate);
		db.insert(TABLE_APPDATE, null, contentValues);
		return;
	}

	/**
	 * Zeroes dailyusage on every app row, then overwrites the date in every appdate row. If
	 * insertAppDate has never run, the date update changes nothing.
	 */
	public void updateDaillyUsage(String todayDate) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put(COLUMN_DAILLY_USAGE, 0);
		db.update(TABLE_NAME, contentValues, null, null);

		ContentValues date = new ContentValues();

		date.put(COLUMN_APPDATE, todayDate);
		db.update(TABLE_APPDATE, date, null, null);

		return;
	}

	/**
	 * Sets both url and cat on every row with this name.
	 */
	public boolean updateUrl(String appName, String appUrl, String appCat) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put(COLUMN_URL, appUrl);
		contentValues.put(COLUMN_CAT, appCat);
		db.update(TABLE_NAME, contentValues, "name = ? ",
				new String[] { appName });
		return true;
	}

	public Cursor getFavAppData() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Rows whose fav is exactly 'Y'; the caller closes the Cursor.
		Cursor res = db.rawQuery("select * from " + TABLE_NAME
				+ " where fav='Y'", null);
		return res;
	}

	public Cursor getFavCateAppData(String category) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Only rows marked catfav 'Y' within the given category.
		Cursor res = db.rawQuery("select * from " + TABLE_NAME
				+ " where catfav='Y' and cat=?", new String[] { String.valueOf(category) });
		return res;
	}

	public Cursor getFavCategoryData(String category) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Every row in the category, whatever its catfav value.
		Cursor res = db.rawQuery("select * from " + TABLE_NAME
				+ " where cat=?", new String[] { String.valueOf(category) });
		return res;
	}

	public boolean updateCatFav(String appName, String catFav) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put(COLUMN_CATFAV, catFav);
		db.update(TABLE_NAME, contentValues, "name = ? ",
				new String[] { appName });
		return true;
	}

	/**
	 * Clears catfav only for rows in this category; other categories keep their marks.
	 */
	public boolean updateFavCatN(String category) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put(COLUMN_CATFAV, "N");
		db.update(TABLE_NAME, contentValues, "cat = ? ",
				new String[] { category });
		return true;
	}

	/**
	 * Writes show for the named rows; any value other than 'Y' (or null) drops them from getData.
	 */
	public boolean updateConfigure(String appName, String value) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put(COLUMN_SHOW, value);
		db.update(TABLE_NAME, contentValues, "name = ? ",
				new String[] { appName });
		return true;
	}

}

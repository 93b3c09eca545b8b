/*
 * Builds the home grid each time the screen resumes: three fixed tiles, then the rows
 * DBHelper.getData("usage") returns, narrowed by the search box as the user types. onCreate stores
 * the default apps on the very first launch, then stamps or rolls the stored day, closing its
 * DBHelper before any grid is read. The menu opens the add form only when DBHelper allows another
 * app, puts the edit list on the back stack, or opens configuration; onBackPressed pops that list
 * before it lets the screen close.
 */
package com.jalnotia.connection;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.jalnotia.connection.utils.AppConstants;
import com.jalnotia.connection.utils.PrefManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The home grid: the shown apps, most used first, after the Favorite, Categorized Apps and Offers
 * tiles. The first launch stores the default apps of res/raw/default_apps.csv.
 */
public class MainActivity extends AppCompatActivity {

	GridView gv;
	EditText search;
	CustomAdapter customAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		gv = (GridView) findViewById(R.id.gridView);
		search = (EditText) findViewById(R.id.search);

		DBHelper mydb = new DBHelper(this);
		PrefManager prefManager = new PrefManager(this);
		// The flag is cleared only after every default row is written, so if reading the file
		// throws it stays set.
		if (prefManager.isFirstTimeLaunch()) {
			insertDefaultApps(mydb);
			prefManager.setFirstTimeLaunch(false);
		}
		// A new day starts the daily counters again.
		String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
		String appDate = mydb.getAppDate();
		// An empty stored date means no day was ever recorded, so today's date is inserted instead
		// of compared.
		if ("".equals(appDate)) {
			mydb.insertAppDate(today);
		} else if (!today.equals(appDate)) {
			mydb.updateDaillyUsage(today);
		}
		mydb.close();

		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// customAdapter is assigned in onResume, which runs before the user can type; each
				// change filters with the whole current text.
				customAdapter.getFilter().filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Each line of the data file is name,link,icon,category. The name is also the label.
	 */
	private void insertDefaultApps(DBHelper mydb) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getResources().openRawResource(R.raw.default_apps), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// A line needs at least four comma-separated fields; fewer throws
				// ArrayIndexOutOfBoundsException.
				String[] app = line.split(",");
				mydb.insertData(app[0], app[1], app[2], app[0], null, "Y", "Y", 0, 0, app[3], "Y");
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The grid is read again whenever the screen comes back, after an app was opened, added,
	 * edited or configured.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		List<AppAdapter> appList = new ArrayList<AppAdapter>();
		// Index 1 of the app_default integer array, turned into its decimal string, colours all
		// three fixed tiles.
		String tileColor = String.valueOf(getResources().getIntArray(R.array.app_default)[1]);
		// The fixed tiles carry only a name and a colour and take the first three grid positions,
		// ahead of every stored app.
		for (String tile : new String[] { "Favorite", AppConstants.TRENDING, AppConstants.offers }) {
			AppAdapter app = new AppAdapter();
			app.setAppName(tile);
			app.setAppBgColor(tileColor);
			appList.add(app);
		}
		DBHelper mydb = new DBHelper(this);
		Cursor res = mydb.getData("usage");
		if (res.moveToFirst()) {
			do {
				AppAdapter app = new AppAdapter();
				// Columns 1 to 5, 7 to 9 and 11 are copied onto the adapter; columns 0, 6 and 10
				// are not read here.
				app.setAppName(res.getString(1));
				app.setAppUrl(res.getString(2));
				app.setAppIcon(res.getString(3));
				app.setAppTextColor(res.getString(4));
				app.setAppBgColor(res.getString(5));
				app.setUsage(res.getInt(7));
				app.setOrg(res.getString(8));
				app.setDaillyusage(res.getInt(9));
				app.setCat(res.getString(11));
				appList.add(app);
			} while (res.moveToNext());
		}
		res.close();
		mydb.close();
		customAdapter = new CustomAdapter(this, appList);
		gv.setAdapter(customAdapter);
		// The new adapter starts unfiltered, so text still in the search box is applied again.
		if (search.length() > 0) {
			customAdapter.getFilter().filter(search.getText());
		}
	}

	/**
	 * Back on the Edit Added Applications list closes the list only and gives the grid its title
	 * again.
	 */
	@Override
	public void onBackPressed() {
		// popBackStackImmediate returns true only when a back-stack entry, here the edit list, was
		// popped.
		if (getFragmentManager().popBackStackImmediate()) {
			setTitle(getApplicationInfo().loadLabel(getPackageManager()));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_add) {
			DBHelper mydb = new DBHelper(this);
			// The limit behind checkIfAllowed is five added apps, as the toast says.
			boolean allowed = mydb.checkIfAllowed();
			mydb.close();
			if (allowed) {
				startActivity(new Intent(this, AddAppActivity.class));
			} else {
				Toast.makeText(this, "You can add at most 5 applications", Toast.LENGTH_LONG).show();
			}
			return true;
		} else if (id == R.id.action_edit) {
			// addToBackStack lets onBackPressed pop the list and restore the title instead of
			// closing the screen.
			getFragmentManager().beginTransaction()
					.replace(R.id.container, new EditApplicationFragment())
					.addToBackStack(null).commit();
			return true;
		} else if (id == R.id.action_configure) {
			startActivity(new Intent(this, ConfigureActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Drives MainActivity under Robolectric and checks the home grid: the default tiles, search,
 * opening an app in WebViewActivity, the offline toast, the daily reset of usage counts and hiding
 * apps through ConfigureActivity. Tiles are read through TestSupport and counts straight from the
 * database. Several tests rebuild, or pause and resume, the activity before asserting, because
 * changed counts, dates or choices are only expected to show once the screen is created or resumed
 * again.
 */
package com.jalnotia.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own MainActivity, already
     * taken through create, start and resume by setup().
     */
    private final ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();

    private GridView grid() {
        return (GridView) home.get().findViewById(R.id.gridView);
    }

    private Cursor row(String name) {
        Cursor row = new DBHelper(home.get()).getAppData(name);
        row.moveToFirst();
        return row;
    }

    @Test
    public void showsTheDefaultAppsAndTheThreeTiles() {
        // Order matters: the three fixed tiles come first, then the nine default apps.
        assertEquals(Arrays.asList("Favorite", "Categorized Apps", "Offers(India)", "Amazon", "Zomato", "IRCTC",
                "Facebook", "Cricbuzz", "BookMyShow", "Paytm", "Gaana", "YouTube"), TestSupport.tiles(grid()));
    }

    @Test
    public void typingNarrowsTheGrid() throws Exception {
        ((EditText) home.get().findViewById(R.id.search)).setText("ZOM");
        // The count is polled while the main looper runs, since narrowing is not visible right
        // after setText; the upper-case query matching Zomato shows the match ignores case.
        TestSupport.waitFor(() -> grid().getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Zomato"), TestSupport.tiles(grid()));
    }

    @Test
    public void tappingAnAppOpensItAndCountsTheUse() {
        TestSupport.tap(grid(), "Zomato");
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertEquals("https://www.zomato.com", shadowOf(web).getLastLoadedUrl());
        // Two history entries let the page go back, so the back press must call goBack once and
        // leave the activity open.
        shadowOf(web).pushEntryToHistory("https://www.zomato.com");
        shadowOf(web).pushEntryToHistory("https://www.zomato.com/menu");
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // The badge and order are checked only after a pause and resume, which the test relies on
        // to redraw the grid.
        home.pause().resume();
        TextView badge = (TextView) TestSupport.tile(grid(), "Zomato").findViewById(R.id.hotlist_hot);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // Index 3 is the first slot after the fixed tiles, where Amazon sat before, so one use
        // moves Zomato ahead of unused apps.
        assertEquals("Zomato", TestSupport.tiles(grid()).get(3));
    }

    @Test
    public void offlineATapOnlyAsksForAConnection() {
        shadowOf((ConnectivityManager) home.get().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(false);
        TestSupport.tap(grid(), "Zomato");
        assertEquals("Please check internet connectivity", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void theDailyCountsStartAgainOnAnotherDay() {
        DBHelper db = new DBHelper(home.get());
        db.updateUsageCounter("Zomato", 4, 4);
        // A second startup on the same stored day must leave column 9 at the 4 just written.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(4, row("Zomato").getInt(9));

        ContentValues otherDay = new ContentValues();
        otherDay.put(DBHelper.COLUMN_APPDATE, "01-01-2000");
        // A null where clause rewrites the stored date in every row to a past day, so the next
        // startup sees a new day: column 9 drops to 0, column 7 keeps 4, and the stored date is
        // replaced.
        db.getWritableDatabase().update(DBHelper.TABLE_APPDATE, otherDay, null, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, row("Zomato").getInt(9));
        assertEquals(4, row("Zomato").getInt(7));
        assertFalse("01-01-2000".equals(db.getAppDate()));
    }

    @Test
    public void configureHidesTheUntickedApps() {
        shadowOf(home.get()).clickMenuItem(R.id.action_configure);
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        ConfigureActivity configure = Robolectric.buildActivity(ConfigureActivity.class, opened).setup().get();
        // Unticking Paytm and pressing the button must save and finish; 11 below is the twelve
        // default tiles less Paytm.
        TestSupport.check((GridView) configure.findViewById(R.id.gridViewConfigure), false, "Paytm");
        configure.findViewById(R.id.fab).performClick();
        assertTrue(configure.isFinishing());

        home.pause().resume();
        assertFalse(TestSupport.tiles(grid()).contains("Paytm"));
        assertEquals(11, grid().getAdapter().getCount());
    }
}

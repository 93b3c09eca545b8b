/*
 * Calls DBHelper, the two preference classes and ConnectionDetector straight on the application
 * context with no activity set up, so no first-launch defaults are stored and PrefManager still
 * reports a first launch.
 */
package com.jalnotia.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;

import com.jalnotia.connection.utils.PrefManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** The calls that need no screen of their own. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userDetailsAreStoredAndUpdated() {
        DBHelper db = new DBHelper(context);
        db.insertUserData("Asha", "asha@example.com", "98100");
        // updateUserData takes name, phone, email and then "1", an order unlike insertUserData's
        // name, email, phone.
        db.updateUserData("Asha R", "98200", "asha.r@example.com", "1");
        Cursor user = db.getUserData();
        // One row means the update changed the stored user instead of adding one; columns 1 to 3
        // hold name, phone and email.
        assertEquals(1, user.getCount());
        user.moveToFirst();
        assertEquals("Asha R", user.getString(1));
        assertEquals("98200", user.getString(2));
        assertEquals("asha.r@example.com", user.getString(3));
    }

    @Test
    public void deleteAndUpdateDataTouchOnlyTheNamedApp() {
        DBHelper db = new DBHelper(context);
        db.insertData("One*", "http://one", "defaultimg", "-16777216", "-1", "Y", "N", 0, 0, "Shop", "Y");
        db.insertData("Two*", "http://two", "defaultimg", "-16777216", "-1", "Y", "N", 0, 0, "Shop", "Y");
        // Changes only Two*, whose column 6 is read back as "N" below.
        db.updateData("Two*", "N");
        assertEquals(Integer.valueOf(1), db.deleteData("One*"));
        // deleteData returns the number of rows removed: 1 the first time, 0 once One* is gone.
        assertEquals(Integer.valueOf(0), db.deleteData("One*"));
        Cursor left = db.getAllData("name");
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("Two*", left.getString(1));
        assertEquals("N", left.getString(6));
    }

    @Test
    public void preferencesKeepTheirValues() {
        AppPreferences preferences = AppPreferences.getInstance(context);
        // Reset first so the count starts at zero whatever the shared instance held before.
        preferences.resetLaunchCount();
        preferences.incrementLaunchCount();
        preferences.incrementLaunchCount();
        assertEquals(2, preferences.getLaunchCount());
        preferences.resetLaunchCount();
        assertEquals(0, preferences.getLaunchCount());
        preferences.setUserDetails(false);
        preferences.setAppRate(false);
        assertFalse(preferences.getUserDetails());
        assertFalse(preferences.getAppRate());

        PrefManager prefManager = new PrefManager(context);
        assertTrue(prefManager.isFirstTimeLaunch());
        prefManager.setFirstTimeLaunch(false);
        // A fresh PrefManager sees false, so the flag is stored, not held in the object.
        assertFalse(new PrefManager(context).isFirstTimeLaunch());
    }

    @Test
    public void isConnectedTellsALiveLinkFromAFailingOne() throws Exception {
        ConnectionDetector detector = new ConnectionDetector(context);
        HttpServer ok = TestSupport.server(200);
        HttpServer missing = TestSupport.server(404);
        try {
            assertTrue(detector.isConnected("http://127.0.0.1:" + ok.getAddress().getPort() + "/"));
            // A 404 answer gives false, not an exception.
            assertFalse(detector.isConnected("http://127.0.0.1:" + missing.getAddress().getPort() + "/"));
        } finally {
            ok.stop(0);
            missing.stop(0);
        }
        try {
            // With nothing listening, isConnected throws IOException instead of returning false.
            detector.isConnected("http://127.0.0.1:" + TestSupport.closedPort() + "/");
            fail("a closed port gives an IOException");
        } catch (IOException expected) {
        }
    }
}

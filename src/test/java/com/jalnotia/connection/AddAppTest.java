/*
 * Drives the add and edit flows from the home menu under Robolectric, with a local HTTP server per
 * test answering the submitted links. Each test starts from a fresh MainActivity, opens the next
 * screen by taking the intent the previous one started and setting it up by hand, then checks
 * toasts, the stored DBHelper row and the rebuilt grid. Results that arrive after a background
 * link check are awaited through TestSupport.waitFor.
 */
package com.jalnotia.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class AddAppTest {

    /**
     * Set up in a field initializer, so each test's new instance starts a new home screen, which
     * stores the default apps on its first launch.
     */
    private final ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    private HttpServer server;
    private String link;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.server(200);
        link = "127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private AddAppActivity openAddApp() {
        shadowOf(home.get()).clickMenuItem(R.id.action_add);
        // Robolectric records started activities instead of launching them, so the intent is taken
        // and the add screen built from it.
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        return Robolectric.buildActivity(AddAppActivity.class, opened).setup().get();
    }

    private void fill(AddAppActivity add, String name, String url) {
        ((EditText) add.findViewById(R.id.appname)).setText(name);
        ((EditText) add.findViewById(R.id.appurl)).setText(url);
        // The fab submits the form; its outcome is told by toast, and for a valid link only after
        // the link check.
        add.findViewById(R.id.fab).performClick();
    }

    private Cursor row(String name) {
        Cursor row = new DBHelper(home.get()).getAppData(name);
        row.moveToFirst();
        return row;
    }

    @Test
    public void aLinkThatAnswersIsStoredAndShowsOnTheHomeGrid() throws Exception {
        AddAppActivity add = openAddApp();
        Spinner category = (Spinner) add.findViewById(R.id.appcat);
        category.setSelection(TestSupport.indexOf(category, "Shop"));
        fill(add, "myshop", link);
        TestSupport.waitFor(add::isFinishing);
        TestSupport.waitFor(() -> "Application Added Successfully".equals(ShadowToast.getTextOfLatestToast()));

        // The typed "myshop" is expected back capitalised and with a trailing asterisk.
        Cursor row = row("Myshop*");
        assertEquals("http://" + link, row.getString(2));
        // Column 8, which the grid reads as the app's org value, is "N" for an app added through
        // the form.
        assertEquals("N", row.getString(8));
        assertEquals("Shop", row.getString(11));
        // Pausing and resuming runs onResume again, which rebuilds the grid from the database.
        home.pause().resume();
        assertTrue(TestSupport.tiles((GridView) home.get().findViewById(R.id.gridView)).contains("Myshop*"));
    }

    @Test
    public void refusesEmptyFieldsAnExistingNameAndALinkThatDoesNotAnswer() throws Exception {
        AddAppActivity add = openAddApp();
        // A blank name counts as empty, so the form stops before any link check.
        fill(add, " ", link);
        assertEquals("Please fill all-name,link and category.", ShadowToast.getTextOfLatestToast());
        // "amazon" clashes with a default app's name and is refused at once.
        fill(add, "amazon", link);
        assertEquals("Provided Application Name Already Exist. Please change the same.",
                ShadowToast.getTextOfLatestToast());

        // closedPort gives a port with nothing listening, so the link check fails and the form
        // stays open.
        fill(add, "Nowhere", "http://127.0.0.1:" + TestSupport.closedPort() + "/");
        TestSupport.waitFor(() -> "Link is not accessible or Invalid. Please check."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // numberOfRows("N") counts user-added rows; zero means none of the three refusals wrote
        // anything.
        assertEquals(0, new DBHelper(home.get()).numberOfRows("N"));
    }

    @Test
    public void aSixthAddedAppIsRefusedFromTheMenu() {
        DBHelper db = new DBHelper(home.get());
        for (int i = 0; i < 5; i++) {
            // Five user-added rows reach the limit checkIfAllowed enforces.
            db.insertData("Mine" + i + "*", "http://" + link, "defaultimg", "-16777216", "-1", "Y", "N", 0, 0, "Shop", "Y");
        }
        shadowOf(home.get()).clickMenuItem(R.id.action_add);
        assertEquals("You can add at most 5 applications", ShadowToast.getTextOfLatestToast());
        // No intent was started, so the add screen never opens.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void editListsTheAddedAppsAndSavesANewLink() throws Exception {
        new DBHelper(home.get()).insertData("Mine*", "http://old.example", "defaultimg", "-16777216", "-1", "Y", "N",
                0, 0, "Shop", "Y");
        shadowOf(home.get()).clickMenuItem(R.id.action_edit);
        TestSupport.waitFor(() -> home.get().findViewById(R.id.editapplist) != null);
        ListView list = (ListView) home.get().findViewById(R.id.editapplist);
        // The list shows two rows, the inserted app at position 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Mine*", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.appNames))
                .getText().toString());
        // Clicking position 1 starts EditAppActivity for that app.
        list.performItemClick(null, 1, 1);

        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        EditAppActivity edit = Robolectric.buildActivity(EditAppActivity.class, opened).setup().get();
        assertEquals("Mine*", ((TextView) edit.findViewById(R.id.appname)).getText().toString());
        Spinner category = (Spinner) edit.findViewById(R.id.appcat);
        assertEquals("Shop", category.getSelectedItem());
        category.setSelection(TestSupport.indexOf(category, "Food"));
        ((EditText) edit.findViewById(R.id.appurl)).setText(link + "new");
        edit.findViewById(R.id.updateapp).performClick();
        TestSupport.waitFor(edit::isFinishing);

        Cursor row = row("Mine*");
        assertEquals("http://" + link + "new", row.getString(2));
        assertEquals("Food", row.getString(11));

        // Back closes the list only; with no list open it closes the home screen.
        home.get().onBackPressed();
        assertNull(home.get().findViewById(R.id.editapplist));
        // Popping the list restores the app label, Connection, as the toolbar title.
        assertEquals("Connection", ((Toolbar) home.get().findViewById(R.id.toolbar)).getTitle().toString());
        assertFalse(home.get().isFinishing());
        home.get().onBackPressed();
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void theFormLeftWhileItsLinkIsCheckedStillStoresTheApp() throws Exception {
        // The latch holds the server's reply until the form is removed, so the check completes
        // with no fragment attached.
        final CountDownLatch answer = new CountDownLatch(1);
        HttpServer slow = TestSupport.server(exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        try {
            AddApplicationFragment form = new AddApplicationFragment();
            home.get().getFragmentManager().beginTransaction().replace(R.id.container, form).commitNow();
            ((EditText) form.getView().findViewById(R.id.appname)).setText("later");
            ((EditText) form.getView().findViewById(R.id.appurl)).setText("127.0.0.1:" + slow.getAddress().getPort() + "/");
            form.getView().findViewById(R.id.fab).performClick();
            // commitNow removes the form at once, before the reply is released.
            home.get().getFragmentManager().beginTransaction().remove(form).commitNow();
            answer.countDown();
            TestSupport.waitFor(() -> "Application Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
            // The row is still written once the reply comes.
            assertEquals("http://127.0.0.1:" + slow.getAddress().getPort() + "/", row("Later*").getString(2));
        } finally {
            slow.stop(0);
        }
    }
}

/*
 * Opens the Favorite tile from the home grid, picks favourites on the add screen or stores them
 * with DBHelper.updateFav, then checks FavActivity's tabs, their WebView pages and the back key.
 * Each screen is built by hand from the intent its caller started. Every favourite named here is
 * one of the default apps stored on first launch.
 */
package com.jalnotia.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private final ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();

    private FavActivity openFavourites() {
        TestSupport.tap((GridView) home.get().findViewById(R.id.gridView), "Favorite");
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        return Robolectric.buildActivity(FavActivity.class, opened).setup().get();
    }

    private AddFavActivity openAddFavourites(FavActivity favourites) {
        favourites.findViewById(R.id.addfav).performClick();
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        return Robolectric.buildActivity(AddFavActivity.class, opened).setup().get();
    }

    /**
     * Sends a back key press to FavActivity and reports whether that closed it.
     */
    private static boolean back(FavActivity favourites) {
        favourites.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return favourites.isFinishing();
    }

    @Test
    public void twoChosenFavouritesShowAsTwoTabsOfTheirPages() {
        FavActivity none = openFavourites();
        // With no favourites the prompt icon shows and the tab container is hidden.
        assertEquals(View.VISIBLE, none.findViewById(R.id.clickIcon).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.container).getVisibility());

        AddFavActivity add = openAddFavourites(none);
        // check ticks the named grid items; both are default apps.
        TestSupport.check((GridView) add.findViewById(R.id.gridViewAddFav), true, "Zomato", "Paytm");
        add.findViewById(R.id.fab).performClick();
        assertEquals("Favourites Updated Successfully", ShadowToast.getTextOfLatestToast());
        Intent opened = shadowOf(add).getNextStartedActivity();
        // Saving starts FavActivity anew, built here from that intent to see the new tabs.
        FavActivity favourites = Robolectric.buildActivity(FavActivity.class, opened).setup().get();

        TabLayout tabs = (TabLayout) favourites.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Zomato", tabs.getTabAt(0).getText().toString());
        assertEquals("Paytm", tabs.getTabAt(1).getText().toString());
        assertEquals(View.GONE, favourites.findViewById(R.id.clickIcon).getVisibility());
        // The fragments come in tab order, and each page's view is the WebView FragmentOne builds.
        List<Fragment> pages = favourites.getSupportFragmentManager().getFragments();
        assertEquals("https://www.zomato.com", shadowOf((WebView) pages.get(0).getView()).getLastLoadedUrl());
        assertEquals("https://paytm.com", shadowOf((WebView) pages.get(1).getView()).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInThePageBeforeItCloses() {
        DBHelper db = new DBHelper(home.get());
        // Stores Gaana as a favourite without the add screen.
        db.updateFav("Gaana", "Y");
        FavActivity favourites = openFavourites();
        WebView page = (WebView) favourites.getSupportFragmentManager().getFragments().get(0).getView();
        // Two entries give the page a history to go back through.
        shadowOf(page).pushEntryToHistory("https://gaana.com");
        shadowOf(page).pushEntryToHistory("https://gaana.com/song");

        // The first back goes back once in the page and leaves the screen open.
        assertFalse(back(favourites));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        // The second finds no history left and closes the screen.
        assertTrue(back(favourites));
    }

    @Test
    public void sixStoredFavouritesShowAsTheFirstFiveTabs() {
        DBHelper db = new DBHelper(home.get());
        for (String name : new String[] {"Amazon", "Zomato", "IRCTC", "Facebook", "Cricbuzz", "Paytm"}) {
            db.updateFav(name, "Y");
        }
        // Only the first five stored favourites become tabs.
        assertEquals(5, ((TabLayout) openFavourites().findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void sixTickedAreRefusedAndNothingIsWritten() {
        AddFavActivity add = openAddFavourites(openFavourites());
        TestSupport.check((GridView) add.findViewById(R.id.gridViewAddFav), true, "Amazon", "Zomato", "IRCTC", "Facebook",
                "Cricbuzz", "Paytm");
        // Six ticks are one over the limit of five.
        add.findViewById(R.id.fab).performClick();
        assertEquals("You can Add Maximum 5", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // No favourite was stored.
        assertEquals(0, new DBHelper(home.get()).getFavAppData().getCount());
    }
}

/*
 * Walks the home grid's Categorized Apps tile to the Shop category and its add screen, then checks
 * which ticked apps become tabs. The category is made of the default Amazon plus rows written
 * straight through DBHelper; openShopFavourites checks each screen on the way and returns the add
 * screen started for Shop.
 */
package com.jalnotia.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    private final ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    /**
     * Shares the home screen's context, so rows written here are the ones the screens read.
     */
    private final DBHelper db = new DBHelper(home.get());

    private void addShop(String name) {
        // Built like a default app: lower-cased link and icon, the name as label, both flags "Y",
        // category Shop.
        db.insertData(name, "https://" + name.toLowerCase() + ".example", name.toLowerCase(), name, null, "Y", "Y", 0, 0,
                "Shop", "Y");
    }

    private AddFavCatActivity openShopFavourites() {
        TestSupport.tap((GridView) home.get().findViewById(R.id.gridView), "Categorized Apps");
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class, opened).setup().get();
        GridView grid = (GridView) categories.findViewById(R.id.gridViewCat);
        // Ten category tiles, in this order.
        assertEquals(Arrays.asList("Shop", "Food", "Travel", "Social", "Sports", "Entertainment", "Recharge",
                "Music-Audio", "Media-Video", "Weather"), TestSupport.tiles(grid));

        TestSupport.tap(grid, "Shop");
        opened = shadowOf(categories).getNextStartedActivity();
        // The tapped tile's name travels on as the category extra.
        assertEquals("Shop", opened.getStringExtra("category"));
        SpecificCategoryActivity shop = Robolectric.buildActivity(SpecificCategoryActivity.class, opened).setup().get();
        assertEquals("Shop", shop.getSupportActionBar().getTitle());
        // addfav starts the intent from getAddFavIntent, which carries the same category.
        shop.findViewById(R.id.addfav).performClick();
        opened = shadowOf(shop).getNextStartedActivity();
        return Robolectric.buildActivity(AddFavCatActivity.class, opened).setup().get();
    }

    @Test
    public void aCategorysTwoChosenAppsShowAsItsTabs() {
        addShop("Myntra");
        db.insertData("Weatherly", "https://weatherly.example", "weatherly", "Weatherly", null, "Y", "Y", 0, 0,
                "Weather", "Y");
        AddFavCatActivity add = openShopFavourites();
        // Amazon comes from the defaults and Myntra from addShop.
        TestSupport.check((GridView) add.findViewById(R.id.gridViewAddFav), true, "Amazon", "Myntra");
        add.findViewById(R.id.fab).performClick();

        Intent opened = shadowOf(add).getNextStartedActivity();
        SpecificCategoryActivity shop = Robolectric.buildActivity(SpecificCategoryActivity.class, opened).setup().get();
        TabLayout tabs = (TabLayout) shop.findViewById(R.id.tabs);
        // Exactly the two ticked apps become tabs, Amazon first.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Amazon", tabs.getTabAt(0).getText().toString());
        assertEquals("Myntra", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void sixTickedAreRefusedAndNothingIsWritten() {
        // These five plus the default Amazon make six Shop apps.
        for (String name : new String[] { "Myntra", "Ajio", "Nykaa", "Meesho", "Snapdeal" }) {
            addShop(name);
        }
        db.insertData("Weatherly", "https://weatherly.example", "weatherly", "Weatherly", null, "Y", "Y", 0, 0,
                "Weather", "Y");
        AddFavCatActivity add = openShopFavourites();
        TestSupport.check((GridView) add.findViewById(R.id.gridViewAddFav), true, "Amazon", "Myntra", "Ajio", "Nykaa",
                "Meesho", "Snapdeal");
        add.findViewById(R.id.fab).performClick();
        // Six ticks exceed five, so a toast is shown and the screen stays open.
        assertEquals("You can Add Maximum 5", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // No Shop favourite was stored.
        assertEquals(0, db.getFavCateAppData("Shop").getCount());
    }
}

/*
 * Sets the offers address before anything starts, builds whichever activity the manifest names as
 * launcher, and prints one line per home grid tile.
 */
package com.jalnotia.connection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnotia.connection.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import stubs.OffersApiStub;

/**
 * The start, not a test (surefire's default run leaves it out): mvn test -Dtest=AppStart opens the
 * launcher activity under Robolectric, with the offers API stand-in of stubs/ behind the Offers
 * tile, and prints the home grid.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        OffersApiStub stub = new OffersApiStub(0, AppConstants.fkAffId, AppConstants.key, Paths.get("stubs/offers.txt"));
        System.setProperty("offers.api.url", stub.url());
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved from the manifest, so the class started is not fixed in
        // this code.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + launch.getComponent().getShortClassName() + ": " + home.getTitle());
        GridView grid = (GridView) home.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            // The badge is printed only when visible, showing the tile's count of uses today.
            TextView badge = (TextView) tile.findViewById(R.id.hotlist_hot);
            System.out.println("  [" + ((TextView) tile.findViewById(R.id.textView1)).getText() + "]"
                    + (badge.getVisibility() == View.VISIBLE ? " used today: " + badge.getText() : ""));
        }
        stub.stop();
    }
}

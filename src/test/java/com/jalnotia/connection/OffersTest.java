/*
 * Opens the offers screen from the home grid against a local offers server and checks its list:
 * only live offers, the text built for each, a view intent on tap, the API message on a wrong
 * token, and an offer whose end time is zero. The server address goes through the offers.api.url
 * system property, set before the tap and cleared after every test so none inherits it.
 */
package com.jalnotia.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.jalnotia.connection.utils.AppConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import stubs.OffersApiStub;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    private final ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    /**
     * Kept in a field so stopStub can shut it down; it stays null in the test that starts its own
     * server.
     */
    private OffersApiStub stub;

    private OffersActivity openOffers(String token) throws Exception {
        // Port 0 takes a free port; the server answers 200 only when the id and token match, else
        // 401, and builds its offers from the data file, marking each whose end has passed as
        // expired.
        stub = new OffersApiStub(0, AppConstants.fkAffId, token, Paths.get("stubs/offers.txt"));
        return openOffersAt(stub.url());
    }

    private OffersActivity openOffersAt(String url) throws Exception {
        System.setProperty("offers.api.url", url);
        TestSupport.tap((GridView) home.get().findViewById(R.id.gridView), "Offers(India)");
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        final OffersActivity offers = Robolectric.buildActivity(OffersActivity.class, opened).setup().get();
        // The list gets its adapter only once the background fetch is done, so the main looper is
        // run until it is set.
        TestSupport.waitFor(() -> ((ListView) offers.findViewById(R.id.offersList)).getAdapter() != null);
        return offers;
    }

    @After
    public void stopStub() {
        if (stub != null) {
            stub.stop();
        }
        System.clearProperty("offers.api.url");
    }

    @Test
    public void listsTheLiveOffersOnly() throws Exception {
        OffersActivity offers = openOffers(AppConstants.key);
        ListView list = (ListView) offers.findViewById(R.id.offersList);
        // Two served offers are live; each item is the title, the description, then the category
        // with its end date, one per line.
        assertEquals(2, list.getAdapter().getCount());
        String first = (String) list.getAdapter().getItem(0);
        assertTrue(first, first.startsWith("Winter Sale on Shoes\nUp to 60% off on sports shoes\nFootwear - ends 31-Dec-99"));
        assertTrue(((String) list.getAdapter().getItem(1)).startsWith("Mobiles Week"));
        // Position 1 is the second offer; tapping it must start a view intent for that offer's
        // link.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(offers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/offers/mobiles", opened.getDataString());
    }

    @Test
    public void aWrongTokenShowsTheApiMessage() throws Exception {
        ListView list = (ListView) openOffers("another-token").findViewById(R.id.offersList);
        assertEquals("API Token or Affiliate Tracking ID invalid.", ShadowToast.getTextOfLatestToast());
        // After the 401 the adapter is still set, only empty, which is what lets openOffers
        // return.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aLiveOfferWithAZeroEndTimeIsListedWithNoEndDate() throws Exception {
        HttpServer server = TestSupport.server(exchange -> {
            byte[] body = ("{\"allOffersList\":[{\"title\":\"Book Fair\",\"description\":\"Books at 40% off\",\"category\":\"Books\","
                    + "\"url\":\"https://example.com/offers/books\",\"imageUrls\":[{\"url\":\"https://example.com/img/books.png\"}],"
                    + "\"endTime\":0,\"availability\":\"LIVE\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            ListView list = (ListView) openOffersAt("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .findViewById(R.id.offersList);
            assertEquals(1, list.getAdapter().getCount());
            // With an end time of zero the category line carries no end-date suffix.
            assertEquals("Book Fair\nBooks at 40% off\nBooks", list.getAdapter().getItem(0));
        } finally {
            server.stop(0);
        }
    }
}

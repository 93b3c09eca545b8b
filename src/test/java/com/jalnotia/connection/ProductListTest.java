/*
 * Checks that getProductList sends the affiliate id and token given to its constructor, follows
 * each nextUrl until a page has none, and returns an empty list for a category missing from the
 * product directory. A local server answers both pages and refuses requests without the right
 * headers.
 */
package com.jalnotia.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnotia.connection.flipkart.JSONDataParserOfferAPI;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** JSONDataParserOfferAPI.getProductList, against a local server of two product pages. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    /**
     * Builds a JSON array of minimal products, one per id, using the id as both product id and
     * title; a comma goes before every entry but the first, so P1, P2 gives two objects.
     */
    private static String products(String... ids) {
        StringBuilder list = new StringBuilder();
        for (String id : ids) {
            list.append(list.length() == 0 ? "" : ",").append("{\"productBaseInfo\":{\"productIdentifier\":{\"productId\":\"")
                    .append(id).append("\"},\"productAttributes\":{\"title\":\"").append(id)
                    .append("\",\"maximumRetailPrice\":{\"amount\":10},\"sellingPrice\":{\"amount\":8},")
                    .append("\"productUrl\":\"https://example.com/").append(id).append("\",\"inStock\":true}}}");
        }
        return "[" + list + "]";
    }

    @Test
    public void followsNextUrlThroughEveryPage() throws Exception {
        HttpServer server = TestSupport.server(exchange -> {
            String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
            // Unless both headers match, the reply is 401 with no body, signalled by length -1.
            boolean signed = "aff".equals(exchange.getRequestHeaders().getFirst("Fk-Affiliate-Id"))
                    && "tok".equals(exchange.getRequestHeaders().getFirst("Fk-Affiliate-Token"));
            // Only /page1 carries a nextUrl, built from the server's own port; /page2 has none,
            // which must end the paging.
            String body = exchange.getRequestURI().getPath().equals("/page1")
                    ? "{\"productInfoList\":" + products("P1", "P2") + ",\"nextUrl\":\"" + base + "/page2\"}"
                    : "{\"productInfoList\":" + products("P3") + "}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(signed ? 200 : 401, signed ? bytes.length : -1);
            if (signed) {
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        try {
            JSONDataParserOfferAPI parser = new JSONDataParserOfferAPI("aff", "tok");
            parser.getProductDirectory().put("shoes", "http://127.0.0.1:" + server.getAddress().getPort() + "/page1");
            // 3 is P1 and P2 from the first page plus P3 from the second, so both pages were
            // fetched with the headers.
            assertEquals(3, parser.getProductList("shoes").size());
            assertTrue(parser.getProductList("watches").isEmpty());
        } finally {
            server.stop(0);
        }
    }
}

package com.jalnotia.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnotia.connection.flipkart.JSONDataParserOfferAPI;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** JSONDataParserOfferAPI.getProductList, against a local server of two product pages. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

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
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            boolean signed = "aff".equals(exchange.getRequestHeaders().getFirst("Fk-Affiliate-Id"))
                    && "tok".equals(exchange.getRequestHeaders().getFirst("Fk-Affiliate-Token"));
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
        server.start();
        try {
            JSONDataParserOfferAPI parser = new JSONDataParserOfferAPI("aff", "tok");
            parser.getProductDirectory().put("shoes", base + "/page1");
            assertEquals(3, parser.getProductList("shoes").size());
            assertTrue(parser.getProductList("watches").isEmpty());
        } finally {
            server.stop(0);
        }
    }
}

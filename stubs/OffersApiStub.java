/*
 * Stand-in for the affiliate offers API, which is outside code on the internet and can't be reached
 * here. It serves GET /affiliate/offers/v1/all/json on 127.0.0.1 in the shape that
 * JSONDataParserOfferAPI reads, after checking the Fk-Affiliate-Id and Fk-Affiliate-Token headers
 * against the pair it was started with (401 when they differ). The offers come from a data file,
 * one a line: title|description|category|link|image link|end date (yyyy-MM-dd); each is LIVE until
 * noon UTC of its end date and EXPIRED after it.
 *
 * Start: java stubs/OffersApiStub.java [port] [affiliate id] [token] [data file]
 * (defaults: 8089, the pair in AppConstants, stubs/offers.txt), then point the app at it with
 * -Doffers.api.url=http://127.0.0.1:8089/affiliate/offers/v1/all/json
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;

public class OffersApiStub {

    public static final String PATH = "/affiliate/offers/v1/all/json";

    private final HttpServer server;

    /** Starts serving at once; port 0 takes a free port. */
    public OffersApiStub(int port, final String affiliateId, final String token, final Path offers)
            throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                String body;
                if (!affiliateId.equals(exchange.getRequestHeaders().getFirst("Fk-Affiliate-Id"))
                        || !token.equals(exchange.getRequestHeaders().getFirst("Fk-Affiliate-Token"))) {
                    status = 401;
                    body = "{\"error\":\"unauthorized\"}";
                } else {
                    body = offersJson(offers);
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    static String offersJson(Path offers) throws IOException {
        StringBuilder json = new StringBuilder("{\"allOffersList\":[");
        long now = System.currentTimeMillis();
        for (String line : Files.readAllLines(offers, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split("\\|");
            long endTime = LocalDate.parse(f[5].trim()).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
            if (json.charAt(json.length() - 1) != '[') {
                json.append(',');
            }
            json.append("{\"title\":").append(quote(f[0]))
                    .append(",\"description\":").append(quote(f[1]))
                    .append(",\"category\":").append(quote(f[2]))
                    .append(",\"url\":").append(quote(f[3]))
                    .append(",\"imageUrls\":[{\"url\":").append(quote(f[4])).append("}]")
                    .append(",\"endTime\":").append(endTime)
                    .append(",\"availability\":\"").append(endTime > now ? "LIVE" : "EXPIRED").append("\"}");
        }
        return json.append("]}").toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        OffersApiStub stub = new OffersApiStub(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                args.length > 1 ? args[1] : "YOUR_AFFILIATE_ID",
                args.length > 2 ? args[2] : "YOUR_AFFILIATE_TOKEN",
                Paths.get(args.length > 3 ? args[3] : "stubs/offers.txt"));
        System.out.println("Offers API stand-in at " + stub.url());
    }
}

package com.jalnotia.connection.flipkart;

import com.jalnotia.connection.OffersModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply credentials and parsing; queryService performs the authenticated HTTP GET they
 * all share.
 */
public abstract class DataParser {
    abstract String getAffiliateId();

    abstract String getAffiliateToken();

    abstract List<ProductInfo> getProductList(String productCategory) throws AffiliateAPIException;

    public abstract List<OffersModel> initializeProductDirectory() throws AffiliateAPIException;

    abstract Map<String, String> getProductDirectory();

    // Query a given service URL.
    public String queryService(String serviceUrl) throws AffiliateAPIException {

        // Stays empty when the URL is malformed, so callers get "" rather than an exception. An I/O
        // error is thrown as an AffiliateAPIException.
        String response = "";

        try {
            URL url = new URL(serviceUrl);
            HttpURLConnection request = (HttpURLConnection) url.openConnection();
            request.setRequestMethod("GET");

            // set the required HTTP headers for API authentication
            request.setRequestProperty("Fk-Affiliate-Token", getAffiliateToken());
            request.setRequestProperty("Fk-Affiliate-Id", getAffiliateId());

            // Set HTTP Timeout to 3 seconds
            request.setConnectTimeout(3000);
            // Each timeout is 3000 ms. Both must be set before getResponseCode, which opens the
            // connection.
            request.setReadTimeout(3000);

            // check the HTTP Response code and throw an exception appropriately.
            int httpResponseCode = request.getResponseCode();
            // Any status other than 200 throws, with 401, 403 and 410 given their own messages.
            if (httpResponseCode != HttpURLConnection.HTTP_OK) {

                switch (httpResponseCode) {
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        throw new AffiliateAPIException("API Token or Affiliate Tracking ID invalid.");

                    case HttpURLConnection.HTTP_FORBIDDEN:
                        throw new AffiliateAPIException("Tampered URL - The URL contents are modified from the originally returned value");

                    case HttpURLConnection.HTTP_GONE:
                        throw new AffiliateAPIException("URL expired");

                    default:
                        throw new AffiliateAPIException("Connection error with the Affiliate API service: HTTP/" + httpResponseCode);
                }

            }

            // read and return the HTTP response entity.
            BufferedReader in = new BufferedReader(new InputStreamReader(request.getInputStream()));
            String line;
            StringBuffer s = new StringBuffer();
            while ((line = in.readLine()) != null) {
                // readLine strips line terminators, so a multi-line body is joined without
                // separators.
                s.append(line);
            }
            in.close();

            response = s.toString();

        } catch (MalformedURLException e) {

            e.printStackTrace();

        } catch (IOException e) {
            throw new AffiliateAPIException("Connection error with the Affiliate API service: " + e.getMessage());
        }

        return response;
    }
}

package com.jalnotia.connection.flipkart;

import com.jalnotia.connection.OffersModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the offers feed and the paged product listings as JSON, sending the affiliate credentials
 * with each request.
 */
public class JSONDataParserOfferAPI extends DataParser {
    private String affiliateId;
    private String affiliateToken;
    private String affiliateBaseUrl;

    // Maps a key to the first URL queried for its product list.
    private Map<String, String> productDirectory;

    public JSONDataParserOfferAPI(String affiliateId, String affiliateToken) {

        this.affiliateId = affiliateId;
        this.affiliateToken = affiliateToken;

        // For json response append "/json" to the offers url. The system property
        // offers.api.url points the parser at another address, such as a local stand-in.
        this.affiliateBaseUrl = System.getProperty("offers.api.url",
                "https://affiliate-api.flipkart.net/affiliate/offers/v1/all/json");
        // Starts empty; getProductList looks up its first URL here.
        this.productDirectory = new HashMap<String, String>();

    }

    @Override
    public List<OffersModel> initializeProductDirectory() throws AffiliateAPIException {
        List<OffersModel> resultList = new ArrayList<OffersModel>();
        JSONObject jsonResult;
        try {
            // An empty response from queryService fails to parse with a JSONException, so the call
            // then returns an empty list.
            jsonResult = new JSONObject(queryService(affiliateBaseUrl));
            JSONArray dirJSONArr = jsonResult.getJSONArray("allOffersList");

            for (int i = 0; i < dirJSONArr.length(); i++) {

                JSONObject innerElement = (JSONObject) dirJSONArr.get(i);
                // JSONObject.get throws JSONException for a missing key, so any missing field ends
                // the loop and returns the offers gathered so far.
                if (innerElement.get("availability") != null && innerElement.get("availability").equals("LIVE")) {
                    OffersModel offersModel = new OffersModel();

                    long endDateMilli = innerElement.getLong("endTime");
                    // An endTime of zero or less leaves the end date unset.
                    if (endDateMilli > 0) {
                        offersModel.setEndDate(getDate(endDateMilli, "dd-MMM-yy"));
                    }
                    if (innerElement.get("category") != null) {
                        // Categories that are not strings, such as nested objects or arrays, are
                        // skipped.
                        if (innerElement.get("category") instanceof String) {
                            offersModel.setCategory((String) innerElement.get("category"));
                        }
                    }
                    offersModel.setOfferLink((String) innerElement.get("url"));
                    offersModel.setTitle((String) innerElement.get("title"));

                    if (innerElement.get("description") != null) {
                        if (innerElement.get("description") instanceof String) {
                            offersModel.setDescription((String) innerElement.get("description"));
                        }
                    }
                    // Uses only the first image; an empty imageUrls array throws and ends parsing.
                    offersModel.setImageLink((String) ((JSONArray) innerElement.get("imageUrls")).getJSONObject(0).get("url"));


                    resultList.add(offersModel);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * Formats in the device's default time zone and locale, so "MMM" yields a localized month
     * abbreviation.
     */
    public String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    @Override
    public String getAffiliateId() {
        return affiliateId;
    }

    @Override
    public String getAffiliateToken() {
        return affiliateToken;
    }

    @Override
    public Map<String, String> getProductDirectory() {
        return productDirectory;
    }

    // getProductList parses the Product Listing for the given
    // productId
    //
    // It also follows the "nextUrl" paging links to get the next set of
    // products.
    @Override
    public List<ProductInfo> getProductList(String productId)
            throws AffiliateAPIException {
        List<ProductInfo> resultList = new ArrayList<ProductInfo>();
        String productResponse;
        JSONObject reader;
        String getProductFeedUrl = "";

        try {

            // We use the product address as the first URL for querying
            // the product list.
            getProductFeedUrl = getProductDirectory().get(productId);

            // As long as we have a not-null next URL we query the service
            // again and again...
            while (getProductFeedUrl != null && !getProductFeedUrl.isEmpty()) {

                // An AffiliateAPIException here propagates, and pages already parsed are lost.
                productResponse = queryService(getProductFeedUrl);

                reader = new JSONObject(productResponse);
                JSONArray productJSONArr = reader
                        .getJSONArray("productInfoList");

                // parse through the retrieved response (product list) and put
                // data into the result list.
                for (int i = 0; i < productJSONArr.length(); i++) {

                    ProductInfo product = new ProductInfo();
                    JSONObject attr = productJSONArr.getJSONObject(i)
                            .getJSONObject("productBaseInfo");

                    product.setId(attr.getJSONObject("productIdentifier")
                            .getString("productId"));
                    JSONObject productAttr = attr
                            .getJSONObject("productAttributes");

                    product.setTitle(productAttr.getString("title"));
                    // Description falls back to "" when absent; every other field is required, and
                    // a missing one ends paging with a partial list.
                    product.setDescription(productAttr.optString(
                            "productDescription", ""));
                    product.setMrp(productAttr.getJSONObject(
                            "maximumRetailPrice").getDouble("amount"));
                    product.setSellingPrice(productAttr.getJSONObject(
                            "sellingPrice").getDouble("amount"));
                    product.setProductUrl(productAttr.getString("productUrl"));

                    product.setInStock((productAttr.getBoolean("inStock")));

                    resultList.add(product);
                }

                // update next product list URL
                getProductFeedUrl = reader.optString("nextUrl", "");
                // stop paging once more than 500 products were collected
                if (getProductFeedUrl != null && !getProductFeedUrl.isEmpty() && resultList.size() > 500) {
                    // The limit is checked only after a whole page, so the result can exceed 500:
                    // with 100 products per page, paging stops at 600.
                    getProductFeedUrl = "";
                }

            }
        } catch (JSONException e) {
            // return what was parsed so far
            return resultList;
        }
        return resultList;
    }
}

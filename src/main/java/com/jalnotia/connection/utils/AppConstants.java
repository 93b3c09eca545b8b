/*
 * Shared string constants: preference file and flag keys, section titles, and the affiliate id,
 * token and code values.
 */
package com.jalnotia.connection.utils;

public class AppConstants {

    public static final String PREF = "aiocapppref";
    public static final String FLAG = "flag";

    public static final String TRENDING = "Categorized Apps";

    public static final String fkAffId = "YOUR_AFFILIATE_ID";
    public static final String key = "YOUR_AFFILIATE_TOKEN";
    public static final String code = "YOUR_CODE";

    public static final String offers = "Offers(India)";
}

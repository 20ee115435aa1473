/*
 * Shared static constants: preference keys, a base URL, the rate count, SMS intent parts, language
 * codes and the two mutable ad-network flags.
 */
package com.zenromex.lawbookapp;

public class Constants {
    static public final String KEY_PACKAGE_NAME = "tn";
    static public final String KEY_SHA1 = "pc1";
    static public final String BASE_URL = "https://www.google.com";
    public static final int RATE_COUNT = 3;
    public static final String SMSTO = "smsto:";
    public static final String SMS_body = "sms_body";
    public static final String PERSIAN = "fa";
    public static final String ENGLISH = "en";
    /**
     * These two flags are not final and start as false; FragmentSubCats reads them to pick which
     * interstitial network runs before navigation.
     */
    public static boolean IS_GOOGLE_ADMOB;
    public static boolean IS_GOOGLE_APPBRAIN;
    public static final String CONTENT_RATING_KEY = "max_ad_content_rating";
    public static final String PREFERENCE_MANAGER = "preference_manager";

}

/*
 * Shared constants: string key names, twelve main-page indexes and two request codes.
 */
package com.melbeLio.utils;

public class Constants {
    public static final String KEY_INDEX = "INDEX";
    public static final String KEY_URL = "URL";

    /**
     * Indexes run from 0 to 11 without gaps, the same count as the twelve entries built in
     * MainPageUtil.
     */
    public static final int INDEX_EXCUSE_SERVICES = 0;
    public static final int INDEX_THREE_PROMOTION = 1;
    public static final int INDEX_ECOUPON = 2;
    public static final int INDEX_PREPAID_SERVICE = 3;
    public static final int INDEX_ROAMING_IDD = 4;
    public static final int INDEX_CALL_FORWARD = 5;
    public static final int INDEX_BILL = 6;
    public static final int INDEX_PAYMENT_METHOD = 7;
    public static final int INDEX_ICHAT = 8;
    public static final int INDEX_PROFILE = 9;
    public static final int INDEX_SHOP_CONTACT_US = 10;
    public static final int INDEX_SETTING = 11;

    /**
     * The two values are distinct, so a returned request code tells the two requests apart.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1001;
    public static final int MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 1002;

    /**
     * Each key's value is the constant's own name.
     */
    public static final String KEY_IS_CALL_WAITING_SERVICE_ON = "IS_CALL_WAITING_SERVICE_ON";
    public static final String KEY_IS_ROAMING_SERVICE_ON = "IS_ROAMING_SERVICE_ON";
    public static final String KEY_IS_DATA_ROAMING_DAILY_PASS_ON = "IS_DATA_ROAMING_DAILY_PASS_ON";
    public static final String KEY_IS_DATA_ROAMING_SERVICE_ON = "IS_DATA_ROAMING_SERVICE_ON";
}

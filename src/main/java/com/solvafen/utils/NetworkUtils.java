/*
 * Reports the device's connection state through ConnectivityManager and reads the default WebView
 * user agent string.
 */
package com.solvafen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.WebView;

public class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    /**
     * Check if is 3G and without roaming
     */
    public static boolean is3GWithoutRoaming(Context context) {
        boolean is3g = false;

        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                boolean isRoaming = connectivity.getActiveNetworkInfo()
                        .isRoaming();
                // The mobile network's own state is checked, not the type of the active network,
                // so a mobile link that is still CONNECTING counts too. On a device with no mobile
                // network getNetworkInfo can return null; the resulting NullPointerException is
                // logged and the result is false.
                NetworkInfo.State mobile = connectivity.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE).getState();
                boolean isOnMobile = (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING);

                if (isOnMobile) {
                    if (!isRoaming) {
                        is3g = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, ExceptionToString.convert(e));
        }

        return is3g;
    }

    /**
     * Check if connected by Wifi
     */
    public static boolean isWifi(Context context) {
        // This method has no exception handling, so failures reach the caller; a CONNECTING state
        // also counts as Wi-Fi.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState();

        return (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING);
    }

    public static String getUserAgent(Context context) {
        // A throwaway WebView is created only to read its default user agent, then destroyed;
        // Android requires WebView creation on the UI thread.
        WebView webView = new WebView(context);
        String strUserAgent = webView.getSettings().getUserAgentString();
        webView.destroy();
        return strUserAgent;
    }
}

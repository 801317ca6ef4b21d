/*
 * Reports whether the device has a connected network by asking the system ConnectivityManager for
 * its active network info.
 */
package com.rallalio.mylibrary.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    /**
     * True when the device has an active network that is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean currentNetConn(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline rather than throwing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

/*
 * Maps the active connection to an integer code. It returns 0 when there is no connection or a
 * mobile network gives no extra info. It returns 2 for Wi-Fi, any other non-mobile type, and
 * mobile extra info that matches none of the four names below. It returns 4 to 7 when the mobile
 * extra info matches one of those four names.
 */
package com.allerex.screenlock.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkType {
    public final static int CMWAP = 4;
    public final static int UNIWAP = 5;
    public final static int CTWAP = 6;
    public final static int WAP3G = 7;

    public static int getNetworkType(Context context) {
        int networkType = 0;

        ConnectivityManager cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;

        // A null ConnectivityManager makes this call throw; the throw is caught, info stays null,
        // and the method reports 0.
        try {
            info = cManager.getActiveNetworkInfo();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (info == null) {
            networkType = 0;

        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = 2;

        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) { // 3
            // G
            // and
            // 2G
            String netInfo = info.getExtraInfo();

            if (netInfo == null) {
                networkType = 0;

            } else {
                // Lower-casing first makes the match ignore case, so CMWAP in capitals also gives
                // 4.
                netInfo = netInfo.toLowerCase();

                if (netInfo.equals("cmwap"))
                    networkType = CMWAP; // 移动梦网
                else if (netInfo.equals("uniwap"))
                    networkType = UNIWAP; // 联通梦网
                else if (netInfo.equals("ctwap"))
                    networkType = CTWAP; // 电信梦网
                else if (netInfo.equals("3gwap"))
                    networkType = WAP3G;
                else
                    networkType = 2; // 移动和联通和电信的net
            }
        } else {
            networkType = 2;
        }
        return networkType;
    }
}

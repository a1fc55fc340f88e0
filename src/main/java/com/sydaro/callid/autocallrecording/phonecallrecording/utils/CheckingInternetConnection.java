package com.sydaro.callid.autocallrecording.phonecallrecording.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckingInternetConnection {

    /**
     * True while the active network is connected; false with no network at all.
     */
    public static boolean isIntenetOn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

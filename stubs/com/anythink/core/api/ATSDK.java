// Stand-in for the ad SDK's entry point: no ad network is reached. init marks the SDK started for its
// application; the calls are logged, tag "ATSDK". loadError says why an ad load fails now, or null.
package com.anythink.core.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ATSDK {

    private static volatile Context started;

    public static void init(Context context, String appId, String appKey) {
        started = context;
        Log.i("ATSDK", "init " + context.getClass().getSimpleName() + " " + appId + " " + appKey);
    }

    public static void integrationChecking(Context context) {
        Log.i("ATSDK", "integrationChecking");
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i("ATSDK", "setNetworkLogDebug " + debug);
    }

    public static AdError loadError(Context context) {
        if (started != context.getApplicationContext()) {
            return new AdError("2001", "SDK not started");
        }
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return network == null || !network.isConnected() ? new AdError("2002", "no network") : null;
    }
}

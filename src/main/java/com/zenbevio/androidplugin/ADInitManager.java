/*
 * Starts the ad SDK. setActivity must run first; initSDK then turns off direct download for the
 * Toutiao network, runs the integration check and initialises with the application context.
 */
package com.zenbevio.androidplugin;

import android.app.Activity;

import com.anythink.core.api.ATSDK;
import com.anythink.network.toutiao.TTATInitManager;

public class ADInitManager {

    private static Activity _activity;

    public void setActivity(Activity activity) {
        _activity = activity;
    }

    public void initSDK() {
		TTATInitManager.getInstance().setIsOpenDirectDownload(false);
        ATSDK.integrationChecking(_activity);

        ATSDK.init(_activity.getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_KEY");
        ATSDK.setNetworkLogDebug(false);
    }
}

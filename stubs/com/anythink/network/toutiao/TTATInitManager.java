// Stand-in for the ad SDK's Toutiao adapter: one instance that keeps the direct-download flag.
package com.anythink.network.toutiao;

public class TTATInitManager {

    private static final TTATInitManager INSTANCE = new TTATInitManager();
    private volatile boolean openDirectDownload = true;

    public static TTATInitManager getInstance() {
        return INSTANCE;
    }

    public void setIsOpenDirectDownload(boolean open) {
        openDirectDownload = open;
    }

    public boolean isOpenDirectDownload() {
        return openDirectDownload;
    }
}

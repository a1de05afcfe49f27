// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.TTAdSdk): no network, nothing paid
// for or counted; it hands out one plain placeholder ad per load.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Entry point of the ad SDK stand-in. */
public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /** The stand-in keeps no settings; it only hands back the manager. */
    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}

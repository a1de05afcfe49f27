// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.TTAdNative): the loaders the app
// calls; TTAdManager holds the one implementation.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Ad loader; every load reports on the main thread. */
public interface TTAdNative {

    void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener);

    void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener);

    void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs);

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }
}

// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.TTAdManager): makes loaders that
// deliver one placeholder ad per load, posted on the main looper; no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;

/** Ad manager of the stand-in SDK. */
public final class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new AdNative(context);
    }

    /**
     * The placeholder ad: one solid box with the word 广告, sized in dp (0 fills the parent), and a
     * close mark × in its corner when onClose is given.
     */
    static View placeholder(Context context, float widthDp, float heightDp, View.OnClickListener onClose) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(0xFFFFC107);
        box.setLayoutParams(new ViewGroup.LayoutParams(
                widthDp > 0 ? Math.round(widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? Math.round(heightDp * density) : ViewGroup.LayoutParams.MATCH_PARENT));
        TextView word = new TextView(context);
        word.setText("广告");
        word.setTextColor(Color.BLACK);
        box.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setTextColor(Color.BLACK);
            close.setPadding(16, 0, 16, 0);
            close.setOnClickListener(onClose);
            box.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return box;
    }

    /** The one loader: each load posts one ad to the main looper, as the SDK reports later. */
    private static final class AdNative implements TTAdNative {
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());

        AdNative(Context context) {
            this.context = context;
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener);
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener);
        }

        private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
            main.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(
                    new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight))));
        }

        /** Delivered at once, so the timeout never passes. */
        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
            main.post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
        }
    }
}

// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.TTSplashAd): a full-screen
// placeholder box with a countdown of about 3 s; nothing is fetched, paid for or counted.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A splash ad: shown when its view is attached, a tap skips it, the countdown ends it. */
public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private static final long COUNTDOWN_MS = 3000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final View view;
    private AdInteractionListener listener;
    private final Runnable timeOver = () -> {
        if (listener != null) {
            listener.onAdTimeOver();
        }
    };

    TTSplashAd(Context context) {
        view = TTAdManager.placeholder(context, 0, 0, null);
        view.setOnClickListener(v -> {
            main.removeCallbacks(timeOver);
            if (listener != null) {
                listener.onAdSkip();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Posted: the app sets its listener just after adding the view.
                main.post(() -> {
                    if (listener != null) {
                        listener.onAdShow(view, getInteractionType());
                    }
                });
                main.postDelayed(timeOver, COUNTDOWN_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                main.removeCallbacks(timeOver);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** 2 opens a page in the browser; never 4 (download). */
    public int getInteractionType() {
        return 2;
    }

    /** Never called back: the placeholder is not a download ad. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}

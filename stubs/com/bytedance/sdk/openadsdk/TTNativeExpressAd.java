// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.TTNativeExpressAd): an express ad
// whose view is the placeholder box; nothing is fetched, paid for or counted.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.Arrays;
import java.util.List;

/** An express (template) ad, shown as a banner or as an interstitial dialog. */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final View view;
    private final float width;
    private final float height;
    private final List<FilterWord> filterWords =
            Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("内容重复"));
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTDislikeDialogAbstract dislikeDialog;
    private Dialog shownIn;

    TTNativeExpressAd(Context context, float width, float height) {
        this.width = width;
        this.height = height;
        view = TTAdManager.placeholder(context, width, height, v -> onCloseMark());
    }

    /** The close mark: closes the interstitial, else opens the dislike dialog or reports the first reason. */
    private void onCloseMark() {
        if (shownIn != null) {
            shownIn.dismiss();
        } else if (dislikeDialog != null) {
            dislikeDialog.show();
        } else if (dislikeCallback != null) {
            dislikeCallback.onSelected(0, filterWords.get(0).getName());
        }
    }

    /** Takes either listener; an AdInteractionListener also hears onAdDismiss. */
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (listener != null) {
            listener.onRenderSuccess(view, width, height);
        }
    }

    /** Shows the view in a dialog; closing the dialog reports onAdDismiss. */
    public void showInteractionExpressAd(Activity activity) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            shownIn = null;
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        shownIn = dialog;
        dialog.show();
        if (listener != null) {
            listener.onAdShow(view, getInteractionType());
        }
    }

    /** Drops the listeners (no more reports) and closes a dialog still showing. */
    public void destroy() {
        listener = null;
        dislikeCallback = null;
        dislikeDialog = null;
        if (shownIn != null) {
            shownIn.dismiss();
        }
    }

    /** 2 opens a page in the browser; never 4 (download), so no download callbacks come. */
    public int getInteractionType() {
        return 2;
    }

    /** Never called back: the placeholder is not a download ad. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /** One placeholder, nothing to rotate. */
    public void setSlideIntervalTime(int intervalMs) {
    }
}

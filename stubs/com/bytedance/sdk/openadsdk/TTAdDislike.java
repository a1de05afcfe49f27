// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.TTAdDislike): only the callback
// type the app uses.
package com.bytedance.sdk.openadsdk;

/** The SDK's dislike ("not interested") feature. */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}

// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.TTAdConstant): only the constant
// the app uses.
package com.bytedance.sdk.openadsdk;

/** SDK constants. */
public interface TTAdConstant {
    /** Interaction type of an ad that downloads an app. */
    int INTERACTION_TYPE_DOWNLOAD = 4;
}

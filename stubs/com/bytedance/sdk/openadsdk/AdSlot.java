// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.AdSlot): keeps only the express
// size, which sizes the placeholder ad; the other settings are accepted and dropped.
package com.bytedance.sdk.openadsdk;

/** One ad request's settings. */
public final class AdSlot {

    /** Express view size in dp; 0 means "fill the parent". */
    final float expressWidth;
    final float expressHeight;

    private AdSlot(float expressWidth, float expressHeight) {
        this.expressWidth = expressWidth;
        this.expressHeight = expressHeight;
    }

    public static final class Builder {
        private float width;
        private float height;

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(width, height);
        }
    }
}

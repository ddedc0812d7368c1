// Stand-in for the GDT (Tencent) ad SDK's VideoOption: the video settings the app builds; the
// stand-in keeps none of them.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}

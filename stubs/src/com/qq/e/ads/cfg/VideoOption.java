/*
 * Stand-in for the ad SDK, which is not served here. It never serves an ad.
 */
package com.qq.e.ads.cfg;

/**
 * Video settings for an ad. No video is ever played, so the settings are not kept.
 */
public class VideoOption {

    private VideoOption() {
    }

    public static class Builder {

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}

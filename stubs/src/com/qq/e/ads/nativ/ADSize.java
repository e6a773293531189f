/*
 * Stand-in for the ad SDK, which is not served here. It never serves an ad.
 */
package com.qq.e.ads.nativ;

/**
 * The size asked for an ad. Nothing is drawn, so the size is not kept.
 */
public class ADSize {

    public ADSize(int width, int height) {
    }
}

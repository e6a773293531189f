/*
 * Stand-in for the ad SDK, which is not served here. It never serves an ad.
 */
package com.qq.e.comm.util;

/**
 * Handed to onNoAD. Callers only pass it around.
 */
public class AdError {

    public AdError() {
    }
}

/*
 * Stand-in for the ad SDK, which is not served here. It never serves an ad.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Splash ad callbacks. Only onNoAD is ever called.
 */
public interface SplashADListener {
    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);

    void onADDismissed();

    void onNoAD(AdError adError);
}

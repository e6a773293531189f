/*
 * Stand-in for the ad SDK, which is not served here. It never serves an ad.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * A splash ad. Fetching answers onNoAD, posted to the main thread; the container stays untouched.
 */
public class SplashAD {
    private final SplashADListener mListener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        mListener = listener;
    }

    /**
     * Answers later, on the main thread, as a network fetch would; never inside this call.
     */
    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onNoAD(new AdError());
                }
            }
        });
    }
}

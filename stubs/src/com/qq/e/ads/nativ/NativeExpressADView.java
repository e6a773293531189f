/*
 * Stand-in for the ad SDK, which is not served here. It never serves an ad.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

/**
 * An ad view. None is ever made, since no ad is served.
 */
public class NativeExpressADView extends View {

    NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Draws nothing.
     */
    public void render() {
    }

    public void destroy() {
    }
}

/*
 * Stand-in for the app store's update SDK, which is not served here. It never finds an update and
 * does nothing.
 */
package com.qihoo.appstore.common.updatesdk.lib;

import android.content.Context;

/**
 * Checks for a newer version of the app; this stand-in never finds one.
 */
public class UpdateHelper {
    private static final UpdateHelper INSTANCE = new UpdateHelper();

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The colour would tint the update dialog.
     */
    public void init(Context context, int color) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    /**
     * Would check for an update of the package at most once per interval.
     */
    public void autoUpdate(String packageName, boolean isShowUpdateDialog, long intervalMillis) {
    }
}

package cn.dordalin.bx;

import android.app.Application;

import cn.dordalin.bx.utils.AppSettings;
import cn.dordalin.bx.utils.GreenDaoUtils;

/**
 * Gives the settings their Context and opens the database before any screen runs.
 */
public class BxApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.init(this);
        GreenDaoUtils.getInstance().initDao(this);
    }
}

/*
 * Holds one app-wide greenDAO session for the bx.db database. initDao opens a writable database
 * through BxOpenHelper and builds the session, and getDaoSession hands that same session to
 * callers.
 */
package cn.dordalin.bx.utils;

import android.app.Application;

import cn.dordalin.bx.model.DaoMaster;
import cn.dordalin.bx.model.DaoSession;
import cn.dordalin.bx.utils.dao.BxOpenHelper;

import org.greenrobot.greendao.database.Database;

public class GreenDaoUtils {

  public static final String KEY_BX_DB = "bx.db";
  private DaoSession mDaoSession;

  /**
   * The JVM creates the instance only when getInstance first touches this holder, which gives a
   * lazy singleton without any locking.
   */
  private static class GreenDaoUtilsHolder {
    public final static GreenDaoUtils sDaoUtils = new GreenDaoUtils();
  }

  public static GreenDaoUtils getInstance() {
    return GreenDaoUtilsHolder.sDaoUtils;
  }

  private GreenDaoUtils() {

  }

  /**
   * Must run before getDaoSession, which returns null until then; calling it again replaces the
   * session with a new one.
   */
  public void initDao(Application application) {
    DaoMaster.OpenHelper helper = new BxOpenHelper(application, KEY_BX_DB);
    Database db = helper.getWritableDb();
    mDaoSession = new DaoMaster(db).newSession();
  }

  public DaoSession getDaoSession() {
    return mDaoSession;
  }
}

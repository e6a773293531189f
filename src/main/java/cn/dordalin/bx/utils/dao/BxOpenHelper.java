package cn.dordalin.bx.utils.dao;

import android.content.Context;

import cn.dordalin.bx.model.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper for the app database. An upgrade drops every table and recreates it, so all stored
 * data is lost on a schema version change.
 */
public class BxOpenHelper extends DaoMaster.OpenHelper {

    public BxOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}

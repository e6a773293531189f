/*
 * Bundles the schema for greenDAO. The static helpers create or drop each table by delegating to
 * the DAO classes, the constructor registers each DAO class so its column config lands in
 * daoConfigMap, and newSession hands that map to a DaoSession. OpenHelper ties this to Android's
 * database opening, so a new database file gets its tables.
 */
package cn.dordalin.bx.model;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper; raising it makes Android's SQLiteOpenHelper
     * call onUpgrade on databases stored with a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ClassifyItemDao.createTable(db, ifNotExists);
        BxItemDao.createTable(db, ifNotExists);
        TagItemDao.createTable(db, ifNotExists);
        JoinBxTagDao.createTable(db, ifNotExists);
        MenuItemDao.createTable(db, ifNotExists);
        MarkItemDao.createTable(db, ifNotExists);
        CustomPickLocationsDao.createTable(db, ifNotExists);
        IgnoreItemDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ClassifyItemDao.dropTable(db, ifExists);
        BxItemDao.dropTable(db, ifExists);
        TagItemDao.dropTable(db, ifExists);
        JoinBxTagDao.dropTable(db, ifExists);
        MenuItemDao.dropTable(db, ifExists);
        MarkItemDao.dropTable(db, ifExists);
        CustomPickLocationsDao.dropTable(db, ifExists);
        IgnoreItemDao.dropTable(db, ifExists);
    }

    /** Every DAO class must be registered here, DaoSession reads its config from the map. */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ClassifyItemDao.class);
        registerDaoClass(BxItemDao.class);
        registerDaoClass(TagItemDao.class);
        registerDaoClass(JoinBxTagDao.class);
        registerDaoClass(MenuItemDao.class);
        registerDaoClass(MarkItemDao.class);
        registerDaoClass(CustomPickLocationsDao.class);
        registerDaoClass(IgnoreItemDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same id twice in one session
        // returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. Subclasses
     * decide what onUpgrade does.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Called only when the database file is new, so no table exists yet and the plain
            // CREATE TABLE form is used.
            createAllTables(db, false);
        }
    }

}

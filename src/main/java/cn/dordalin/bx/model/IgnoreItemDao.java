/*
 * Maps IgnoreItem to the one-column IGNORE_ITEM table for greenDAO. The entity has no primary key,
 * so the key type is Void and every key method returns null or false. greenDAO therefore cannot
 * look up, update or delete a single IgnoreItem by key, and callers work with the whole table
 * instead.
 */
package cn.dordalin.bx.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class IgnoreItemDao extends AbstractDao<IgnoreItem, Void> {

    public static final String TABLENAME = "IGNORE_ITEM";

    /**
     * Properties of entity IgnoreItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the column's position in the row, used both for binding and for cursor
         * offsets. false means it is not the primary key.
         */
        public final static Property Value = new Property(0, String.class, "value", false, "VALUE");
    }


    public IgnoreItemDao(DaoConfig config) {
        super(config);
    }
    
    public IgnoreItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column is NOT NULL, so storing an IgnoreItem whose value is null fails in the
        // database.
        db.execSQL("CREATE TABLE " + constraint + "\"IGNORE_ITEM\" (" +
                "\"VALUE\" TEXT NOT NULL );"); // 0: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IGNORE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IgnoreItem entity) {
        stmt.clearBindings();
 
        // Binding index 1 is the first SQL parameter and matches property ordinal 0.
        stmt.bindString(1, entity.getValue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IgnoreItem entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getValue());
    }

    /**
     * Returns null because the table has no key column to read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public IgnoreItem readEntity(Cursor cursor, int offset) {
        // Reads the value at offset plus the column's ordinal, so the same code works when the
        // columns sit after other columns in a joined cursor.
        IgnoreItem entity = new IgnoreItem(
            cursor.getString(offset + 0) // value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IgnoreItem entity, int offset) {
        entity.setValue(cursor.getString(offset + 0));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(IgnoreItem entity, long rowId) {
        return null;
    }
    
    @Override
    public Void getKey(IgnoreItem entity) {
        return null;
    }
    
    /**
     * Because this is false, greenDAO's save on an IgnoreItem always inserts a new row instead of
     * updating one.
     */
    @Override
    public boolean hasKey(IgnoreItem entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Converts MarkItem remarks to and from rows of a three-column table for greenDAO's AbstractDao,
 * which calls bindValues when writing, readEntity and readKey when loading, and
 * updateKeyAfterInsert after an insert. Columns, Property positions and SQL parameters all follow
 * the order id, bxId, content, with parameter numbers one higher than positions. Entities get no
 * session, so nothing here loads related cards.
 */
package cn.dordalin.bx.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MARK_ITEM".
*/
public class MarkItemDao extends AbstractDao<MarkItem, Long> {

    public static final String TABLENAME = "MARK_ITEM";

    /**
     * Properties of entity MarkItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A query such as queryBuilder().where(Properties.BxId.eq(5)) finds the remarks of card 5,
         * since the table has no other link to cards.
         */
        public final static Property BxId = new Property(1, Long.class, "bxId", false, "BX_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
    }


    public MarkItemDao(DaoConfig config) {
        super(config);
    }
    
    public MarkItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTENT is TEXT with no NOT NULL or length limit, so empty or null remarks are stored as
        // given.
        db.execSQL("CREATE TABLE " + constraint + "\"MARK_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BX_ID\" INTEGER," + // 1: bxId
                "\"CONTENT\" TEXT);"); // 2: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MARK_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MarkItem entity) {
        // Reset first so that a null content leaves parameter 3 NULL instead of the text bound for
        // a previous remark.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving id unbound on a new remark lets SQLite pick the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long bxId = entity.getBxId();
        if (bxId != null) {
            stmt.bindLong(2, bxId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; keep its parameter numbers in step with the
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MarkItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long bxId = entity.getBxId();
        if (bxId != null) {
            stmt.bindLong(2, bxId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MarkItem readEntity(Cursor cursor, int offset) {
        // Reads columns offset, offset+1 and offset+2; with offset 3 in a wider cursor, content
        // comes from column 5.
        MarkItem entity = new MarkItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // bxId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MarkItem entity, int offset) {
        // Refills an existing instance, so a value changed in memory but not saved is replaced by
        // the stored one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBxId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MarkItem entity, long rowId) {
        // The row id becomes the key, so a remark saved again later counts as stored and is
        // updated rather than inserted twice.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MarkItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MarkItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

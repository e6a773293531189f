/*
 * Persists JoinBxTag rows, each pairing a card id with a tag id, and converts them to and from SQL
 * for greenDAO's AbstractDao. bindValues fills parameters 1 to 3 from id, bxId and tagId.
 * readEntity and readKey read the same order back from cursor columns starting at offset.
 * updateKeyAfterInsert copies the generated row id into the entity. The table holds only the two
 * ids and no tag names.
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
 * DAO for table "JOIN_BX_TAG", the card-to-tag link table.
*/
public class JoinBxTagDao extends AbstractDao<JoinBxTag, Long> {

    public static final String TABLENAME = "JOIN_BX_TAG";

    /**
     * Properties of entity JoinBxTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BxId = new Property(1, Long.class, "bxId", false, "BX_ID");
        /**
         * Position 2 matches cursor column offset+2 and SQL parameter 3.
         */
        public final static Property TagId = new Property(2, Long.class, "tagId", false, "TAG_ID");
    }


    public JoinBxTagDao(DaoConfig config) {
        super(config);
    }
    
    public JoinBxTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No UNIQUE constraint covers BX_ID and TAG_ID together, so linking the same card and tag
        // twice stores two rows; neither column references another table.
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_BX_TAG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BX_ID\" INTEGER," + // 1: bxId
                "\"TAG_ID\" INTEGER);"); // 2: tagId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_BX_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinBxTag entity) {
        // Reset so that a null bxId or tagId leaves NULL in its parameter instead of the value
        // bound for a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, which lets SQLite generate the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long bxId = entity.getBxId();
        if (bxId != null) {
            stmt.bindLong(2, bxId);
        }
 
        Long tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindLong(3, tagId);
        }
    }

    /**
     * Android SQLiteStatement variant that binds the same parameter numbers as the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinBxTag entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long bxId = entity.getBxId();
        if (bxId != null) {
            stmt.bindLong(2, bxId);
        }
 
        Long tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindLong(3, tagId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public JoinBxTag readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order id, bxId, tagId, and the isNull checks keep NULL
        // columns as null references instead of numbers.
        JoinBxTag entity = new JoinBxTag(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // bxId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // tagId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, JoinBxTag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBxId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTagId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(JoinBxTag entity, long rowId) {
        // For example, inserting a link with a null id into a table whose highest id ever used is
        // 41 sets id 42 here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(JoinBxTag entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JoinBxTag entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps TagItem objects to rows of a two-column table and back for greenDAO's AbstractDao.
 * bindValues fills SQL parameters from the id and tag name, readEntity and readKey rebuild them
 * from cursor columns at a given offset, and updateKeyAfterInsert copies the generated id back.
 * The ids set here are what TagItem equality and the tag ids in the link table compare.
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
 * DAO for table "TAG_ITEM".
*/
public class TagItemDao extends AbstractDao<TagItem, Long> {

    public static final String TABLENAME = "TAG_ITEM";

    /**
     * Properties of entity TagItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Property position 1 is cursor column offset+1 and SQL parameter 2.
         */
        public final static Property TagName = new Property(1, String.class, "tagName", false, "TAG_NAME");
    }


    public TagItemDao(DaoConfig config) {
        super(config);
    }
    
    public TagItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TAG_NAME has no UNIQUE constraint, so inserting a name that already exists creates a
        // second tag with a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"TAG_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TAG_NAME\" TEXT);"); // 1: tagName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TagItem entity) {
        // Needed because a null tagName skips its bind; without clearing, parameter 2 could keep
        // the name bound for a previous tag.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bound only for a tag that already has an id; otherwise SQLite generates one.
            stmt.bindLong(1, id);
        }
 
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(2, tagName);
        }
    }

    /**
     * Android SQLiteStatement counterpart; it must bind the same parameter numbers as the overload
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TagItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(2, tagName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TagItem readEntity(Cursor cursor, int offset) {
        TagItem entity = new TagItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // tagName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TagItem entity, int offset) {
        // Overwrites both fields of an existing instance from the row, setting tagName to null
        // when the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTagName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TagItem entity, long rowId) {
        // A tag inserted with a null id gets its row id here, so two tags inserted as separate
        // rows never share an id and so never compare equal.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TagItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TagItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

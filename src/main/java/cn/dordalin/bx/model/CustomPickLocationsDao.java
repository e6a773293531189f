/*
 * Stores CustomPickLocations rows, each with an id, a card id, a title and a content text, in one
 * table, and converts them for greenDAO's AbstractDao, which calls these methods during inserts,
 * updates, loads and refreshes. bindValues writes the fields as SQL parameters 1 to 4, readEntity
 * reads them back from cursor columns offset to offset+3, and updateKeyAfterInsert stores the
 * generated id in the entity. Nothing here hands a session to the entities, so they have no lazily
 * loaded relations.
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
 * DAO for table "CUSTOM_PICK_LOCATIONS".
*/
public class CustomPickLocationsDao extends AbstractDao<CustomPickLocations, Long> {

    public static final String TABLENAME = "CUSTOM_PICK_LOCATIONS";

    /**
     * Properties of entity CustomPickLocations.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property position, 0 to 3, is the cursor column read at offset plus that position
         * and one less than the bound SQL parameter.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BxId = new Property(1, Long.class, "bxId", false, "BX_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
    }


    public CustomPickLocationsDao(DaoConfig config) {
        super(config);
    }
    
    public CustomPickLocationsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BX_ID is declared without REFERENCES, so SQLite neither checks that a card with that id
        // exists nor removes rows when that card is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_PICK_LOCATIONS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BX_ID\" INTEGER," + // 1: bxId
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT);"); // 3: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_PICK_LOCATIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomPickLocations entity) {
        // Cleared so that a null field of this entity leaves its parameter NULL rather than a
        // value bound for a previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Each field is bound only when non-null; an entity with a null id and a null bxId inserts
        // a row with a fresh id and BX_ID NULL.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long bxId = entity.getBxId();
        if (bxId != null) {
            stmt.bindLong(2, bxId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
    }

    /**
     * Mirror of the overload above for Android's SQLiteStatement; its parameter numbers must match
     * that overload and the column order in createTable.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomPickLocations entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long bxId = entity.getBxId();
        if (bxId != null) {
            stmt.bindLong(2, bxId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CustomPickLocations readEntity(Cursor cursor, int offset) {
        // The offset lets the same code read a row placed at any column position of a wider
        // cursor; with offset 0, title comes from column 2.
        CustomPickLocations entity = new CustomPickLocations(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // bxId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomPickLocations entity, int offset) {
        // Overwrites every field of an existing instance, so a column that is NULL in the row
        // turns a field that was set back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBxId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CustomPickLocations entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CustomPickLocations entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomPickLocations entity) {
        // Unlike getKey, it does not accept a null entity, since getId is called on it directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

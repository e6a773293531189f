/*
 * Maps MenuItem objects to rows of the MENU_ITEM table for greenDAO: it creates and drops the
 * table, binds an entity's fields into insert or update statements, and rebuilds entities from
 * cursor rows. Each column is addressed by the same position in three places: the Properties
 * ordinal, the statement bind index (ordinal plus one) and the cursor offset. Adding or reordering
 * a column therefore means changing Properties, createTable, both bindValues methods and both
 * readEntity methods together. Booleans are stored as INTEGER 0 or 1, and the generated id is
 * written back into the entity after insert.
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
 * DAO for table "MENU_ITEM".
*/
public class MenuItemDao extends AbstractDao<MenuItem, Long> {

    public static final String TABLENAME = "MENU_ITEM";

    /**
     * Properties of entity MenuItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 give each column's cursor position relative to the read offset; only Id
         * is the primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property GroupId = new Property(2, int.class, "groupId", false, "GROUP_ID");
        public final static Property SingleClicked = new Property(3, boolean.class, "singleClicked", false, "SINGLE_CLICKED");
        public final static Property Checked = new Property(4, boolean.class, "checked", false, "CHECKED");
        public final static Property RouterStr = new Property(5, String.class, "routerStr", false, "ROUTER_STR");
    }


    public MenuItemDao(DaoConfig config) {
        super(config);
    }
    
    public MenuItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 2: groupId
                "\"SINGLE_CLICKED\" INTEGER NOT NULL ," + // 3: singleClicked
                "\"CHECKED\" INTEGER NOT NULL ," + // 4: checked
                "\"ROUTER_STR\" TEXT);"); // 5: routerStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuItem entity) {
        // Clearing first matters when the statement is reused: a null id or routerStr skips its
        // bind, and without the clear the previous entity's value would stay bound instead of
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving the id unbound when null makes _id NULL, so SQLite's AUTOINCREMENT picks the
            // next id on insert.
            stmt.bindLong(1, id);
        }
        // Name is bound without a null check, matching the NOT NULL column, so an entity needs a
        // name before it is saved.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getGroupId());
        // true is stored as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(4, entity.getSingleClicked() ? 1L: 0L);
        stmt.bindLong(5, entity.getChecked() ? 1L: 0L);
 
        String routerStr = entity.getRouterStr();
        if (routerStr != null) {
            stmt.bindString(6, routerStr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getGroupId());
        stmt.bindLong(4, entity.getSingleClicked() ? 1L: 0L);
        stmt.bindLong(5, entity.getChecked() ? 1L: 0L);
 
        String routerStr = entity.getRouterStr();
        if (routerStr != null) {
            stmt.bindString(6, routerStr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column at offset, returning null for a NULL _id rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MenuItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity in constructor order; name and the numeric columns are read without
        // null checks because the table declares them NOT NULL.
        MenuItem entity = new MenuItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // groupId
            cursor.getShort(offset + 3) != 0, // singleClicked
            cursor.getShort(offset + 4) != 0, // checked
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // routerStr
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MenuItem entity, int offset) {
        // Fills an existing entity in place from the same column positions that the
        // constructor-based readEntity uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setGroupId(cursor.getInt(offset + 2));
        entity.setSingleClicked(cursor.getShort(offset + 3) != 0);
        entity.setChecked(cursor.getShort(offset + 4) != 0);
        entity.setRouterStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MenuItem entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so afterwards hasKey returns true and
        // a later save updates this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MenuItem entity) {
        // A null entity yields a null key here, whereas hasKey dereferences the entity and expects
        // it to be non-null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MenuItem entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity rather than only insert
        // them.
        return true;
    }
    
}

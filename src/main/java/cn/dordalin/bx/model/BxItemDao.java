/*
 * Maps BxItem cards to the BX_ITEM table for greenDAO. The column order is shared by Properties
 * (ordinals 0–6), createTable, both bindValues (slots 1–7) and both readEntity methods (offset+0
 * to offset+6), and all five must change together. The DAO attaches its session to every entity it
 * loads or inserts, which lets BxItem.getClassify load the category. ClassifyItem's item list is
 * resolved through _queryClassifyItem_Items.
 */
package cn.dordalin.bx.model;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "BX_ITEM".
*/
public class BxItemDao extends AbstractDao<BxItem, Long> {

    public static final String TABLENAME = "BX_ITEM";

    /**
     * Properties of entity BxItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position, used as offset+ordinal when reading a row. The
         * key column is named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property TextCount = new Property(3, int.class, "textCount", false, "TEXT_COUNT");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Date = new Property(5, java.util.Date.class, "date", false, "DATE");
        public final static Property ClassifyId = new Property(6, Long.class, "classifyId", false, "CLASSIFY_ID");
    }

    /**
     * Set only by the two-argument constructor. Through the one-argument constructor it stays
     * null, and attachEntity then hands entities a null session, so their getClassify throws.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use and shared afterwards. Its creation is guarded by
     * synchronized(this).
     */
    private Query<BxItem> classifyItem_ItemsQuery;

    public BxItemDao(DaoConfig config) {
        super(config);
    }
    
    public BxItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running creation against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT_COUNT and TYPE are NOT NULL because they hold Java ints, which are always bound.
        // The other columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BX_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"TEXT_COUNT\" INTEGER NOT NULL ," + // 3: textCount
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"DATE\" INTEGER," + // 5: date
                "\"CLASSIFY_ID\" INTEGER);"); // 6: classifyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BX_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BxItem entity) {
        // Clearing first keeps a statement reused for another entity from keeping old values in
        // the slots the null checks below skip, so those slots stay NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so the INTEGER PRIMARY KEY AUTOINCREMENT column gets a new
        // row id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        // Statement slots are 1-based, one above the Property ordinal. For example, textCount has
        // ordinal 3 and goes into slot 4.
        stmt.bindLong(4, entity.getTextCount());
        stmt.bindLong(5, entity.getType());
 
        // Dates are stored as epoch milliseconds.
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
 
        Long classifyId = entity.getClassifyId();
        if (classifyId != null) {
            stmt.bindLong(7, classifyId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BxItem entity) {
        // Same binding as the DatabaseStatement overload, for the path that passes a raw
        // SQLiteStatement. Both must stay in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getTextCount());
        stmt.bindLong(5, entity.getType());
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
 
        Long classifyId = entity.getClassifyId();
        if (classifyId != null) {
            stmt.bindLong(7, classifyId);
        }
    }

    /** Gives every entity read or inserted through this DAO the session its classify needs. */
    @Override
    protected final void attachEntity(BxItem entity) {
        super.attachEntity(entity);
        // A session is set on each entity here because BxItem holds it only as a transient field,
        // which is lost on parcelling.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, and a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BxItem readEntity(Cursor cursor, int offset) {
        // offset lets this read a BxItem whose columns start mid-row, as in a joined query. With
        // offset 4, for example, title is read from column 5.
        BxItem entity = new BxItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.getInt(offset + 3), // textCount
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // date
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // classifyId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BxItem entity, int offset) {
        // Fills an existing object in place rather than building a new one. A NULL column
        // overwrites the field with null instead of keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTextCount(cursor.getInt(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setClassifyId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BxItem entity, long rowId) {
        // The id SQLite assigned is written back, so a later update or delete of the same object
        // finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BxItem entity) {
        // A null entity gives a null key here rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BxItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true because every row has a key, so changed entities can be written back by key.
        return true;
    }
    
    /** Internal query to resolve the "items" to-many relationship of ClassifyItem. */
    public List<BxItem> _queryClassifyItem_Items(Long classifyId) {
        synchronized (this) {
            if (classifyItem_ItemsQuery == null) {
                QueryBuilder<BxItem> queryBuilder = queryBuilder();
                // Built once with a placeholder; the real id is set per call below.
                queryBuilder.where(Properties.ClassifyId.eq(null));
                classifyItem_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here cannot
        // change the id another thread is using. For example, id 3 lists the cards whose
        // CLASSIFY_ID is 3.
        Query<BxItem> query = classifyItem_ItemsQuery.forCurrentThread();
        query.setParameter(0, classifyId);
        return query.list();
    }

}

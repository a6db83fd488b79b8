/*
 * Maps DictInfo to DICT_INFO with a text primary key ID and nullable TYPE, CODE and NAME columns;
 * operType is transient and has no column, so it is never written or read back. As with the other
 * DAOs, AbstractDao calls bindValues to write, readEntity to read and updateKeyAfterInsert after
 * an insert, but here the key is the string id the caller sets, not the SQLite row id.
 */
package com.velterio.zhsq.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "DICT_INFO".
 */
public class DictInfoDao extends AbstractDao<DictInfo, String> {

    public static final String TABLENAME = "DICT_INFO";

    /**
     * Properties of entity DictInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give each column's cursor offset; bindValues uses the ordinal plus one
         * as the statement index.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }


    public DictInfoDao(DaoConfig config) {
        super(config);
    }

    public DictInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is NOT NULL, so inserting a DictInfo whose id is null fails; the other three columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DICT_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"CODE\" TEXT," + // 2: code
                "\"NAME\" TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DICT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DictInfo entity) {
        // Clearing first matters because statements are reused: without it, a null name would keep
        // the previous entity's bound name instead of becoming NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DictInfo entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DictInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, id, type, code, name; a NULL column becomes a null field,
        // and operType stays null on every loaded row.
        DictInfo entity = new DictInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DictInfo entity, int offset) {
        // Refills an existing instance in place in the same column order, again leaving operType
        // untouched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final String updateKeyAfterInsert(DictInfo entity, long rowId) {
        // rowId is ignored: the key is the text id, which must already be set before insert.
        return entity.getId();
    }

    @Override
    public String getKey(DictInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DictInfo entity) {
        // An entity whose id is null counts as having no key; passing null itself throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Maps StepInfo to the STEP_INFO table through greenDAO's AbstractDao, with the single column _id
 * as a Long autoincrement key. createTable and dropTable build the schema statements. bindValues
 * writes an entity's id into a statement, and readKey and readEntity read it back from a cursor at
 * a given column offset. After an insert, updateKeyAfterInsert copies the new row id into the
 * entity.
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
 * DAO for table "STEP_INFO".
 */
public class StepInfoDao extends AbstractDao<StepInfo, Long> {

    public static final String TABLENAME = "STEP_INFO";

    /**
     * Properties of entity StepInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches the offset + 0 column reads below. Bind index 1 is the same column,
         * since statement parameters count from 1. The column is named _id, while the Java
         * property is id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public StepInfoDao(DaoConfig config) {
        super(config);
    }

    public StepInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, createTable(db, true) runs CREATE TABLE IF NOT EXISTS "STEP_INFO" ("_id"
        // INTEGER PRIMARY KEY AUTOINCREMENT ). With false, SQLite rejects the statement if the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepInfo entity) {
        // Clearing first keeps an earlier entity's id from staying bound when this entity has
        // none.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite gets NULL and assigns the next
        // autoincrement key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row. The isNull check
        // gives a null key for a NULL _id, where getLong would give 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StepInfo readEntity(Cursor cursor, int offset) {
        StepInfo entity = new StepInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StepInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(StepInfo entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so hasKey turns true and later
        // updates address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StepInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StepInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Gives typed access to one table of an open SQLite database, taking the table name from a
 * throwaway entity instance. Writes turn an entity into ContentValues, and update and delete by
 * entity also turn it into a "column = ?" clause with the primary-key value as its only argument.
 * Reads go either through a QueryBuilder, whose stored parts feed SQLiteDatabase.query, or through
 * raw SQL. Both paths end in cursorToList, which creates one container object per row, fills it
 * when it is a BaseEntity and closes the cursor.
 */
package com.ebay.kr.base.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ebay.kr.util.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TableDao<T> {
    private SQLiteDatabase db = null;
    private String tableName = null;
    private Class<T> entityClass = null;

    /**
     * entityClass must be instantiable and extend BaseEntity, or the cast throws; the instance
     * serves only to read the table name.
     */
    public TableDao(SQLiteDatabase db, Class<T> entityClass) {
        this.db = db;
        BaseEntity entity = (BaseEntity) ReflectionUtils.newInstance(entityClass);
        this.tableName = entity.getTableName();
        this.entityClass = entityClass;
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<T>(this);
    }

    public String getTableName() {
        return tableName;
    }

    public long insert(BaseEntity obj) {
        return insert(obj.toContentValues());
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or 0 when the entity produced no
     * ContentValues because it has no column fields.
     */
    public long insert(ContentValues values) {
        if (values != null) {
            return db.insert(tableName, null, values);
        } else {
            return 0;
        }
    }

    /**
     * Returns false when the entity has no primary-key column or no columns, and true only if at
     * least one row changed.
     */
    public boolean update(BaseEntity obj) {
        ContentValues values = obj.toContentValues();
        String[] where = obj.getPrimaryKeyWhere();

        if (values != null && where != null) {
            return db.update(tableName, values, where[0], new String[] { where[1] }) > 0;
        } else {
            return false;
        }
    }

    public boolean update(BaseEntity entity, String whereClause, String[] whereArgs) {
        ContentValues values = entity.toContentValues();

        if (values != null) {
            return db.update(tableName, values, whereClause, whereArgs) > 0;
        } else {
            return false;
        }
    }

    /**
     * Deletes by primary key, built the same way as in update; false when no key column exists or
     * no row matched.
     */
    public boolean delete(BaseEntity entity) {
        String[] where = entity.getPrimaryKeyWhere();

        if (where != null) {
            return db.delete(tableName, where[0], new String[] { where[1] }) > 0;
        } else {
            return false;
        }
    }

    public boolean delete(String where, String[] whereArgs) {
        return db.delete(tableName, where, whereArgs) > 0;
    }

    public List<T> queryAll(Class containerClass) {
        return queryList(containerClass, query());
    }

    public List<T> queryList(Class containerClass, String sql, String[] params) {
        Cursor cursor = db.rawQuery(sql, params);

        return cursorToList(containerClass, cursor);
    }

    public Cursor rawQuery(String sql, String[] params) {
        return db.rawQuery(sql, params);
    }

    /**
     * Loads every row of the table and returns the first, or null for an empty table.
     */
    public T queryFirst(Class containerClass) {
        List<T> resultSet = queryList(containerClass, query());

        if (resultSet == null || resultSet.size() == 0) {
            return null;
        }

        return resultSet.get(0);
    }

    public T queryFirst(Class containerClass, String sql, String[] params) {
        Cursor cursor = db.rawQuery(sql, params);
        List<T> resultSet = cursorToList(containerClass, cursor);

        if (resultSet == null || resultSet.size() == 0) {
            return null;
        }

        return resultSet.get(0);
    }

    public int count() {
        return count(null, null);
    }

    /**
     * whereArgs bind to the ? markers in whereClause; for example count("age > ?", new String[] {
     * "20" }) runs SELECT count(*) FROM t WHERE age > ? with 20 bound, while an empty clause
     * counts every row.
     */
    public int count(String whereClause, String[] whereArgs) {
        String sql = "SELECT count(*) FROM " + tableName;

        if (!TextUtils.isEmpty(whereClause)) {
            sql += " WHERE " + whereClause;
        }

        return scalarInt(sql, whereArgs);
    }

    /**
     * Reads column 0 of the first row as an int, returns 0 when there is no row, and closes the
     * cursor on both paths.
     */
    public int scalarInt(String sql, String[] params) {
        Cursor cursor = db.rawQuery(sql, params);

        if (cursor != null && cursor.moveToNext()) {
            int value = cursor.getInt(0);
            cursor.close();
            return value;
        }

        if (cursor != null) {
            cursor.close();
        }
        return 0;
    }

    private List<T> queryList(Class containerClass, QueryBuilder<T> queryBuilder) {
        Cursor cursor = db.query(tableName, queryBuilder.columns, queryBuilder.selection, queryBuilder.selectionArgs,
                queryBuilder.groupBy, queryBuilder.having, queryBuilder.orderBy, queryBuilder.limit);
        return cursorToList(containerClass, cursor);
    }

    /**
     * Never returns null; an empty or null cursor yields an empty list. A containerClass that is
     * not a BaseEntity is added as a freshly created object with nothing read into it, and the
     * cast to T is unchecked.
     */
    private List<T> cursorToList(Class containerClass, Cursor cursor) {
        List<T> rtVal = new ArrayList<T>();

        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {

                Object obj = ReflectionUtils.newInstance(containerClass);

                if (obj instanceof BaseEntity) {
                    ((BaseEntity) obj).readCursor(cursor);
                }

                rtVal.add((T) obj);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return rtVal;
    }

    /**
     * Holds the parts of one SELECT; parts left null fall back to SQLiteDatabase.query defaults:
     * all columns, no filter, grouping or ordering, and no limit. Each setter replaces its earlier
     * value and returns the builder for chaining.
     */
    public static class QueryBuilder<T> {
        private TableDao<T> dao = null;
        private String[] columns;
        private String selection;
        private String[] selectionArgs;
        private String groupBy;
        private String having;
        private String orderBy;
        private String limit;

        public QueryBuilder(TableDao<T> dao) {
            this.dao = dao;
        }

        public QueryBuilder<T> columns(String... columns) {
            this.columns = columns;
            return this;
        }

        public QueryBuilder<T> selection(String selection, String... selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            return this;
        }

        public QueryBuilder<T> groupBy(String groupBy) {
            this.groupBy = groupBy;
            return this;
        }

        public QueryBuilder<T> having(String having) {
            this.having = having;
            return this;
        }

        /**
         * Passed as text, so "10" returns at most ten rows and "20,10" skips twenty first.
         */
        public QueryBuilder<T> limit(String limit) {
            this.limit = limit;
            return this;
        }

        public QueryBuilder<T> orderBy(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        public List<T> list() {
            return dao.queryList(dao.entityClass, this);
        }

        public List<T> list(Class containerClass) {
            return dao.queryList(containerClass, this);
        }

        public T first() {
            return first(dao.entityClass);
        }

        /**
         * Runs the full query and returns the first row, so a limit("1") call beforehand keeps the
         * rest from being loaded.
         */
        public T first(Class containerClass) {
            List<T> resultSet = dao.queryList(containerClass, this);
            if (resultSet == null || resultSet.size() == 0) {
                return null;
            }
            return resultSet.get(0);
        }
    }

}

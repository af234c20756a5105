/*
 * Base for cached rows: each instance builds an EntityMapper from its runtime class and hands it
 * cursor reading, create and drop SQL, ContentValues conversion and the primary-key where pair,
 * while subclasses give the table name.
 */
package com.ebay.kr.base.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.ebay.kr.base.cache.mapping.EntityMapper;
import com.ebay.kr.base.data.ListPage;

public abstract class BaseEntity extends ListPage {

    EntityMapper meta = null;

    public BaseEntity() {
        meta = new EntityMapper(this);
    }

    public BaseEntity(Cursor cursor) {
        meta = new EntityMapper(this);
        readCursor(cursor);
    }

    public void readCursor(Cursor cursor) {
        meta.readFrom(this, cursor);
    }

    public String getCreateSql() {
        return meta.buildCreateSql(this);
    }

    /**
     * Any SQL returned here runs as a separate statement right after the table's create statement.
     */
    public String getExtraSql() {
        // OVERRIDE ME IF UNIQUE OR INDEX NEEDED
        return null;
    }

    public String getDropSql() {
        return meta.buildDropSql(this);
    }

    public abstract String getTableName();

    public ContentValues toContentValues() {
        return meta.toContentValues(this);
    }

    public String[] getPrimaryKeyWhere() {
        return meta.primaryKeyWhere(this);
    }

}

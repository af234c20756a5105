/*
 * Manages one SQLite database for a set of entity classes that a subclass names, together with the
 * database name and schema version. The constructor builds an SQLiteOpenHelper, openDatabase opens
 * and caches a single handle, and createDao wraps that handle in a TableDao for one entity class.
 * When the helper first creates the file, it instantiates each entity class and runs its create
 * statement and any extra statement. Version upgrades go to the upgradeTables hook, and
 * closeDatabase drops the cached handle so the next open or createDao reopens it.
 */
package com.ebay.kr.base.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.ebay.kr.util.ReflectionUtils;

import java.util.ArrayList;

public abstract class BaseDaoMaster {

    private SchemaHelper helper = null;
    private SQLiteDatabase database = null;
    private Context context;

    public BaseDaoMaster(Context context) {
        this.context = context;
        // getDatabaseName here and getVersion inside SchemaHelper run during this constructor,
        // before a subclass's own field initializers, so their implementations must not rely on
        // subclass fields.
        helper = new SchemaHelper(context, getDatabaseName(), null);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The writable flag only matters for the first open; while a handle is cached, it is reused
     * whatever mode is asked. If opening throws, the error is printed and the handle stays null.
     */
    public void openDatabase(boolean writable) {
        try {
            if (database == null) {
                database = writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDatabase() {
        try {
            if (database != null) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no database can be opened or the TableDao cannot be built, so callers must
     * check the result.
     */
    public <E extends BaseEntity> TableDao<E> createDao(Class<E> clazz) {
        if (database == null) {
            openDatabase(false);
        }

        if (database == null) {
            return null;
        }

        try {
            return new TableDao<E>(database, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public abstract int getVersion();
    public abstract String getDatabaseName();
    public abstract ArrayList<Class> getEntityClasses();
    /**
     * Does nothing by default, so raising the version leaves existing tables untouched unless a
     * subclass overrides this.
     */
    public void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) { }

    private class SchemaHelper extends SQLiteOpenHelper {

        public SchemaHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, getVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("BaseDaoMaster", "Creating tables for schema version " + getVersion());
            ArrayList<Class> entityList = getEntityClasses();

            if (entityList == null || entityList.size() == 0) {
                return;
            }

            for (Class entityClass : entityList) {
                BaseEntity entity = (BaseEntity) ReflectionUtils.newInstance(entityClass);
                StringBuilder sb = new StringBuilder();
                // execSQL runs only the first statement of a string, so the extra one runs apart.
                sb.append(entity.getCreateSql());
                sb.append(";");
                String extraSql = entity.getExtraSql();
                if (!TextUtils.isEmpty(extraSql)) {
                    db.execSQL(sb.toString());
                    sb.setLength(0);
                    sb.append(extraSql);
                    sb.append(";");
                }
                db.execSQL(sb.toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("BaseDaoMaster", "Upgrade tables for schema version " + getVersion());
            upgradeTables(db, oldVersion, newVersion);
        }

    }

}

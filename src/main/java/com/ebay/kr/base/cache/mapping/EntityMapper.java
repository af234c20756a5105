/*
 * Maps an entity class to SQLite through its own declared fields that carry @Column, read once per
 * mapper into a column list. That list drives the CREATE TABLE text, the DROP statement,
 * conversion of an entity to ContentValues, the primary-key where pair and filling an entity from
 * a cursor. Each conversion picks a branch by searching the Java type name for a substring, with
 * the first match winning, and types that match no branch are stored as Gson JSON text. A
 * reflection error on one column is printed and that column is skipped.
 */
package com.ebay.kr.base.cache.mapping;

import android.content.ContentValues;
import android.database.Cursor;

import com.ebay.kr.base.cache.BaseEntity;
import com.ebay.kr.base.cache.annotation.Column;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EntityMapper {

    ArrayList<ColumnInfo> columns = null;

    public EntityMapper(BaseEntity entity) {
        columns = parseColumns(entity.getClass());
    }

    /**
     * Joins each column as name, SQL type and key flags; for example an int id marked primaryKey
     * and autoIncrement plus a String title give CREATE TABLE items(id INTEGER PRIMARY KEY
     * AUTOINCREMENT, title TEXT) for table items.
     */
    public String buildCreateSql(BaseEntity entity) {
        StringBuilder columnSql = new StringBuilder();
        StringBuilder sql = new StringBuilder();

        if (columns != null && columns.size() != 0) {
            for (ColumnInfo column : columns) {
                if (columnSql.length() != 0) {
                    columnSql.append(", ");
                }

                columnSql.append(column.name);
                columnSql.append(" ");
                columnSql.append(column.sqlType);

                if (column.primaryKey) {
                    columnSql.append(" PRIMARY KEY");
                    if (column.autoIncrement) {
                        columnSql.append(" AUTOINCREMENT");
                    }
                }
            }
        }

        sql.append("CREATE TABLE ");
        sql.append(entity.getTableName());
        sql.append("(");
        sql.append(columnSql);
        sql.append(")");

        return sql.toString();
    }

    public String buildDropSql(BaseEntity entity) {
        return "DROP TABLE IF EXISTS " + entity.getTableName();
    }

    /**
     * The checks run in order on the full type name, so primitives such as int and long become
     * INTEGER, java.util.Date becomes INTEGER holding epoch milliseconds, and any type matching no
     * check becomes TEXT.
     */
    private String sqlTypeOf(String fieldType) {
        if (fieldType.indexOf("int") != -1) {
            return "INTEGER";
        } else if (fieldType.indexOf("long") != -1) {
            return "INTEGER";
        } else if (fieldType.indexOf("float") != -1) {
            return "REAL";
        } else if (fieldType.indexOf("double") != -1) {
            return "REAL";
        } else if (fieldType.indexOf("boolean") != -1) {
            return "INTEGER";
        } else if (fieldType.indexOf("java.util.Date") != -1) {
            return "INTEGER";
        } else if (fieldType.indexOf("java.lang.String") != -1) {
            return "TEXT";
        } else {
            // we store json
            return "TEXT";
        }
    }

    private ArrayList<ColumnInfo> parseColumns(Class entityClass) {
        ArrayList<ColumnInfo> rtVal = new ArrayList<ColumnInfo>();
        Field[] fields = entityClass.getDeclaredFields();

        if (fields == null) {
            return rtVal;
        }

        for (Field field : fields) {
            Column colAttr = field.getAnnotation(Column.class);

            if (colAttr != null) {
                ColumnInfo col = new ColumnInfo();
                col.name = colAttr.name();
                col.type = field.getType().getName();
                col.sqlType = sqlTypeOf(col.type);
                col.primaryKey = colAttr.primaryKey();
                col.autoIncrement = colAttr.autoIncrement();
                col.field = field;

                rtVal.add(col);
            }
        }

        return rtVal;
    }

    /**
     * Only the first column flagged primaryKey is used; the pair holds "name = ?" and the field
     * value's toString, or null is returned when the entity has no key column.
     */
    public String[] primaryKeyWhere(BaseEntity entity) {

        if (columns == null || columns.size() == 0) {
            return null;
        }

        for (ColumnInfo column : columns) {
            if (column.primaryKey) {
                String[] rtVal = new String[2];
                rtVal[0] = column.name + " = ?";

                try {
                    column.field.setAccessible(true);
                    rtVal[1] = column.field.get(entity).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return rtVal;
            }
        }

        return null;
    }

    /**
     * The result feeds both insert and update in TableDao, so a skipped column is left to its
     * default on insert and left unchanged on update.
     */
    public ContentValues toContentValues(BaseEntity entity) {
        if (columns == null || columns.size() == 0) {
            return null;
        }

        ContentValues rtVal = new ContentValues();

        for (ColumnInfo column : columns) {
            // Leaving the key out lets SQLite assign it on insert.
            if (column.primaryKey && column.autoIncrement) {
                // skip auto incremental pk
                continue;
            }

            try {
                column.field.setAccessible(true);
                Object val = column.field.get(entity);

                // Primitive fields come back boxed and never null, so only reference-typed fields
                // are skipped here.
                if (val == null) {
                    // skip null value
                    continue;
                }

                if (column.type.indexOf("int") != -1) {
                    rtVal.put(column.name, (Integer) val);
                } else if (column.type.indexOf("long") != -1) {
                    rtVal.put(column.name, (Long) val);
                } else if (column.type.indexOf("float") != -1) {
                    rtVal.put(column.name, (Float) val);
                } else if (column.type.indexOf("double") != -1) {
                    rtVal.put(column.name, (Double) val);
                } else if (column.type.indexOf("boolean") != -1) {
                    rtVal.put(column.name, (Boolean) val);
                } else if (column.type.indexOf("java.lang.String") != -1) {
                    rtVal.put(column.name, (String) val);
                } else if (column.type.indexOf("java.util.Date") != -1) {
                    Date date = (Date) val;
                    rtVal.put(column.name, date.getTime());
                } else {
                    // Any other object is written as its Gson JSON string, which readFrom parses
                    // back with the field's declared type.
                    String jsonVal = new Gson().toJson(val);
                    rtVal.put(column.name, jsonVal);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rtVal;
    }

    /**
     * Columns absent from the cursor, such as those left out of a QueryBuilder columns list, are
     * skipped and keep the field's current value.
     */
    public void readFrom(BaseEntity entity, Cursor cursor) {
        if (columns == null || columns.size() == 0) {
            return;
        }

        for (ColumnInfo column : columns) {

            int colIndex = cursor.getColumnIndex(column.name);

            if (colIndex == -1) {
                continue;
            }

            try {
                column.field.setAccessible(true);

                if (column.type.indexOf("int") != -1) {
                    column.field.setInt(entity, cursor.getInt(colIndex));
                } else if (column.type.indexOf("long") != -1) {
                    column.field.setLong(entity, cursor.getLong(colIndex));
                } else if (column.type.indexOf("float") != -1) {
                    column.field.setFloat(entity, cursor.getFloat(colIndex));
                } else if (column.type.indexOf("double") != -1) {
                    column.field.setDouble(entity, cursor.getDouble(colIndex));
                } else if (column.type.indexOf("boolean") != -1) {
                    // A boolean reads true only when the stored integer is exactly 1.
                    column.field.setBoolean(entity, cursor.getInt(colIndex) == 1);
                } else if (column.type.indexOf("java.util.Date") != -1) {
                    long dateVal = cursor.getLong(colIndex);
                    // Values of 0 or below leave the Date field unchanged rather than setting it.
                    if (dateVal > 0) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(dateVal);
                        column.field.set(entity, cal.getTime());
                    }
                } else if (column.type.indexOf("java.lang.String") != -1) {
                    column.field.set(entity, cursor.getString(colIndex));
                } else {
                    Object fieldVal = new Gson().fromJson(cursor.getString(colIndex), column.field.getType());
                    column.field.set(entity, fieldVal);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

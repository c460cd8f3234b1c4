// Stand-in for the repackaged ORMLite table description (not served): a persisted class's table and
// columns, read from its annotations (or a loaded config), with the SQL that creates the table and
// the conversion between objects and rows. Strings, numbers, booleans (0/1), enums (by name), dates
// (epoch milliseconds) and byte arrays are stored.
package com.alibaba.j256.ormlite.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.j256.ormlite.dao.DaoManager;
import com.alibaba.j256.ormlite.field.DatabaseField;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TableInfo<T> {
    /** One persisted field. */
    public static class FieldType {
        public final Field field;
        public final String columnName;
        public final boolean id;
        public final boolean generatedId;
        public final boolean index;
        public final boolean unique;
        public final boolean uniqueCombo;
        public final boolean canBeNull;

        FieldType(Field field, String columnName, boolean id, boolean generatedId, boolean index, boolean unique,
                  boolean uniqueCombo, boolean canBeNull) {
            this.field = field;
            this.columnName = columnName;
            this.id = id;
            this.generatedId = generatedId;
            this.index = index;
            this.unique = unique;
            this.uniqueCombo = uniqueCombo;
            this.canBeNull = canBeNull;
            field.setAccessible(true);
        }

        public Object getValue(Object data) throws SQLException {
            try {
                return field.get(data);
            } catch (IllegalAccessException e) {
                throw new SQLException("can't read " + field.getName(), e);
            }
        }

        void setFromCursor(Object data, Cursor cursor, int column) throws SQLException {
            Class<?> type = field.getType();
            Object value;
            if (cursor.isNull(column)) {
                if (type.isPrimitive()) {
                    return;
                }
                value = null;
            } else if (type == String.class) {
                value = cursor.getString(column);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(column);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(column);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(column);
            } else if (type == byte.class || type == Byte.class) {
                value = (byte) cursor.getInt(column);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(column) != 0;
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(column);
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(column);
            } else if (type == byte[].class) {
                value = cursor.getBlob(column);
            } else if (type == Date.class) {
                value = new Date(cursor.getLong(column));
            } else if (type.isEnum()) {
                value = enumValue(type, cursor.getString(column));
            } else {
                throw new SQLException("unsupported column type " + type.getName() + " of " + field.getName());
            }
            try {
                field.set(data, value);
            } catch (IllegalAccessException e) {
                throw new SQLException("can't set " + field.getName(), e);
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Object enumValue(Class<?> type, String name) {
            return Enum.valueOf((Class<Enum>) type, name);
        }

        String sqlType() {
            Class<?> type = field.getType();
            if (type == String.class || type.isEnum()) {
                return "VARCHAR";
            }
            if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
                return "DOUBLE PRECISION";
            }
            if (type == byte[].class) {
                return "BLOB";
            }
            return generatedId ? "INTEGER" : (type == long.class || type == Long.class || type == Date.class ? "BIGINT" : "INTEGER");
        }
    }

    private final Class<T> dataClass;
    private final String tableName;
    private final List<FieldType> fieldTypes = new ArrayList<>();
    private FieldType idField;

    public TableInfo(Class<T> dataClass) throws SQLException {
        this.dataClass = dataClass;
        DatabaseTableConfig<T> config = DaoManager.getCachedConfig(dataClass);
        String name = config == null ? null : config.getTableName();
        if (name == null || name.isEmpty()) {
            DatabaseTable table = dataClass.getAnnotation(DatabaseTable.class);
            name = table == null || table.tableName().isEmpty() ? dataClass.getSimpleName().toLowerCase(Locale.ENGLISH) : table.tableName();
        }
        this.tableName = name;
        for (Class<?> type = dataClass; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                DatabaseTableConfig.FieldConfig fieldConfig = config == null ? null : config.getFieldConfigs().get(field.getName());
                FieldType fieldType = null;
                if (fieldConfig != null) {
                    fieldType = new FieldType(field, empty(fieldConfig.columnName) ? field.getName() : fieldConfig.columnName,
                            fieldConfig.id, fieldConfig.generatedId, fieldConfig.index, fieldConfig.unique,
                            fieldConfig.uniqueCombo, fieldConfig.canBeNull);
                } else if (config == null && field.getAnnotation(DatabaseField.class) != null) {
                    DatabaseField annotation = field.getAnnotation(DatabaseField.class);
                    fieldType = new FieldType(field, empty(annotation.columnName()) ? field.getName() : annotation.columnName(),
                            annotation.id(), annotation.generatedId(), annotation.index(), annotation.unique(),
                            annotation.uniqueCombo(), annotation.canBeNull());
                }
                if (fieldType != null) {
                    fieldTypes.add(fieldType);
                    if (fieldType.id || fieldType.generatedId) {
                        idField = fieldType;
                    }
                }
            }
        }
        if (fieldTypes.isEmpty()) {
            throw new SQLException("no persisted fields in " + dataClass.getName());
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    public String getTableName() {
        return tableName;
    }

    public FieldType getIdField() {
        return idField;
    }

    public List<FieldType> getFieldTypes() {
        return fieldTypes;
    }

    public T createObject() throws SQLException {
        try {
            Constructor<T> constructor = dataClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new SQLException("no no-argument constructor in " + dataClass.getName(), e);
        }
    }

    public T fromCursor(Cursor cursor) throws SQLException {
        T data = createObject();
        for (FieldType fieldType : fieldTypes) {
            int column = cursor.getColumnIndex(fieldType.columnName);
            if (column >= 0) {
                fieldType.setFromCursor(data, cursor, column);
            }
        }
        return data;
    }

    /** The object's column values; a generated id is left out while it is unset (0 or null). */
    public ContentValues toContentValues(T data, boolean withGeneratedId) throws SQLException {
        ContentValues values = new ContentValues();
        for (FieldType fieldType : fieldTypes) {
            Object value = fieldType.getValue(data);
            if (fieldType.generatedId && (!withGeneratedId || isUnset(value))) {
                continue;
            }
            put(values, fieldType.columnName, value);
        }
        return values;
    }

    public static boolean isUnset(Object id) {
        return id == null || (id instanceof Number && ((Number) id).longValue() == 0);
    }

    public static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Enum) {
            values.put(column, ((Enum<?>) value).name());
        } else {
            values.put(column, String.valueOf(value));
        }
    }

    /** A value as an SQL argument string, as it is stored. */
    public static String toArgument(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return String.valueOf(value);
    }

    public String createTableSql(boolean ifNotExists) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ");
        if (ifNotExists) {
            sql.append("IF NOT EXISTS ");
        }
        sql.append('`').append(tableName).append("` (");
        List<String> combo = new ArrayList<>();
        for (int i = 0; i < fieldTypes.size(); i++) {
            FieldType fieldType = fieldTypes.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('`').append(fieldType.columnName).append("` ").append(fieldType.sqlType());
            if (fieldType.generatedId) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            } else if (fieldType.id) {
                sql.append(" PRIMARY KEY");
            } else if (fieldType.unique) {
                sql.append(" UNIQUE");
            }
            if (!fieldType.canBeNull) {
                sql.append(" NOT NULL");
            }
            if (fieldType.uniqueCombo) {
                combo.add('`' + fieldType.columnName + '`');
            }
        }
        if (!combo.isEmpty()) {
            sql.append(", UNIQUE (").append(android.text.TextUtils.join(",", combo)).append(')');
        }
        return sql.append(')').toString();
    }

    public List<String> createIndexSqls(boolean ifNotExists) {
        List<String> sqls = new ArrayList<>();
        for (FieldType fieldType : fieldTypes) {
            if (fieldType.index) {
                sqls.add("CREATE INDEX " + (ifNotExists ? "IF NOT EXISTS " : "") + '`' + tableName + '_' + fieldType.columnName
                        + "_idx` ON `" + tableName + "` (`" + fieldType.columnName + "`)");
            }
        }
        return sqls;
    }
}

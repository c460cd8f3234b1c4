// Stand-in for the repackaged ORMLite table config (not served): a table's name and its columns' settings
// given outside the class's annotations, as a config file lists them.
package com.alibaba.j256.ormlite.table;

import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseTableConfig<T> {
    /** A column's settings from a config file. */
    public static class FieldConfig {
        public String fieldName;
        public String columnName;
        public boolean id;
        public boolean generatedId;
        public boolean index;
        public boolean unique;
        public boolean uniqueCombo;
        public boolean canBeNull = true;
    }

    private final Class<T> dataClass;
    private final String tableName;
    private final Map<String, FieldConfig> fieldConfigs = new LinkedHashMap<>();

    public DatabaseTableConfig(Class<T> dataClass, String tableName) {
        this.dataClass = dataClass;
        this.tableName = tableName;
    }

    public Class<T> getDataClass() {
        return dataClass;
    }

    public String getTableName() {
        return tableName;
    }

    public Map<String, FieldConfig> getFieldConfigs() {
        return fieldConfigs;
    }
}

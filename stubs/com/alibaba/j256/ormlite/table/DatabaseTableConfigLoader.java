// Stand-in for the repackaged ORMLite config file loader (not served): reads table configs in ORMLite's
// text format ("# --table-start--" ... "# --table-end--" blocks of key=value lines, with
// "# --field-start--" ... "# --field-end--" blocks per column).
package com.alibaba.j256.ormlite.table;

import java.io.BufferedReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseTableConfigLoader {
    public static List<DatabaseTableConfig<?>> loadDatabaseConfigFromReader(BufferedReader reader) throws SQLException {
        List<DatabaseTableConfig<?>> configs = new ArrayList<>();
        Class<?> dataClass = null;
        String tableName = null;
        List<DatabaseTableConfig.FieldConfig> fields = new ArrayList<>();
        DatabaseTableConfig.FieldConfig field = null;
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.equals("# --table-start--")) {
                    dataClass = null;
                    tableName = null;
                    fields.clear();
                } else if (line.equals("# --field-start--")) {
                    field = new DatabaseTableConfig.FieldConfig();
                } else if (line.equals("# --field-end--")) {
                    if (field != null) {
                        fields.add(field);
                    }
                    field = null;
                } else if (line.equals("# --table-end--")) {
                    if (dataClass != null) {
                        configs.add(make(dataClass, tableName, fields));
                    }
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    int eq = line.indexOf('=');
                    if (eq <= 0) {
                        throw new SQLException("config line without a value: " + line);
                    }
                    String key = line.substring(0, eq);
                    String value = line.substring(eq + 1);
                    if (field != null) {
                        setField(field, key, value);
                    } else if (key.equals("dataClass")) {
                        dataClass = Class.forName(value);
                    } else if (key.equals("tableName")) {
                        tableName = value;
                    }
                }
            }
        } catch (IOException e) {
            throw new SQLException("can't read the config", e);
        } catch (ClassNotFoundException e) {
            throw new SQLException("unknown data class", e);
        }
        return configs;
    }

    private static <T> DatabaseTableConfig<T> make(Class<T> dataClass, String tableName, List<DatabaseTableConfig.FieldConfig> fields) {
        DatabaseTableConfig<T> config = new DatabaseTableConfig<>(dataClass, tableName);
        for (DatabaseTableConfig.FieldConfig field : fields) {
            config.getFieldConfigs().put(field.fieldName, field);
        }
        return config;
    }

    private static void setField(DatabaseTableConfig.FieldConfig field, String key, String value) {
        boolean flag = Boolean.parseBoolean(value);
        switch (key) {
            case "fieldName": field.fieldName = value; break;
            case "columnName": field.columnName = value; break;
            case "id": field.id = flag; break;
            case "generatedId": field.generatedId = flag; break;
            case "index": field.index = flag; break;
            case "unique": field.unique = flag; break;
            case "uniqueCombo": field.uniqueCombo = flag; break;
            case "canBeNull": field.canBeNull = flag; break;
            default: break;
        }
    }
}

// Stand-in for the mPaaS container's resource config row (not served): one config value by its key.
package com.mpaas.mriver.resource.storage.dbbean;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mriver_resource_config_table")
public class ResourceConfigBean {
    @DatabaseField(id = true, columnName = "config_key")
    private String configKey;

    @DatabaseField(columnName = "config_value")
    private String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}

// Stand-in for the mPaaS storage row of a mini-program's local storage (not served): one key and its
// value, with a generated id.
package com.alipay.android.phone.mobilesdk.storage.database.tinyapp;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tinyapp_cache")
public class TinyAppCacheModel {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String key;
    @DatabaseField
    private String value;

    public TinyAppCacheModel() {
    }

    public TinyAppCacheModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }
}

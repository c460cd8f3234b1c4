/*
 * Maps one row of the ORMLite table "mriver_tiny_app_config_table", which holds a mini-program's
 * direct configs, CDN configs and a CDN MD5 value keyed by app id. The app id is set through the
 * constructor or setter, and the database generates the row id.
 */
package com.mpaas.mriver.resource.storage.dbbean;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;

/**
 * @description: 小程序config配置信息表
 */
@DatabaseTable(tableName = "mriver_tiny_app_config_table")
public class TaConfigBean {
    // column names are fixed to the stored table schema
    @DatabaseField(generatedId = true, index = true, unique = true, columnName = "a")
    private int cfId;

    /**
     * Column "b" holds the direct configs as one string.
     */
    @DatabaseField(columnName = "b")
    private String directConfigs;

    @DatabaseField(columnName = "c")
    private String cdnConfigs;

    /**
     * Column "d" holds an MD5 value kept alongside the CDN configs in column "c".
     */
    @DatabaseField(columnName = "d")
    private String cdnMd5;

    /**
     * This field has no columnName, so its column is named "app_id", the same value as COL_APP_ID.
     * It carries no unique constraint, so several rows may share one app id.
     */
    @DatabaseField
    public String app_id;

    /**
     * ORMLite needs this no-argument constructor to build objects from query results.
     */
    public TaConfigBean() {
    }

    public TaConfigBean(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getCdnConfigs() {
        return cdnConfigs;
    }

    public String getCdnMd5() {
        return cdnMd5;
    }

    public int getCfId() {
        return cfId;
    }

    public String getDirectConfigs() {
        return directConfigs;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCdnConfigs(String cdnConfigs) {
        this.cdnConfigs = cdnConfigs;
    }

    public void setCdnMd5(String cdnMd5) {
        this.cdnMd5 = cdnMd5;
    }

    public void setCfId(int cfId) {
        this.cfId = cfId;
    }

    public void setDirectConfigs(String directConfigs) {
        this.directConfigs = directConfigs;
    }

    /**
     * Used to name the app_id column in queries.
     */
    public static final String COL_APP_ID = "app_id";
}

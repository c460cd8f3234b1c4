/*
 * ORMLite entity for the table mriver_app_install_table, one row per app id, recording the
 * installed version, install path, package type and update time.
 */
package com.mpaas.mriver.resource.storage.dbbean;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;

/**
 * Because appId is the id field, inserting a second bean with an appId already present fails,
 * while an update replaces that row's other columns.
 */
@DatabaseTable(tableName = "mriver_app_install_table")
public class AppStatusBean {

    public static final String COL_APPID = "appId";
    public static final String COL_VERSION = "version";
    public static final String COL_UPDATE_APP_TIME = "updateAppTime";
    public static final String COL_INSTALLED_PACKAGE_TYPE = "installedPackageType";
    /**
     * 本地存储表,app_id 作为数据表主键唯一标识
     */
    @DatabaseField(id = true, index = true, unique = true)
    private String appId;
    /**
     * Stored in column version, which COL_VERSION names for queries.
     */
    @DatabaseField(columnName = COL_VERSION)
    private String installedVersion;
    @DatabaseField
    private String installedPath;
    /**
     * An int column, so a row saved without a package type reads back as 0.
     */
    @DatabaseField(columnName = COL_INSTALLED_PACKAGE_TYPE)
    private int installedPackageType;
    /**
     * The update time is kept as a String in column updateAppTime; this class does no date
     * conversion.
     */
    @DatabaseField(columnName = COL_UPDATE_APP_TIME)
    private String updateAppTime;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getInstalledVersion() {
        return installedVersion;
    }

    public void setInstalledVersion(String installedVersion) {
        this.installedVersion = installedVersion;
    }

    public String getInstalledPath() {
        return installedPath;
    }

    public void setInstalledPath(String installedPath) {
        this.installedPath = installedPath;
    }

    public int getInstalledPackageType() {
        return installedPackageType;
    }

    public void setInstalledPackageType(int installedPackageType) {
        this.installedPackageType = installedPackageType;
    }

    public String getUpdateAppTime() {
        return updateAppTime;
    }

    public void setUpdateAppTime(String updateAppTime) {
        this.updateAppTime = updateAppTime;
    }
}

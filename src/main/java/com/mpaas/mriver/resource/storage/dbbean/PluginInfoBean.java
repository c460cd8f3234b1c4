/*
 * Maps one row of the ORMLite table "mriver_resource_plugin_table", which stores a plugin's
 * package, version, permission and extension data. Callers fill it through the setters before
 * handing it to an ORMLite DAO, and read query results back through the getters. A row is
 * identified by the pair of app id and version together with the user id, and the database assigns
 * the surrogate key on insert.
 */
package com.mpaas.mriver.resource.storage.dbbean;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;

/**
 * @description: 插件信息，扩展信息表
 */
@DatabaseTable(tableName = "mriver_resource_plugin_table")
public class PluginInfoBean {
    /**
     * Generated by the database when the row is created, so it stays 0 on a fresh object until
     * ORMLite writes the assigned key back after an insert.
     */
    @DatabaseField(generatedId = true, index = true)
    private int gId;

    /**
     * appId, version and userId share one uniqueCombo group, so uniqueness applies to the triple,
     * not to each column alone: ("a","1.0","u1") and ("a","1.1","u1") can both exist, but a second
     * ("a","1.0","u1") row is rejected.
     */
    @DatabaseField(uniqueCombo = true, columnName = COL_APP_ID)
    private String appId;

    @DatabaseField
    private String appkey;

    @DatabaseField(uniqueCombo = true, columnName = COL_VERSION)
    private String version;

    /**
     * Stored under the column "user_id"; fields without a columnName, such as appkey, keep their
     * Java field name as the column name.
     */
    @DatabaseField(uniqueCombo = true, columnName = "user_id")
    private String userId;

    @DatabaseField
    private String developerVersion;

    @DatabaseField
    private String requireVersion;

    @DatabaseField
    private String extendInfo;

    /**
     * Primitive long, so an unset value is stored as 0 rather than null.
     */
    @DatabaseField
    private long lastUsedTime;

    @DatabaseField
    private String packageUrl;

    /**
     * Package sizes are stored as strings, so any numeric comparison needs the caller to parse
     * them.
     */
    @DatabaseField
    private String packageSize;

    @DatabaseField
    private String newPackageUrl;

    @DatabaseField
    private String newPackageSize;

    @DatabaseField
    private String permission;

    public String getAppId() {
        return appId;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getDeveloperVersion() {
        return developerVersion;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public String getNewPackageSize() {
        return newPackageSize;
    }

    public String getNewPackageUrl() {
        return newPackageUrl;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public String getPackageUrl() {
        return packageUrl;
    }


    public String getPermission() {
        return permission;
    }

    public String getRequireVersion() {
        return requireVersion;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Read back after an insert to get the row key.
     */
    public int getgId() {
        return gId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setDeveloperVersion(String developerVersion) {
        this.developerVersion = developerVersion;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public void setNewPackageSize(String newPackageSize) {
        this.newPackageSize = newPackageSize;
    }

    public void setNewPackageUrl(String newPackageUrl) {
        this.newPackageUrl = newPackageUrl;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }


    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setRequireVersion(String requireVersion) {
        this.requireVersion = requireVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setgId(int gId) {
        this.gId = gId;
    }

    /**
     * Also referenced by the appId annotation, so a query built with this constant matches the
     * mapped column.
     */
    public static final String COL_APP_ID = "app_id";

    public static final String COL_VERSION = "version";

    /**
     * Gives a readable form for logging; userId, appkey, permission, extendInfo, lastUsedTime and
     * gId are left out of the text.
     */
    @Override
    public String toString() {
        return "PluginInfoBean{" +
                "appId='" + appId + '\'' +
                ", version='" + version + '\'' +
                ", packageUrl='" + packageUrl + '\'' +
                ", packageSize='" + packageSize + '\'' +
                ", newPackageUrl='" + newPackageUrl + '\'' +
                ", newPackageSize='" + newPackageSize + '\'' +
                ", developerVersion='" + developerVersion + '\'' +
                ", requireVersion='" + requireVersion +
                '}';
    }
}

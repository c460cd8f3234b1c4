/*
 * ORMLite entity mapped to the table mriver_resource_app_table, holding an app's id, version,
 * scene, user id, package and fallback URLs, sizes, patch data, permissions, plugins and other
 * metadata as plain columns. A field with no columnName is stored under a column named after the
 * field itself, so renaming such a field renames its column and stops matching rows already on
 * disk. The COL_ constants supply column names for building queries. The accessors only read and
 * write the fields, several of them under names that differ from the field's.
 */
package com.mpaas.mriver.resource.storage.dbbean;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite builds beans from rows through the implicit no-argument constructor, so any constructor
 * added here must be accompanied by a no-argument one.
 */
@DatabaseTable(tableName = "mriver_resource_app_table")
public class AppInfoBean {

    /**
     * Each query name must equal the column its field is stored under, whether set through
     * columnName or taken from the field's own name, as with local_report, nbapptype, patch,
     * patched_version and template_app_id.
     */
    public static final String COL_APP_ID = "app_id";
    public static final String COL_VERSION = "version";
    public static final String COL_SCENE = "scene";
    public static final String COL_CUBE_DEGRADE_VERSIONS = "cube_degrade_versions";
    public static final String COL_PATCHED_VERSION = "patched_version";
    public static final String COL_PATCH = "patch";
    public static final String COL_PACKAGE_TYPE = "package_type";
    public static final String COL_TEMPLATE_APPID = "template_app_id";
    /**
     * These private names are used only in this class's annotations, so the columns they name are
     * defined here alone.
     */
    private static final String COL_LOCAL_USERID = "user_id";
    private static final String COL_PACKAGE_SUBTYPE = "sub_type";
    public static final String COL_LOCAL_REPORT = "local_report";
    public static final String COL_NBAPPTYPE = "nbapptype";
    private static final String COL_NBID_ID = "nbl_id";
    /**
     * Surrogate key generated by the database on insert; a bean built in code holds 0 until it is
     * created. Nothing in these annotations makes app_id unique, so this key is what identifies a
     * single row.
     */
    @DatabaseField(generatedId = true, index = true, unique = true)
    private int nbId;
    @DatabaseField
    private String nbapptype;
    @DatabaseField(columnName = COL_NBID_ID)
    private String nbl_id;
    @DatabaseField
    private String appkey;
    /**
     * app_channel, app_type and package_nick are public and also have accessors, so they can be
     * set either way.
     */
    @DatabaseField
    public int app_channel;
    @DatabaseField
    public int app_type;
    @DatabaseField
    public String package_nick;
    @DatabaseField
    private int auto_install;
    @DatabaseField
    private int local_report;
    /**
     * Stored in column package_type and reached through getColPacakgeType and setColPackageType.
     */
    @DatabaseField(columnName = COL_PACKAGE_TYPE)
    private int local_packageType;
    /**
     * Stored as sub_type and reached through getAppSubType and setAppSubType.
     */
    @DatabaseField(columnName = COL_PACKAGE_SUBTYPE)
    private int sub_type;
    @DatabaseField
    private String extend_info;
    @DatabaseField
    private String slogan;
    /**
     * plugins and api_permission are each a single String column; this class does no parsing of
     * their contents.
     */
    @DatabaseField
    private String plugins;
    @DatabaseField
    private String api_permission;
    @DatabaseField
    private String vhost;
    @DatabaseField
    private String sub_url;
    @DatabaseField
    private String icon_url;
    @DatabaseField
    private String name;
    @DatabaseField(columnName = COL_APP_ID)
    private String app_id;
    @DatabaseField
    private String app_dsec;
    @DatabaseField
    private String origin;
    @DatabaseField(columnName = COL_VERSION)
    private String version;
    @DatabaseField
    private String template_app_id;
    /**
     * Stored as scene and reached through getScene and setScene.
     */
    @DatabaseField(columnName = COL_SCENE)
    private String local_scene;
    /**
     * Stored as user_id.
     */
    @DatabaseField(columnName = COL_LOCAL_USERID)
    private String local_user_id;
    @DatabaseField
    private String release_type;
    /**
     * package_url and new_package_url, size and new_package_size, and the two fallback URL fields
     * are independent columns; nothing here links a current value to its new_ counterpart.
     */
    @DatabaseField
    private String package_url;
    @DatabaseField
    private String new_package_url;
    /**
     * Primitive columns such as size and the int flags and types read as 0 when never set, while
     * String columns stay null.
     */
    @DatabaseField
    private long size;
    @DatabaseField
    private long new_package_size;
    /**
     * patch, patched_version and patch_info are three separate String columns; the first two can
     * also be queried through COL_PATCH and COL_PATCHED_VERSION.
     */
    @DatabaseField
    private String patch;
    /**
     * Stored as cube_degrade_versions in one String column and reached through
     * getCubeDegradeVersions.
     */
    @DatabaseField(columnName = COL_CUBE_DEGRADE_VERSIONS)
    private String local_cube_degrade_versions;
    @DatabaseField
    private String fallback_base_url;
    @DatabaseField
    private String new_fallback_base_url;
    @DatabaseField
    private String main_url;
    @DatabaseField
    private String reqmode;
    @DatabaseField
    private String patched_version;
    @DatabaseField
    private String patch_info;
    @DatabaseField
    private String third_platform;

    /**
     * Returns the generated key. A bean whose id is set through setNbId is matched by this key
     * when ORMLite updates or deletes it.
     */
    public int getNbId() {
        return nbId;
    }

    public void setNbId(int nbId) {
        this.nbId = nbId;
    }

    public String getNbapptype() {
        return nbapptype;
    }

    public void setNbapptype(String nbapptype) {
        this.nbapptype = nbapptype;
    }

    public String getNbl_id() {
        return nbl_id;
    }

    public void setNbl_id(String nbl_id) {
        this.nbl_id = nbl_id;
    }


    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getPlugins() {
        return plugins;
    }

    public void setPlugins(String plugins) {
        this.plugins = plugins;
    }

    public String getApi_permission() {
        return api_permission;
    }

    public void setApi_permission(String api_permission) {
        this.api_permission = api_permission;
    }

    public String getVhost() {
        return vhost;
    }

    public void setVhost(String vhost) {
        this.vhost = vhost;
    }

    public String getSub_url() {
        return sub_url;
    }

    public void setSub_url(String sub_url) {
        this.sub_url = sub_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getPackage_nick() {
        return package_nick;
    }

    public void setPackage_nick(String package_nick) {
        this.package_nick = package_nick;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getTemplate_app_id() {
        return template_app_id;
    }

    public void setTemplate_app_id(String template_app_id) {
        this.template_app_id = template_app_id;
    }

    public String getFallback_base_url() {
        return fallback_base_url;
    }

    public void setFallback_base_url(String fallback_base_url) {
        this.fallback_base_url = fallback_base_url;
    }

    public String getNew_fallback_base_url() {
        return new_fallback_base_url;
    }

    public void setNew_fallback_base_url(String new_fallback_base_url) {
        this.new_fallback_base_url = new_fallback_base_url;
    }

    public String getMain_url() {
        return main_url;
    }

    public void setMain_url(String main_url) {
        this.main_url = main_url;
    }

    public String getPackage_url() {
        return package_url;
    }

    public void setPackage_url(String package_url) {
        this.package_url = package_url;
    }

    public String getNew_package_url() {
        return new_package_url;
    }

    public void setNew_package_url(String new_package_url) {
        this.new_package_url = new_package_url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getNew_package_size() {
        return new_package_size;
    }

    public void setNew_package_size(long new_package_size) {
        this.new_package_size = new_package_size;
    }

    public int getApp_channel() {
        return app_channel;
    }

    public void setApp_channel(int app_channel) {
        this.app_channel = app_channel;
    }

    public String getExtend_info() {
        return extend_info;
    }

    public void setExtend_info(String extend_info) {
        this.extend_info = extend_info;
    }

    public int getApp_type() {
        return app_type;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public String getThird_platform() {
        return third_platform;
    }

    public void setThird_platform(String third_platform) {
        this.third_platform = third_platform;
    }

    public String getLocal_user_id() {
        return local_user_id;
    }

    public void setLocal_user_id(String userId) {
        this.local_user_id = userId;
    }

    public int getAppSubType() {
        return sub_type;
    }

    public void setAppSubType(int subType) {
        this.sub_type = subType;
    }

    public String getScene() {
        return local_scene;
    }

    public void setScene(String scene) {
        this.local_scene = scene;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The getter is spelled getColPacakgeType while the setter is setColPackageType; any caller
     * reading the package type must use this exact spelling.
     */
    public int getColPacakgeType() {
        return local_packageType;
    }

    public void setColPackageType(int local_packageType) {
        this.local_packageType = local_packageType;
    }

    public String getCubeDegradeVersions() {
        return local_cube_degrade_versions;
    }

    public void setCubeDegradeVersions(String local_cube_degrade_versions) {
        this.local_cube_degrade_versions = local_cube_degrade_versions;
    }

    public String getPatched_version() {
        return patched_version;
    }

    public void setPatched_version(String patched_version) {
        this.patched_version = patched_version;
    }

    public String getPatch_info() {
        return patch_info;
    }

    public void setPatch_info(String patch_info) {
        this.patch_info = patch_info;
    }

    public String getApp_dsec() {
        return app_dsec;
    }

    public void setApp_dsec(String app_dsec) {
        this.app_dsec = app_dsec;
    }

    public String getReqmode() {
        return reqmode;
    }

    public void setReqmode(String reqmode) {
        this.reqmode = reqmode;
    }

    public String getPatch() {
        return patch;
    }

    public void setPatch(String patch) {
        this.patch = patch;
    }

    public int getAuto_install() {
        return auto_install;
    }

    public void setAuto_install(int auto_install) {
        this.auto_install = auto_install;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRelease_type() {
        return release_type;
    }

    public void setRelease_type(String release_type) {
        this.release_type = release_type;
    }

    public int getLocal_report() {
        return local_report;
    }

    public void setLocal_report(int local_report) {
        this.local_report = local_report;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    /**
     * Prints only app_id, version, local_user_id and local_scene, leaving out every other column.
     */
    @Override
    public String toString() {
        return "AppInfoBean{" +
                "app_id='" + app_id + '\'' +
                ", version='" + version + '\'' +
                ", local_user_id='" + local_user_id + '\'' +
                ", local_scene='" + local_scene + '\'' +
                '}';
    }
}

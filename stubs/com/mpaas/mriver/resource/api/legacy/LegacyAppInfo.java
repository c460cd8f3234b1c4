// Stand-in for the mPaaS legacy (Nebula) app info record (not served): an app info row as the
// Nebula container kept it, named by the app info service's keys.
package com.mpaas.mriver.resource.api.legacy;

public class LegacyAppInfo {
    public String app_id;
    public String version;
    public String name;
    public String app_dsec;
    public String slogan;
    public String icon_url;
    public String vhost;
    public String main_url;
    public String package_url;
    public String new_package_url;
    public long size;
    public long new_size;
    public String fallback_base_url;
    public String new_fallback_base_url;
    public String patch;
    public int online;
    public String nbl_id;
    public int subType;
    public String scene;
    public int localReport;
    public String nbAppType;
    public String extend_info_jo;
    public String third_platform;
    public int app_type;
    public int app_channel;
    public String system_max;
    public String system_min;
    public int auto_install;
    public String appDist;
    public String release_type;
    public String plugins;
    public int installType;
    public java.util.Map<String, String> extend_info;
    public String cube_package_url;
    public long cube_size;
}

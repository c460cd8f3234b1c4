/*
 * Request body for the offline-package config query, which DefaultOfflineService serializes to
 * JSON. Field initializers read the global config and app version when the object is built. The
 * constructor adds one SourceInfo per locally held package, with its id, name, version and
 * checksum. Every JsonProperty name equals its field name, so the JSON keys match whether Jackson
 * or Gson writes them.
 */
package com.cytavel.h5offline.core.remote.service;

import com.cytavel.h5offline.ContextHolder;
import com.cytavel.h5offline.HBOffline;
import com.cytavel.h5offline.core.OfflineManager;
import com.cytavel.h5offline.core.vo.LocalOfflineInfo;
import com.cytavel.h5offline.core.vo.OfflinePkg;
import com.cytavel.h5offline.utils.Utils;
import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 请求离线包路径.
 */
@ActionValue("user.offlinepm.getConfig")
public class OfflinePkgRequest extends BaseApiModel {

    @JsonProperty("platform")
    public final String platform = "android";

    @JsonProperty("sdkVersion")
    public final String sdkVersion = "1.0.0";

    @JsonProperty("sourcePkgs")
    public final List<SourceInfo> sourcePkgs = new ArrayList<>();

    /**
     * Read each time a request object is built, so a config change applies to the next request.
     */
    @JsonProperty("appCode")
    public final String appCode = HBOffline.getConfig().appId;

    @JsonProperty("appVersion")
    public final String appVersion = Utils.getAppVersion(ContextHolder.getContext());

    @JsonProperty("env")
    public final String env = HBOffline.getConfig().env.toString();

    public OfflinePkgRequest() {
        // With no local packages, sourcePkgs stays empty and the request is still sent.
        List<OfflinePkg> offlinePkgs = OfflineManager.getInstance().getOfflineController().getOfflinePkgs();
        for (OfflinePkg pkg : offlinePkgs) {
            LocalOfflineInfo info = pkg.getInfo();
            SourceInfo sinfo = new SourceInfo(info.getOfflineId(),
                    info.getOfflineName(),
                    info.getOfflineVersion(),
                    info.getShasum());
            sourcePkgs.add(sinfo);
        }
    }

    /**
     * One installed package as reported to the server.
     */
    public static class SourceInfo {
        @JsonProperty("guid")
        public String guid;

        @JsonProperty("h5Name")
        public String h5Name;

        @JsonProperty("pkgVersion")
        public String pkgVersion;

        @JsonProperty("pkgShasum")
        public String pkgShasum;

        public SourceInfo(String guid, String h5Name, String pkgVersion,
                          String pkgShasum) {
            this.guid = guid;
            this.h5Name = h5Name;
            this.pkgVersion = pkgVersion;
            this.pkgShasum = pkgShasum;
        }
    }

}

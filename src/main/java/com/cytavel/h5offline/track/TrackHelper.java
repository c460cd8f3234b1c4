/*
 * Builds fresh string maps of tracking attributes (name, version and shasum) from a local package,
 * from a remote package, or from an offline package together with the page URL.
 */
package com.cytavel.h5offline.track;

import com.cytavel.h5offline.core.vo.LocalOfflineInfo;
import com.cytavel.h5offline.core.vo.OfflinePkg;
import com.cytavel.h5offline.core.vo.RemoteOfflineInfo;

import java.util.HashMap;

public class TrackHelper {

    /**
     * 从离线包信息中提取埋点信息
     */
    public static HashMap<String, String> fromLocalInfo(LocalOfflineInfo offlineInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", offlineInfo.getOfflineName());
        map.put("version", offlineInfo.getOfflineVersion());
        map.put("shasum", offlineInfo.getShasum());
        return map;
    }

    /**
     * 从远程信息中提取埋点信息
     */
    public static HashMap<String, String> fromRemoteInfo(RemoteOfflineInfo offlineInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", offlineInfo.getH5Name());
        map.put("version", offlineInfo.getPkgVersion());
        map.put("shasum", offlineInfo.getPkgShasum());
        return map;
    }

    /**
     * Version and shasum are read through pkg.getInfo(), so the package must carry info. The
     * returned map is mutable, so callers can add keys such as hit counts.
     */
    public static HashMap<String, String> fromPkg(String url, OfflinePkg pkg) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", pkg.getName());
        map.put("version", pkg.getInfo().getOfflineVersion());
        map.put("shasum", pkg.getInfo().getShasum());
        map.put("url", url);
        return map;
    }
}

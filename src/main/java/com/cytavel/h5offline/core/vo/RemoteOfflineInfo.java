/*
 * Describes a package version offered by the server: guid, name, version, download URL, shasum,
 * whether it is the latest, and an optional patch. It is built either from a service response,
 * matched against the request to find the local package a patch starts from, or from JSON written
 * by toJson. equals and hashCode both cover every field.
 */
package com.cytavel.h5offline.core.vo;

import android.text.TextUtils;

import com.cytavel.h5offline.core.remote.service.OfflinePkgInfo;
import com.cytavel.h5offline.core.remote.service.OfflinePkgRequest;
import com.cytavel.h5offline.core.remote.service.OfflinePkgResponse;
import com.cytavel.h5offline.core.remote.service.PatchInfo;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   服务端的离线包信息
 */
public class RemoteOfflineInfo {
    /**
     * Key names shared by toJson and fromJson. The patch object reuses GUID and PKG_SHASUM, so the
     * patch shasum is stored under the pkgShasum key.
     */
    public static final String GUID_ALIAS = "guid";
    public static final String PKG_SHASUM_ALIAS = "pkgShasum";
    public static final String IS_LATEST = "isLatest";
    public static final String OFFLINE_PKG = "offlinePkg";
    public static final String GUID = "guid";
    public static final String H5_NAME = "h5Name";
    public static final String PKG_VERSION = "pkgVersion";
    public static final String PKG_URL = "pkgUrl";
    public static final String PKG_SHASUM = "pkgShasum";
    public static final String PATCH = "patch";
    public static final String FROM_GUID = "fromGuid";
    public static final String PATCH_URL = "patchUrl";

    /**
     * Patch details: fromGuid is the guid of the local source package looked up in fromResponse or
     * read from stored JSON, and the other three come from the server's patch entry.
     */
    public static class Patch{
        String fromGuid;
        String guid;
        String patchUrl;
        String patchShasum;

        public Patch(String fromGuid, String guid, String patchUrl, String patchShasum) {
            this.fromGuid = fromGuid;
            this.guid = guid;
            this.patchUrl = patchUrl;
            this.patchShasum = patchShasum;
        }

        public String getFromGuid() {
            return fromGuid;
        }

        public String getGuid() {
            return guid;
        }

        public String getPatchShasum() {
            return patchShasum;
        }

        public String getPatchUrl() {
            return patchUrl;
        }
    }

    private boolean latest;
    private String guid;
    private String h5Name;
    private String pkgVersion;
    private String pkgUrl;
    private String pkgShasum;
    private Patch patch;

    public RemoteOfflineInfo() {
    }

    public RemoteOfflineInfo(String guid, String h5Name, String pkgVersion, String pkgUrl, String pkgShasum,
                             boolean isLatest, Patch patch) {
        this.guid = guid;
        this.h5Name = h5Name;
        this.pkgVersion = pkgVersion;
        this.pkgUrl = pkgUrl;
        this.pkgShasum = pkgShasum;
        latest = isLatest;
        this.patch = patch;
    }

    /**
     * Returns null when the response has no offlinePkg or its h5Name is empty, so callers must
     * handle null. Only the first source package in the request with the same h5Name supplies
     * fromGuid; if none matches, the patch is still built, with a null fromGuid.
     */
    public static RemoteOfflineInfo fromResponse(OfflinePkgRequest request, OfflinePkgResponse response) {
        OfflinePkgInfo offlinePkgInfo = response.getOfflinePkg();
        if (offlinePkgInfo == null || TextUtils.isEmpty(offlinePkgInfo.getH5Name())) {
            return null;
        }

        RemoteOfflineInfo info = new RemoteOfflineInfo();
        // The latest flag comes from the response itself, not from the nested package info.
        info.latest = response.isLatest();
        info.guid = offlinePkgInfo.getGuid();
        info.h5Name = offlinePkgInfo.getH5Name();
        info.pkgVersion = offlinePkgInfo.getPkgVersion();
        info.pkgUrl = offlinePkgInfo.getPkgUrl();
        info.pkgShasum = offlinePkgInfo.getPkgShasum();

        PatchInfo patchInfo = offlinePkgInfo.getPatch();
        if (patchInfo != null) {
            //找到h5Name对应的离线包id
            String baseGuid = null;
            for(OfflinePkgRequest.SourceInfo sourceInfo : request.sourcePkgs){
                if(TextUtils.equals(sourceInfo.h5Name,offlinePkgInfo.getH5Name())){
                    baseGuid = sourceInfo.guid;
                    break;
                }
            }
            // Example: request sources [{h5Name "home", guid "g1"}] and a response for "home" with
            // a patch give Patch("g1", patch guid, patch URL, patch shasum).
            info.patch = new Patch(baseGuid,patchInfo.getGuid(),patchInfo.getPatchUrl(),patchInfo.getPatchShasum());
        }

        return info;
    }
    /**
     * Reads isLatest from the top level and the patch from inside offlinePkg or, failing that, from
     * the top level, where toJson writes it; any missing required key throws JSONException.
     */
    public static RemoteOfflineInfo fromJson(JSONObject jsonObject)throws JSONException {
        RemoteOfflineInfo info = new RemoteOfflineInfo();
        // isLatest is optional and defaults to false, while the five package strings are required.
        info.latest = jsonObject.optBoolean(IS_LATEST,false);
        JSONObject jsonPkg = jsonObject.getJSONObject(OFFLINE_PKG);
        info.guid = jsonPkg.getString(GUID);
        info.h5Name = jsonPkg.getString(H5_NAME);
        info.pkgVersion = jsonPkg.getString(PKG_VERSION);
        info.pkgUrl = jsonPkg.getString(PKG_URL);
        info.pkgShasum = jsonPkg.getString(PKG_SHASUM);

        JSONObject patchJson = jsonPkg.optJSONObject(PATCH);
        if(patchJson==null){
            patchJson = jsonObject.optJSONObject(PATCH);
        }
        if(patchJson!=null){
            // All four patch keys are required; a patch object missing any of them fails the whole
            // parse.
            String fromGuid = patchJson.getString(FROM_GUID);
            String guid = patchJson.getString(GUID);
            String patchUrl = patchJson.getString(PATCH_URL);
            String shasum = patchJson.getString(PKG_SHASUM);
            info.patch = new Patch(fromGuid,guid,patchUrl,shasum);
        }

        return info;
    }

    public String getGuid() {
        return guid;
    }

    public String getH5Name() {
        return h5Name;
    }

    public String getPkgVersion() {
        return pkgVersion;
    }

    public String getPkgUrl() {
        return pkgUrl;
    }

    public String getPkgShasum() {
        return pkgShasum;
    }

    /**
     * Compares the flag, the five strings and the patch; the strings are called through this
     * object's fields, so they must be non-null here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RemoteOfflineInfo that = (RemoteOfflineInfo) o;

        if (latest != that.latest) return false;
        if (!guid.equals(that.guid)) return false;
        if (!h5Name.equals(that.h5Name)) return false;
        if (!pkgVersion.equals(that.pkgVersion)) return false;
        if (!pkgUrl.equals(that.pkgUrl)) return false;
        if (!pkgShasum.equals(that.pkgShasum)) return false;
        return Objects.equals(patch, that.patch);
    }

    public boolean isLatest() {
        return latest;
    }

    public Patch getPatch() {
        return patch;
    }

    /**
     * Produces the shape fromJson reads back: isLatest and patch at the top level, the five
     * package strings nested under offlinePkg.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(IS_LATEST,latest);
        JSONObject jsonPkg = new JSONObject();
        jsonPkg.put(GUID,guid);
        jsonPkg.put(H5_NAME, h5Name);
        jsonPkg.put(PKG_VERSION,pkgVersion);
        jsonPkg.put(PKG_URL,pkgUrl);
        jsonPkg.put(PKG_SHASUM,pkgShasum);
        jsonObject.put(OFFLINE_PKG,jsonPkg);

        // The patch is written at the top level, where fromJson also looks for it when offlinePkg
        // holds none.
        if(patch!=null){
            JSONObject patchJson = new JSONObject();
            patchJson.put(FROM_GUID,patch.fromGuid);
            patchJson.put(GUID,patch.guid);
            patchJson.put(PATCH_URL,patch.patchUrl);
            patchJson.put(PKG_SHASUM,patch.patchShasum);
            jsonObject.put(PATCH,patchJson);
        }

        return jsonObject;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the usual multiplier of 31, so objects that are
        // equal hash alike.
        int result = guid.hashCode();
        result = 31 * result + h5Name.hashCode();
        result = 31 * result + pkgVersion.hashCode();
        result = 31 * result + pkgUrl.hashCode();
        result = 31 * result + pkgShasum.hashCode();
        result = 31 * result + (latest ? 1 : 0);
        result = 31 * result + (patch != null ? patch.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Name and shasum are joined with no separator, e.g. "home" and "abc" give "homeabc".
        return h5Name+pkgShasum;
    }
}

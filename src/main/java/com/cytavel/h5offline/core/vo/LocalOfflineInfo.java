/*
 * Holds the identity of an offline package stored on the device (id, name, version, shasum) and
 * round-trips it through a JSON object keyed id, name, version and shasum. Subclasses decide where
 * the package lives by implementing getLocalPath, and fillFromJson, the inverse of toJson, is used
 * by their factories.
 */
package com.cytavel.h5offline.core.vo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocalOfflineInfo{
    /**
     * Package-private so the builder's subclasses in this package can set them directly.
     */
    String offlineId;
    String offlineName;
    String offlineVersion;
    String shasum;

    abstract public String getLocalPath();

    public String getOfflineId() {
        return offlineId;
    }

    public String getOfflineName() {
        return offlineName;
    }

    public String getOfflineVersion() {
        return offlineVersion;
    }

    public String getShasum() {
        return shasum;
    }


    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", offlineId);
        json.put("name", offlineName);
        json.put("version", offlineVersion);
        json.put("shasum", shasum);

        return json;
    }
    /**
     * Uses getString, so a missing key throws JSONException and leaves the target only partly
     * filled; the calling factories catch it and return null.
     */
    static void fillFromJson(LocalOfflineInfo localOfflineInfo, JSONObject jsonObject)throws JSONException{
        localOfflineInfo.offlineId = jsonObject.getString("id");
        localOfflineInfo.offlineName = jsonObject.getString("name");
        localOfflineInfo.offlineVersion = jsonObject.getString("version");
        localOfflineInfo.shasum = jsonObject.getString("shasum");
    }
}

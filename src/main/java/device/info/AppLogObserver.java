/*
 * Receives ID callbacks from the AppLog library and forwards the device ID and install ID to
 * MetaSecSdk.updateDeviceIds, tagged with the app ID of the SdkConfig it was built with.
 * MetaSecSdk.register adds an instance as an AppLog data observer. The remote config, A/B config
 * and vids callbacks do nothing.
 */
package device.info;

import android.text.TextUtils;

import com.bytedance.applog.IDataObserver;

import org.json.JSONObject;

final class AppLogObserver implements IDataObserver {

    final SdkConfig config;
    AppLogObserver(SdkConfig config) {
        this.config = config;
    }

    @Override
    public final void onIdLoaded(String did, String iid, String ssid) {
        // Both IDs must be non-empty, otherwise the callback is ignored, so a half-loaded ID pair
        // is never forwarded.
        if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(iid)) {
            String str = "\u56de\u8c03 onIdLoaded bd_did --- ";
            str = str + did + "" + iid;
            MetaSecSdk.updateDeviceIds(did, iid, this.config.appId);
        }
    }

    @Override
    public final void onRemoteIdGet(boolean isChanged, String oldDeviceId, String deviceId,
                              String oldInstallId, String installId,
                              String oldSsId, String ssId) {
        // Same rule as onIdLoaded, applied to the new IDs; the old IDs and isChanged are not read.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(installId)) {
            String str = "\u56de\u8c03 onRemoteIdGet bd_did --- ";
            str = str + deviceId + "" + installId;
            MetaSecSdk.updateDeviceIds(deviceId, installId, this.config.appId);
        }
    }

    @Override
    public final void onRemoteConfigGet(boolean isChanged, JSONObject config) {

    }

    @Override
    public final void onRemoteAbConfigGet(boolean isChanged, JSONObject config) {

    }

    @Override
    public final void onAbVidsChange(String vids, String extraVids) {

    }
}

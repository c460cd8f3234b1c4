// Stand-in for the mPaaS multimedia SDK (not served): the video service the framework hands out. There is
// no media cloud here, so cloud ids have no play address or cover ("not available"); a video counts as on
// the device when its local id (the tool service's) names a file that is there. The camera view is the
// platform camera (the base class's createCameraView).
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;

import java.io.File;

public class DeviceVideoService extends MultimediaVideoService {
    private static final String TAG = "DeviceVideoService";

    /** Deletes the files of the local ids (comma separated) that are on the device. */
    @Override
    public void deleteShortVideo(String localIds) {
        if (TextUtils.isEmpty(localIds)) {
            return;
        }
        for (String localId : localIds.split(",")) {
            String path = getVideoPathById(localId.trim());
            if (path != null && !new File(path).delete()) {
                Log.w(TAG, "can't delete " + path);
            }
        }
    }

    @Override
    public boolean isVideoAvailable(String videoId) {
        return getVideoPathById(videoId) != null;
    }

    /** No cloud to fetch a cover from: the view shows the default picture and the callback hears the failure. */
    @Override
    public void loadVideoThumb(String videoId, View view, Drawable defaultDrawable,
                               APImageDownLoadCallback callback, String businessId) {
        if (view instanceof ImageView && defaultDrawable != null) {
            ((ImageView) view).setImageDrawable(defaultDrawable);
        }
        if (callback != null) {
            callback.onError(new APImageDownloadRsp(new APImageRetMsg(APImageRetMsg.RETCODE.SERVICE_UNAVAILABLE,
                    "video cloud not available")), null);
        }
    }

    /** No cloud: a video id has no play address. */
    @Override
    public String buildUrl(String videoId, Bundle options) {
        return null;
    }

    @Override
    public String getVideoPathById(String videoId) {
        APMToolService tool = getMicroApplicationContext().findServiceByInterface(APMToolService.class.getName());
        String path = tool == null ? null : tool.decodeToPath(videoId);
        return path != null && new File(path).isFile() ? path : null;
    }

    @Override
    protected void onCreate(Bundle params) {
        // nothing to set up: the local ids live in the tool service
    }

    @Override
    protected void onDestroy(Bundle params) {
        // nothing held
    }
}

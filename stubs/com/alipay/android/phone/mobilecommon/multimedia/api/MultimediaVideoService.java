// Stand-in for the mPaaS multimedia SDK (not served): the framework's short video service. There is no
// media cloud for videos here; the framework hands out DeviceVideoService. Its camera view is the
// platform camera (SightCameraView).
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class MultimediaVideoService extends ExternalService {

    /** Deletes the cached short videos of the given local ids. */
    public abstract void deleteShortVideo(String localIds);

    /** Whether the video of the id is on the device. */
    public abstract boolean isVideoAvailable(String videoId);

    /** Shows the cover picture of the video in the view (the default picture until it is there). */
    public abstract void loadVideoThumb(String videoId, View view, Drawable defaultDrawable,
                                        APImageDownLoadCallback callback, String businessId);

    /** The play address of a cloud video id (options may be null). */
    public abstract String buildUrl(String videoId, Bundle options);

    /** The local path of a cloud video id, or null when it isn't on the device. */
    public abstract String getVideoPathById(String videoId);

    /** A camera view set up as params say; owner is the page or app asking (not used here). */
    public SightCameraView createCameraView(Object owner, Context context, CameraParams params) {
        return new SightCameraView(context, params);
    }
}

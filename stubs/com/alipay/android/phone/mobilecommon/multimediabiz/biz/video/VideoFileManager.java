// Stand-in for the mPaaS multimedia SDK (not served): where recorded videos go, one file per video id in
// the app's cache.
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.video;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.util.UUID;

public class VideoFileManager {
    private static final VideoFileManager INSTANCE = new VideoFileManager();

    public static VideoFileManager getInstance() {
        return INSTANCE;
    }

    /** A new video id; the prefix, when not empty, starts it. */
    public String genVideoId(String prefix) {
        String id = UUID.randomUUID().toString().replace("-", "");
        return prefix == null || prefix.isEmpty() ? id : prefix + id;
    }

    public String generateVideoPath(String videoId) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        File dir = new File(context.getCacheDir(), "videos");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, videoId + ".mp4").getAbsolutePath();
    }
}

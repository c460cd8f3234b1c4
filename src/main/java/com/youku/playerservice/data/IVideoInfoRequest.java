/*
 * Contract for fetching video info for a PlayVideoInfo. Results come back through Callback: an
 * SdkVideoInfo on success, a VideoRequestError on failure, and ConnectStat connection statistics
 * through onStat.
 */
package com.youku.playerservice.data;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.upsplayer.data.ConnectStat;

public interface IVideoInfoRequest {

    void request(PlayVideoInfo videoInfo, Callback callback);

    void cancel();

    void setSupportSubtitle(boolean isSupport);

    PlayVideoInfo getPlayVideoInfo();

    interface Callback {
        void onSuccess(SdkVideoInfo mSdkVideoInfo);

        void onFailure(VideoRequestError error);

        void onStat(ConnectStat stat);
    }

}

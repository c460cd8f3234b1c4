// Stand-in for the Youku player SDK (not served): the answer of one video info request.
package com.youku.playerservice.data.request;

import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.upsplayer.data.ConnectStat;

public interface OnVideoRequestListener {
    void onSuccess(SdkVideoInfo videoInfo);

    void onFailed(VideoRequestError error);

    void onStat(ConnectStat stat);
}

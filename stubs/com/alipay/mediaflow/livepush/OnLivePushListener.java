// Stand-in for the media engine's live push callbacks (not served): what a pusher tells its host.
package com.alipay.mediaflow.livepush;

import android.os.Bundle;

public interface OnLivePushListener {

    void onPrepared(LivePushParams params);

    void onStart(LivePushParams params);

    void onStop(LivePushParams params);

    void onInfo(int what, int arg1, int arg2, String desc, Bundle extra);

    void onError(int module, int what, int result, String desc, Bundle extra);
}

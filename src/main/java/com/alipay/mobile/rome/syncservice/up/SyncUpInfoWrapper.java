/*
 * Bundles an uplink message, its callback type and its response callback into one object, so that
 * a queued uplink task can carry all three as a single payload and unpack them when it sends.
 */
package com.alipay.mobile.rome.syncservice.up;

import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;

/**
 * 同步消息的<br/>
 * <p>
 * 上行信息封装类
 */
class SyncUpInfoWrapper<T> {
    public SyncUpMessage syncUpMessage;
    public SyncUplinkCallbackType callbackType;
    public ISyncUpResp<T> syncUpResp;

    /**
     * The no-argument constructor leaves all three fields null, and the send task passes them on
     * unchecked, so callers must fill them in first.
     */
    public SyncUpInfoWrapper() {
    }

    public SyncUpInfoWrapper(SyncUpMessage syncUpMessage, SyncUplinkCallbackType callbackType, ISyncUpResp<T> syncUpResp) {
        this.syncUpMessage = syncUpMessage;
        this.callbackType = callbackType;
        this.syncUpResp = syncUpResp;
    }
}

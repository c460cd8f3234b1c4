package com.cytavel.sync.service;

import com.cytavel.sync.service.model.SyncMessage;
import java.util.List;

/**
 * 业务在 {@link SyncManager#registerBiz} 注册的回调
 */
public interface ISyncCallback {

    /**
     * @param payloads 从 msgData 中解出的各条负载
     */
    void onReceiveMessage(SyncMessage message, List<String> payloads);
}

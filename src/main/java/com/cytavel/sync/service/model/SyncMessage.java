package com.cytavel.sync.service.model;

/**
 * 同步服务下发的一条业务消息：msgData 为 json 数组，每项的 "pl" 为负载（"isB" 为 "1" 时是 Base64）。
 */
public class SyncMessage {
    public int sOpcode;
    public String userId;
    public String biz;
    public String msgData;
    public String pushData;
    public String id;
    public boolean hasMore;
}

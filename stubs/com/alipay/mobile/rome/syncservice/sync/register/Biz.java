// Stand-in for the sync service's business record (com.alipay.mobile.rome.syncservice.sync.register),
// not served here: what a registry keeps of one sync business (its name, index, server type and
// code, and how it is synced).
package com.alipay.mobile.rome.syncservice.sync.register;

public class Biz {
    public String bizName;
    public int bizIndex;
    public Integer bizType;
    public Integer code;
    public boolean isUpBiz;
    public boolean isMultiple;
    public boolean isPersist;
    public boolean isBucket;
    public BizDimeEnum bizDime = BizDimeEnum.USER;

    /** Whether a business's data belongs to the signed-in user or to the device. */
    public enum BizDimeEnum {
        USER, DEVICE
    }
}

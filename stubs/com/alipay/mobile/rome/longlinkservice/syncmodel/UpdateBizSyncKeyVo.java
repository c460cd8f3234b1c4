// Stand-in for the mPaaS sync SDK's sync key update (not served): a business's new sync position
// (decimal text) for a user of an app.
package com.alipay.mobile.rome.longlinkservice.syncmodel;

public class UpdateBizSyncKeyVo {
    public String userId;
    public String biz;
    public String sKey;
    public String appName;

    public UpdateBizSyncKeyVo() {
    }

    public UpdateBizSyncKeyVo(String userId, String biz, String sKey, String appName) {
        this.userId = userId;
        this.biz = biz;
        this.sKey = sKey;
        this.appName = appName;
    }

    @Override
    public String toString() {
        return "UpdateBizSyncKeyVo[userId=" + userId + ", biz=" + biz + ", sKey=" + sKey + ", appName=" + appName + "]";
    }
}

// Stand-in for the mPaaS multimedia SDK (not served): the state of one transfer task.
package com.alipay.android.phone.mobilecommon.multimedia.api.data;

public class APMultimediaTaskModel {
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_CANCEL = 4;

    private String taskId;
    private volatile int status = STATUS_WAIT;
    private long creatTime;
    private volatile long updateTime;
    private volatile long totalSize;
    private volatile long currentSize;
    private volatile String cloudId;

    public APMultimediaTaskModel(String taskId) {
        this.taskId = taskId;
        this.creatTime = System.currentTimeMillis();
        this.updateTime = creatTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        this.updateTime = System.currentTimeMillis();
    }

    public long getCreatTime() {
        return creatTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
        this.updateTime = System.currentTimeMillis();
    }

    /** The id the media cloud gave an uploaded file; null until an upload succeeds. */
    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }
}

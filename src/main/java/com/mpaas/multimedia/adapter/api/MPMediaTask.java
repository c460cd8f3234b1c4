/*
 * Wraps a snapshot of an APMultimediaTaskModel's id, status, times and sizes in a plain object
 * that callers read through getters and may adjust through setters.
 */
package com.mpaas.multimedia.adapter.api;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

public class MPMediaTask {
    /**
     * Status codes 0 through 4; nothing in this class checks that status holds one of them.
     */
    public final static int STATUS_0 = 0;
    public final static int STATUS_1 = 1;
    public final static int STATUS_2 = 2;
    public final static int STATUS_3 = 3;
    public final static int STATUS_4 = 4;

    private String taskId;
    private int status;
    private long creatTime;
    private long updateTime;
    private long totalSize;
    private long currentSize;

    /**
     * Private, so fromModel is the only way to obtain an instance.
     */
    private MPMediaTask() {
    }

    /**
     * 根据 APMultimediaTaskModel 构建一个 MPMediaTask 实例
     *
     * @param model APMultimediaTaskModel
     * @return MPMediaTask 实例
     */
    public static MPMediaTask fromModel(APMultimediaTaskModel model){
        // Reads the six values once from model, which must not be null. Later changes to the model
        // do not reach this task, and the task's setters do not write back to the model.
        MPMediaTask task = new MPMediaTask();
        task.taskId = model.getTaskId();
        task.status = model.getStatus();
        task.creatTime = model.getCreatTime();
        task.updateTime = model.getUpdateTime();
        task.totalSize = model.getTotalSize();
        task.currentSize = model.getCurrentSize();
        return task;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }
}

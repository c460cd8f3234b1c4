/*
 * Result of the frequency check: a question id that is empty when no survey should be shown, and a
 * flag telling whether the frequency record should be reported.
 */
package com.rentatix.sinan.engine.network.resp;

import java.io.Serializable;

/**
 * 用户进行频控后得到的结果
 * 返回用户是否可以进行调研
 */
public class CheckFrequencyResult implements Serializable {
    /**
     * 如果不用收到调研，需要返回空
     */
    private String quesId;

    /**是否上报频控*/
    private boolean upinfo;

    public String getQuesId() {
        return quesId;
    }

    public boolean isUpinfo() {
        return upinfo;
    }

    public void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public void setUpinfo(boolean upinfo) {
        this.upinfo = upinfo;
    }
}

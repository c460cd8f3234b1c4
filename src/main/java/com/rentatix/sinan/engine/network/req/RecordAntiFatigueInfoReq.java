/*
 * Request recording that the user has been surveyed, tagged user.record.anti.fatigue. It holds a
 * single key that can only be written, since no getter is declared.
 */
package com.rentatix.sinan.engine.network.req;

import com.cytavel.networking.http.core.ActionValue;

import java.io.Serializable;

/**
 * 记录用户调研后，避免用户短时间重复收到调研请求
 */
@ActionValue("user.record.anti.fatigue")
public class RecordAntiFatigueInfoReq implements Serializable {

    /**
     * The only field.
     */
    private String busineddKey;

    public void setBusineddKey(String busineddKey) {
        this.busineddKey = busineddKey;
    }
    
}

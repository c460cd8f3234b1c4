package com.cytavel.user.service.services.execute.ali.model;

import lombok.Data;

/**
 * 芝麻信用结果返回
 */
@Data
public class ZmxyResultRemote {

    //是否需要进行面部识别
    private boolean needCert;
    /** 芝麻信用免押金结果 */
    private boolean zmxyFreeResult;

    /**  初次使用未开通，调用免押失败 */
    private boolean zmxyNotOpen;
}

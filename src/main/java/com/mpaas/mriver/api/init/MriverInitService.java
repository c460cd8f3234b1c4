package com.mpaas.mriver.api.init;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * MRIVER初始化服务
 */
public abstract class MriverInitService extends ExternalService {
}

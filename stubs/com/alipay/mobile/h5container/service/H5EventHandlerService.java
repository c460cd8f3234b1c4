// Stand-in for the mPaaS H5 container (not served): the service a mini-program process asks for proxies
// of the main process's IPC servers. The app runs in one process here, so nothing registers it.
package com.alipay.mobile.h5container.service;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class H5EventHandlerService extends ExternalService {

    public abstract <T> T getIpcProxy(Class<T> serverClass);
}

// Stand-in for the mPaaS framework's service description (not served): implementation class, the
// interface it is found by, and whether it is created on first look-up only.
package com.alipay.mobile.framework.service;

import com.alipay.mobile.framework.MicroDescription;

public class ServiceDescription extends MicroDescription<ServiceDescription> {
    private String interfaceClass;
    private boolean lazy = true;

    public String getInterfaceClass() {
        return interfaceClass;
    }

    public ServiceDescription setInterfaceClass(String interfaceClass) {
        this.interfaceClass = interfaceClass;
        return this;
    }

    public boolean isLazy() {
        return lazy;
    }

    public ServiceDescription setLazy(boolean lazy) {
        this.lazy = lazy;
        return this;
    }
}

// Stand-in for the mPaaS framework's bundle description base (not served): the class a bundle declares.
package com.alipay.mobile.framework;

public abstract class MicroDescription<T> {
    private String className;

    public String getClassName() {
        return className;
    }

    @SuppressWarnings("unchecked")
    public T setClassName(String className) {
        this.className = className;
        return (T) this;
    }
}

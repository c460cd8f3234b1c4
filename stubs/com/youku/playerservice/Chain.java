// Stand-in for the Youku player SDK (not served): one step of an interceptor chain and its parameter.
package com.youku.playerservice;

public interface Chain<T> {
    T getParam();

    void setParam(T param);

    /** Hands the parameter to the next interceptor. */
    void proceed();
}

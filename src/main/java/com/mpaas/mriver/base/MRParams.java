/*
 * Declares a shared parameter key.
 */
package com.mpaas.mriver.base;

public interface MRParams {
    /**
     * worker类型参数的key
     */
    String WORKER_TYPE = "mrWorkerType";
}

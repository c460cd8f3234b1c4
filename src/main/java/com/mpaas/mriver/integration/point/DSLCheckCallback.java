/*
 * Callback that receives the result of an asynchronous DSL check as a success flag.
 */
package com.mpaas.mriver.integration.point;

/**
 * 异步DSL结果回调
 */
public interface DSLCheckCallback {


    void onDSLCheckFinish(boolean success);

}

/*
 * Process-wide holder for the three payment-module callbacks: the pay callback, the pre-order
 * handler and the pre-order access hook. One part of the module stores them with the setters and
 * another reads them back with the getters, which return null until set and again after close. All
 * callers share the single instance from getInstance.
 */
package com.dalbelio.module.pay.store;

import com.dalbelio.module.pay.intf.IPayCallback;
import com.dalbelio.module.pay.intf.IPayPreOrder;
import com.dalbelio.module.pay.intf.IPreOrderAccess;

/**
 * 支付存储
 */
public class PayStore {

    /**
     * The nested holder class is initialised by the JVM on first access, so the instance is
     * created lazily on the first getInstance call, and class initialisation runs once even under
     * concurrent calls.
     */
    public static class Singleton {
        private static final PayStore INSTANCE = new PayStore();
    }

    public static PayStore getInstance() {
        return Singleton.INSTANCE;
    }

    private IPayCallback iPayCallback;
    private IPayPreOrder iPayPreOrder;
    private IPreOrderAccess iPreOrderAccess;

    /**
     * Drops all three references at once; any later getter returns null until the matching setter
     * runs again.
     */
    public void close() {
        iPayPreOrder = null;
        iPayCallback = null;
        iPreOrderAccess = null;
    }

    public IPayCallback getiPayCallback() {
        return iPayCallback;
    }

    public IPayPreOrder getiPayPreOrder() {
        return iPayPreOrder;
    }

    public IPreOrderAccess getiPreOrderAccess() {
        return iPreOrderAccess;
    }

    public void setiPayCallback(IPayCallback iPayCallback) {
        this.iPayCallback = iPayCallback;
    }

    public void setiPayPreOrder(IPayPreOrder iPayPreOrder) {
        this.iPayPreOrder = iPayPreOrder;
    }

    public void setiPreOrderAccess(IPreOrderAccess iPreOrderAccess) {
        this.iPreOrderAccess = iPreOrderAccess;
    }
}

package com.dalbelio.module.pay.intf;

/**
 * The caller's own pre-order request: it gets the built request parameters and sends them itself,
 * then hands the answer back through IPayModule.sendPreOrderResult.
 */
public interface IPayPreOrder {
    void initPreOrder(String param);
}

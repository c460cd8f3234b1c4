package com.dalbelio.module.pay.intf;

/**
 * Told when the pre-order request starts and ends, e.g. to show and hide a loading view.
 */
public interface IPreOrderAccess {
    void onAccessStart();

    void onAccessEnd();
}

/*
 * Single-method callback that is handed one String through onGetOAID.
 */
package com.cytavel.deviceinfo.callback;

public interface GetOAIDCallback {

    void onGetOAID(String s);

}

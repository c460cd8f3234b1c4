// Stand-in for the IMKit result callback (io.rong.imkit.model.IMResultCallback).
package io.rong.imkit.model;

public interface IMResultCallback {
    void onSuccess(Object response);

    void onFail(int responseCode);
}

/*
 * Single callback reporting initialization outcome as a boolean success flag.
 */
package com.mpaas.mriver.engine.cube.view;

public interface InitCubeCallback {
    void onResult(boolean success);
}

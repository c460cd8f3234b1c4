/*
 * Supplies no-op splash callbacks; the error-code variant drops its code and message and just
 * calls onFail.
 */
package com.mpaas.mriver.base.view.splash;

import android.os.Bundle;

public abstract class BaseSplashView implements ISplashView {

    public void onInit(Bundle bundle) {

    }

    @Override
    public void onFail() {

    }

    public void onFailInfo(String errorCode, String errorMessage) {
        onFail();
    }
}

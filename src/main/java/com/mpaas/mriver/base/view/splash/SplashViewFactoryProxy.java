/*
 * Proxiable hook that returns the splash view implementation to use for a given Android context.
 */
package com.mpaas.mriver.base.view.splash;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * splash view factory
 *
 */
public interface SplashViewFactoryProxy extends Proxiable {

    public ISplashView createSplashView(Context context);
}

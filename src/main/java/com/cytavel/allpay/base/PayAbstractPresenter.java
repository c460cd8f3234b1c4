package com.cytavel.allpay.base;

import android.content.Context;

import com.cytavel.allpay.base.presenter.common.AllPayErrorMessageView;
import com.cytavel.allpay.base.presenter.inter.AllPayBasePresenter;

/**
 * Base presenter of the pay screens: holds the screen's context and error view and follows the
 * screen's lifecycle, which AllPayBaseActivity hands on.
 */
public abstract class PayAbstractPresenter implements AllPayBasePresenter {
    protected Context context;
    protected AllPayErrorMessageView errorMessageView;

    public PayAbstractPresenter(Context context, AllPayErrorMessageView errorMessageView) {
        this.context = context;
        this.errorMessageView = errorMessageView;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLowMemory() {

    }
}

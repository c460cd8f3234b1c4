package com.cytavel.allpay.base.presenter.inter;

/**
 * A presenter that follows its screen's lifecycle (AllPayBaseActivity hands each call on).
 */
public interface AllPayBasePresenter {
    void onCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onLowMemory();
}

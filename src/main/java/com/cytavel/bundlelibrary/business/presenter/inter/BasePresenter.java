/*
 * Declares the six lifecycle hooks that every presenter must implement.
 */
package com.cytavel.bundlelibrary.business.presenter.inter;

/**
 * 所有实现的presenter的顶层
 */
public interface BasePresenter {

    void onCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onLowMemory();

}

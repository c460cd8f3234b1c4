package com.cytavel.bundlelibrary.business.presenter.common;

/**
 * The screen a presenter drives; presenters close it through finish().
 */
public interface BaseView {

    void finish();
}

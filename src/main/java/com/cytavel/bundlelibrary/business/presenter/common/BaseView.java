package com.cytavel.bundlelibrary.business.presenter.common;

import android.content.Intent;

/**
 * The screen a presenter drives; presenters close it through finish() and hand a result back
 * to the screen that opened it through setResult (an Activity's own methods implement both).
 */
public interface BaseView {

    void finish();

    void setResult(int resultCode, Intent data);
}

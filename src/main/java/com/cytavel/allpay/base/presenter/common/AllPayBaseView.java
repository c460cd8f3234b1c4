/*
 * Contract that lets presenters check whether the screen is finishing, close it, and set its
 * result code with or without an Intent.
 */
package com.cytavel.allpay.base.presenter.common;

import android.content.Intent;

public interface AllPayBaseView {

    boolean isFinishing();

    void finish();

    void setResult(int i);

    void setResult(int i, Intent intent);
}

/*
 * Minimal handle on a rendered template: its Android View plus show and hide.
 */
package com.rentatix.sinan.engine;

import android.view.View;

/**
 * 模板视图的抽象
 */
public interface TemplateView {
    View getView();
    void show();
    void hide();
}

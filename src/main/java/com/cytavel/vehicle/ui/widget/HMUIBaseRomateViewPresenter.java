package com.cytavel.vehicle.ui.widget;

import android.view.View;

/**
 * A widget driven through its presenter interface; the host places the view it hands out.
 */
public interface HMUIBaseRomateViewPresenter {

    /**
     * The view the host adds to its own layout.
     */
    View getView();
}

/*
 * Declares a proxiable factory that builds the tiny-menu popup window for a context from a
 * prepared view model.
 */
package com.mpaas.mriver.integration.view.menu;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.mpaas.mriver.integration.view.ITinyMenuPopupWindow;

public interface MRTinyMenuProxy extends Proxiable {
    ITinyMenuPopupWindow createTinyMenuPopupWindow(Context context, TinyMenuViewModel viewModel);
}

/*
 * Base for view presenters: each implementation exposes its View through getView.
 */
package com.cytavel.user.service.services.views.presenter;

import android.view.View;

public interface BaseRomateViewPresenter {
    /**
     * 返回View视图
     */
    View getView();
}

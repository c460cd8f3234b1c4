// Stand-in for the mPaaS mini-program menu window type (not served); TinyMenuPopupWindow and
// TinyMenuModalWindow implement it.
package com.mpaas.mriver.integration.view;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.mpaas.mriver.integration.view.menu.TinyMenuItemData;

import java.util.List;

public interface ITinyMenuPopupWindow {
    interface OnMenuWindowDismissListener {
        void onDismiss(ITinyMenuPopupWindow window);
    }

    void showMenu(Context context);

    boolean isShowMenu();

    boolean isShowing();

    void doDismissWithAnimation(boolean animation);

    void setCurrentAppId(String appId);

    void setH5Page(Page page);

    void setMenus(List<TinyMenuItemData> menus);

    void setOnMenuWindowDismissListener(OnMenuWindowDismissListener listener);
}

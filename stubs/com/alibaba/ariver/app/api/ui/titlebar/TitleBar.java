// Stand-in for the Ariver title bar type (not served); the app's NebulaTitleBar implements it.
package com.alibaba.ariver.app.api.ui.titlebar;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.app.api.Page;

public interface TitleBar {
    View getContent();

    View getDivider();

    void setDivider(View divider);

    Bitmap getImgTitle();

    String getTitle();

    String getSubTitle();

    String getTransparentTitle();

    void setTransparentTitle(String transparentTitle);

    void setTitle(String title, String subTitle, String img, String imgTag, boolean multi);

    void setTitleColor(int color, boolean translucent, boolean fullscreen);

    int getTitleColor();

    void showTitleLoading(boolean show);

    void showOptionMenu(boolean show);

    void showBackButton(boolean show);

    void attachPage(Page page);

    void onDestroy();
}

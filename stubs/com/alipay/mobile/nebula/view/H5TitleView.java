// Stand-in for the mPaaS H5 title bar type (not served): what the container and the page's
// plugins do with a page's title bar.
package com.alipay.mobile.nebula.view;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Param;

public interface H5TitleView {

    void enableBackButtonBackground(boolean enable);

    void enableTitleSegControl(boolean enable);

    int getBackgroundColor();

    ColorDrawable getContentBgView();

    View getContentView();

    View getDivider();

    IH5TinyPopMenu getH5TinyPopMenu();

    View getHdividerInTitle();

    TextView getMainTitleView();

    View getOptionMenuContainer();

    View getOptionMenuContainer(int idx);

    View getPopAnchor();

    TextView getSubTitleView();

    String getTitle();

    void initTitleSegControl(JSONObject params);

    void openTranslucentStatusBarSupport(int color);

    void releaseViewList();

    void resetTitleColor(int newColor);

    void setBackCloseBtnImage(String colorStr);

    void setBackgroundAlphaValue(int alpha);

    void setBackgroundColor(int newColor);

    void setBtIcon(Bitmap bitmap, int index);

    void setH5Page(H5Page h5Page);

    void setIH5TinyPopMenu(IH5TinyPopMenu h5TinyPopMenu);

    void setIconBlueTheme();

    void setIconWhiteTheme();

    void setImgTitle(Bitmap imgTitle);

    void setImgTitle(Bitmap imgTitle, String contentDescription);

    void setOptionMenu(JSONObject param);

    void setOptionMenu(String pageUrl, JSONObject param);

    void setOptionType(H5Param.OptionType type);

    void setOptionType(H5Param.OptionType type, int index, boolean isSingle);

    void setSubTitle(String subTitle);

    void setTitle(String title);

    View setTitleBarSearch(Bundle params);

    void setTitleColorBlueTheme();

    void setTitleColorWhiteTheme();

    void setTitleTxtColor(int textColor);

    void setTitleView(View view);

    void showBackButton(boolean b);

    void showBackHome(boolean show);

    void showCloseButton(boolean b);

    void showOptionMenu(boolean show);

    void showTitleDisclaimer(boolean b);

    void showTitleLoading(boolean isShow);

    void switchToBlueTheme();

    void switchToTitleBar();

    void switchToWhiteTheme();
}

/*
 * Forwards title bar styling to the shared TitleViewSpecProvider instance.
 */
package com.mpaas.mriver.api.ui;

import com.mpaas.mriver.base.view.TitleViewSpecProvider;
import com.mpaas.mriver.base.view.spec.TitleViewIconSpec;
import com.mpaas.mriver.base.view.spec.TitleViewStyleSpec;

/**
 * 小程序UI相关的api入口
 */
public final class MriverUI {

    private MriverUI() {}

    /**
     * Stores the dark and light style specs separately; the calculator set below works alongside
     * them in the provider.
     */
    public static void setDarkStyleSpec(TitleViewStyleSpec spec) {
        TitleViewSpecProvider.getInstance().setDarkStyleSpec(spec);
    }
    
    public static void setLightStyleSpec(TitleViewStyleSpec spec) {
        TitleViewSpecProvider.getInstance().setLightStyleSpec(spec);
    }
    
    public static void setStyleCalculator(TitleViewSpecProvider.TitleViewStyleCalculator calculator) {
        TitleViewSpecProvider.getInstance().setStyleCalculator(calculator);
    }
    
    /**
     * The provider's setter is named setIconSpec, not setTitleViewIconSpec.
     */
    public static void setTitleViewIconSpec(TitleViewIconSpec spec) {
        TitleViewSpecProvider.getInstance().setIconSpec(spec);
    }

}

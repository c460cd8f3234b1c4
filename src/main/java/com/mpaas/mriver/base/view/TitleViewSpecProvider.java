/*
 * Holds process-wide title-bar styling: a dark and a light color spec, an optional icon spec, and
 * a calculator that decides from a background color whether the light style applies. The singleton
 * builds both color specs from their default builders on first access. Each setter replaces one
 * piece for every later caller. Setters for the two color specs and the calculator ignore null, so
 * those getters never return null; the icon spec has no default and stays null until setIconSpec
 * is called.
 */
package com.mpaas.mriver.base.view;

import com.mpaas.mriver.base.view.spec.TitleViewIconSpec;
import com.mpaas.mriver.base.view.spec.TitleViewStyleSpec;

/**
 * 提供TitleView的style样式.
 * 
 */
public final class TitleViewSpecProvider {
	
    /**
     * Created lazily in getInstance.
     */
    private static TitleViewSpecProvider instance;

    private TitleViewStyleSpec  darkSpec;

    // 默认图标
    private TitleViewIconSpec   iconSpec;

    // 默认light样式
    private TitleViewStyleSpec  lightSpec;

    // 默认样式计算方式
    private TitleViewStyleCalculator styleCalculator = new TitleViewStyleCalculator() {

        // Reads lightSpec at call time, so replacing the light spec changes the result. With the
        // default light spec, 0xFFFFFFFF gives true and 0xFFFEFEFE gives false; any non-white
        // color counts as dark.
        @Override
        public boolean isLightStyle(int backgroundColor) {
            // 背景色与light样式的背景色一致时为light
            return backgroundColor == lightSpec.getBackgroundColor();
        }};
        
    private TitleViewSpecProvider() {
    	lightSpec = TitleViewStyleSpec.Builder.createLightSpecBuilder().build();
        darkSpec  = TitleViewStyleSpec.Builder.createDarkSpecBuilder().build();
    }
    
    /**
     * 单例访问接口
     * 
     * @return
     */
    public static TitleViewSpecProvider getInstance() {
        // Double-checked: the unsynchronized test skips the lock once the instance exists, and the
        // second test inside the lock keeps two racing first callers from both constructing it.
        if (instance == null) {
            synchronized (TitleViewSpecProvider.class) {
                if (instance == null) {
                    instance = new TitleViewSpecProvider();
                }
            }
        }

        return instance;
    }
	
	public final TitleViewStyleSpec getDarkSpec() {
		return darkSpec;
	}
	
	public final TitleViewIconSpec getIconSpec() {
		return iconSpec;
	}
	
	public final TitleViewStyleSpec getLightSpec() {
		return lightSpec;
	}

	public final TitleViewStyleCalculator getStyleCalculator() {
		return styleCalculator;
	}
	
	public final void setDarkStyleSpec(TitleViewStyleSpec spec) {
		if (spec != null) {
			darkSpec = spec;
		}
	}


    /**
     * Unlike the other setters, this one accepts null, which clears the icon spec.
     */
    public final void setIconSpec(TitleViewIconSpec spec) {
            this.iconSpec = spec;
    }
    public final void setLightStyleSpec(TitleViewStyleSpec spec) {
		if (spec != null) {
			lightSpec = spec;
		}
	}
	
	public final void setStyleCalculator(TitleViewStyleCalculator calculator) {
		if (calculator != null) {
			styleCalculator = calculator;
		}
	}
	
	/**
	 * Strategy for choosing the light or dark style from a title-bar background color; install one
	 * with setStyleCalculator.
	 */
	public static interface TitleViewStyleCalculator {
		public boolean isLightStyle(int actionBarBackgroundColor);
	}
}

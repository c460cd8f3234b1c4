package com.mpaas.mriver.base.view;

/**
 * 用于描述TitleBar绘制时所使用的样式.
 * 
 */

public enum TitleBarTheme {
	/** 适用于浅色背景的样式. */
    LIGHT,
	/** 适用于深色背景的样式. */
	DARK,
}

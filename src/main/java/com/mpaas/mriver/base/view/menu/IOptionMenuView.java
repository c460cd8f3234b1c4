/*
 * Contract for a replaceable option menu view: it supplies its Android View, shows the menu for a
 * Page, follows a TitleBarTheme, and reports actions to an IOptionMenuEventHandler.
 */
package com.mpaas.mriver.base.view.menu;

import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.mpaas.mriver.base.view.TitleBarTheme;

public interface IOptionMenuView {
	
    public View getView();
	
	public boolean showOptionMenu(Page page);
	
	public void applyTheme(TitleBarTheme theme);
	
	public void setEventHandler(IOptionMenuEventHandler eventHandler);
	
	public void setPage(Page page);
}

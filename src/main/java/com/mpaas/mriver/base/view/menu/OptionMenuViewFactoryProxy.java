/*
 * Extension point through which an integrator supplies its own option menu view in place of the
 * default one.
 */
package com.mpaas.mriver.base.view.menu;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * 替换点击选项的菜单view的factory, 换成自定义的菜单view
 */
public interface OptionMenuViewFactoryProxy extends Proxiable {
	/**
	 * Called with the Page whose menu is being shown; the returned view is used through the
	 * IOptionMenuView contract.
	 */
	IOptionMenuView createOptionMenu(Context ctx, Page page);
}

package com.mpaas.mriver.base.view.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.mpaas.mriver.base.view.menu.MriverMenuItem;

import java.util.List;

/**
 * menuItem data source
 */

public interface MenuItemDataSource extends Proxiable {

  /**
   * get menu data source by scene
   *
   * @param scene call scene
   * @return menu item list
   */
  List<MriverMenuItem> getDataSource(String scene);
}

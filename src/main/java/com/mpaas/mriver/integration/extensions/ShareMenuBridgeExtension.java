/*
 * Exposes a hideShareMenu bridge action that stores int 1 under showShareMenu on the page and
 * replies success. Whatever reads that page value decides how the share menu is shown.
 */
package com.mpaas.mriver.integration.extensions;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;

public class ShareMenuBridgeExtension
  extends SimpleBridgeExtension
{
  @ActionFilter
  @AutoCallback
  public BridgeResponse hideShareMenu(@BindingNode(Page.class) Page page)
  {
    page.putIntValue("showShareMenu", 1);
    return BridgeResponse.SUCCESS;
  }
}

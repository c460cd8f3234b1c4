// Stand-in for the mPaaS menu action-state extension point (not served).
package com.mpaas.mriver.integration.view.menu.state;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface TinyAppActionStatePoint extends Extension {
    TinyAppActionState getCurrentState(Page page);

    void registerStateListener(Page page, TinyAppActionStateListener listener);

    void setActionOn(Page page, String action);

    void setActionOn(Page page, String action, String type);

    void setActionOff(Page page, String action);

    void setActionOff(Page page, String action, String type);

    void removeAction(Page page, String action);

    void destroy(Page page);
}

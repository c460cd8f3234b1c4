// Stand-in for the Ariver title and sub-title click extension point (not served); TitleBarExtension implements it.
package com.alibaba.ariver.app.api.point.view;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface TitleBarTitleClickPoint extends Extension {
    void onTitleClick();

    void onSubTitleClick();
}

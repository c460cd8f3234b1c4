// Stand-in for the Ariver back-press extension point (not served): TRUE when an extension handled it.
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface BackPressedPoint extends Extension {
    Boolean handleBackPressed(Page page);
}

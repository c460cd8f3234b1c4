// Stand-in for the Ariver JS error extension point (not served): the tree only registers an extension for it
// (trace debug, "TB" clients) and names no call on it, so it is the type alone.
package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface JsErrorInterceptPoint extends Extension {
}

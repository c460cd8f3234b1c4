// Stand-in for the Ariver page factory proxy type (not served): the kind of page an app's pages are.
// This host's container makes its pages itself (MRPage), so no caller asks the factory anything.
package com.alibaba.ariver.app.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVPageFactory extends Proxiable {
}

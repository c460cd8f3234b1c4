// Stand-in for the Ariver view factory proxy type (not served): the title bar, tab bar and loading
// views of a container. This host's container makes its own views, so no caller asks it anything.
package com.alibaba.ariver.app.api.ui;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVViewFactory extends Proxiable {
}

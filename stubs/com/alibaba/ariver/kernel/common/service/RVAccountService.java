// Stand-in for the Ariver account service type (not served): the signed-in user of the host app.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVAccountService extends Proxiable {
    String getUserId();
}

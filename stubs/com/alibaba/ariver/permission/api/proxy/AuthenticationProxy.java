// Stand-in for the Ariver authentication proxy type (not served): checks an app's JS API calls and
// page loads against the permission model its app info carries.
package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface AuthenticationProxy extends Proxiable {
    boolean hasPermissionModel(String appId, Page page);

    ApiPermissionCheckResult hasPermission(String appId, String name, String type, Page page);

    ApiPermissionCheckResult interceptUrlForTiny(String url, String appId, Page page, boolean isEmbed);
}

// Stand-in for the Ariver OAuth2 auth-code service type (not served): the open platform's
// authorisation RPCs. The manifest names the opensdk implementation, which this host doesn't have.
package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface Oauth2AuthCodeService extends Proxiable {
}

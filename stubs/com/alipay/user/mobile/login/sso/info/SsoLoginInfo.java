// Stand-in for the account SDK's shared-login record (a sign-in service, not served): the account that
// signed in once for the apps that share the login, and its token.
package com.alipay.user.mobile.login.sso.info;

public class SsoLoginInfo {
    public String loginId;
    public String loginToken;
}

// Stand-in for the account SDK's login request (not served): the token and how it is checked, the
// device's apdid, and the screen's extra params.
package com.alipay.user.mobile.login;

import java.util.HashMap;
import java.util.Map;

public class LoginParam {
    public String token;
    public String validateTpye;
    public String apdid;
    public final Map<String, String> externParams = new HashMap<String, String>();

    public void addExternalParam(String key, String value) {
        externParams.put(key, value);
    }
}

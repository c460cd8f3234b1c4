// Stand-in for the account SDK's unified login answer (not served): the server's result code and
// message.
package com.alipay.user.mobile.rpc.vo.mobilegw.login;

public class UnifyLoginRes {
    public String code;
    public String msg;
}

/*
 * A plain holder of four public string fields about the user, read and written directly.
 */
package com.cytavel.bifrost.jsbridge.bean;

/**
 * 提供给前端的用户信息
 */
public class BifrostUserInfo {
    public String guid;
    public String key;
    public String token;
    public String ticket;
}

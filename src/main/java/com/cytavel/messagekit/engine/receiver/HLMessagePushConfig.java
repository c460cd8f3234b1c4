/*
 * Holds the notify code that marks a socket broadcast as a push message.
 */
package com.cytavel.messagekit.engine.receiver;

public class HLMessagePushConfig {
    //推送消息NotifyCode
    public static final String TCP_NOTIFY_CODE = "8000";
}

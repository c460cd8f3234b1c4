/*
 * Groups a task with an optional tag and activity class.
 */
package com.mpaas.mriver.integration.keepalive;

public class KeepAliveInfo {
    Runnable task;
    String tag = null;
    Class activityClass = null;
}

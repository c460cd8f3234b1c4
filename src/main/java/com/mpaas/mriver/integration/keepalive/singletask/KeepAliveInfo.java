/*
 * Registry record tying a shell activity class name to its app id, proxy and pending destroy task.
 */
package com.mpaas.mriver.integration.keepalive.singletask;

public final class KeepAliveInfo {

    String activityClassName;

    String appId;

    KeepAliveActivityProxy proxy;

    Runnable destroyTask;
}

package com.cytavel.atlas.config;

/**
 * App-wide constants of the shell.
 */
public final class GlobalConfig {

    /**
     * Permission that guards the app's in-process broadcasts (push results, login state); senders
     * in PushDispatcherBroadcastImpl build the same name from the package name.
     */
    public static final String APP_INNER_BROADCAST_PERMISSION = "com.hello.pet.permission.INNER_RECEIVER";

    /**
     * Permission that guards the TCP long-link notifications.
     */
    public static final String TCP_BROADCAST_PERMISSION = "com.hello.pet.permission.TCP_RECEIVER";

    private GlobalConfig() {
    }
}

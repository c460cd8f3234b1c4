/*
 * Holds one lazily created UserEnvironment behind a holder-class singleton. init builds it once
 * from a tag and ignores later tags, so getEnvironment returns null until init has run.
 */
package com.cytavel.userbundle.environment;

/**
 * 组件环境管理
 */
public class UserComponent {

    private UserEnvironment environment;

    private UserComponent() {

    }

    public static UserComponent getInstance() {
        return UserComponent.InstanceHolder.INSTANCE;
    }

    public void init(String tag) {
        if (environment == null) {
            environment = new UserEnvironment(tag);
        }
    }

    public UserEnvironment getEnvironment() {
        return environment;
    }

    private static class InstanceHolder {
        private static UserComponent INSTANCE = new UserComponent();
    }
}

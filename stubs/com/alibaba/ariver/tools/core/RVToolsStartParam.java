// Stand-in for the Ariver tools start params (not served): the app's start bundle, model, role and mode the
// tools are installed with.
package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.permission.Role;

public final class RVToolsStartParam {
    private final AppModel appModel;
    private final Role role;
    private final RVToolsStartMode startMode;
    private final StartClientBundle startClientBundle;

    private RVToolsStartParam(Builder builder) {
        appModel = builder.appModel;
        role = builder.role;
        startMode = builder.startMode;
        startClientBundle = builder.startClientBundle;
    }

    public AppModel getAppModel() {
        return appModel;
    }

    public Role getRole() {
        return role;
    }

    public RVToolsStartMode getStartMode() {
        return startMode;
    }

    public StartClientBundle getTinyAppStartClientBundle() {
        return startClientBundle;
    }

    public String getCurrentAppId() {
        return startClientBundle == null ? null : startClientBundle.appId;
    }

    public static final class Builder {
        private AppModel appModel;
        private Role role;
        private RVToolsStartMode startMode;
        private StartClientBundle startClientBundle;

        public Builder appModel(AppModel appModel) {
            this.appModel = appModel;
            return this;
        }

        public Builder role(Role role) {
            this.role = role;
            return this;
        }

        public Builder startMode(RVToolsStartMode startMode) {
            this.startMode = startMode;
            return this;
        }

        public Builder startClientBundle(StartClientBundle startClientBundle) {
            this.startClientBundle = startClientBundle;
            return this;
        }

        public RVToolsStartParam build() {
            return new RVToolsStartParam(this);
        }
    }
}

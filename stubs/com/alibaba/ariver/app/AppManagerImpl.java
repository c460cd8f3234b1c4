// Stand-in for the Ariver app manager (not served): the stack of running apps, newest on top.
package com.alibaba.ariver.app;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;

import java.util.Stack;

public class AppManagerImpl implements AppManager {
    private final Stack<App> appStack = new Stack<>();

    @Override
    public synchronized Stack<App> getAppStack() {
        Stack<App> copy = new Stack<>();
        copy.addAll(appStack);
        return copy;
    }

    @Override
    public synchronized App findAppByAppId(String appId) {
        for (App app : appStack) {
            if (TextUtils.equals(app.getAppId(), appId)) {
                return app;
            }
        }
        return null;
    }

    @Override
    public synchronized App findTopAppById(String appId) {
        for (int i = appStack.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(appStack.get(i).getAppId(), appId)) {
                return appStack.get(i);
            }
        }
        return null;
    }

    @Override
    public synchronized App findAppByToken(long startToken) {
        for (App app : appStack) {
            if (app.getStartToken() == startToken) {
                return app;
            }
        }
        return null;
    }

    @Override
    public synchronized void pushApp(App app) {
        appStack.remove(app);
        appStack.push(app);
    }

    @Override
    public synchronized void removeApp(App app) {
        appStack.remove(app);
    }
}

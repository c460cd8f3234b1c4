// Stand-in for the Ariver app updater factory (not served): the updater of an app is the first one a
// registered rule finds for it (the project manifest's rules, registered at init).
package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppUpdaterFactory {
    /** Finds the updater of an app, or null when this rule has none for it. */
    public interface Rule {
        IAppUpdater findUpdater(String appId, Bundle startParams);
    }

    private static final List<Rule> RULES = new CopyOnWriteArrayList<>();

    public static void addRules(List<Rule> rules) {
        if (rules != null) {
            RULES.addAll(rules);
        }
    }

    public static void removeRules(List<Rule> rules) {
        if (rules != null) {
            RULES.removeAll(rules);
        }
    }

    /** The first updater a rule finds, or null. */
    public static IAppUpdater createUpdater(String appId, Bundle startParams) {
        for (Rule rule : RULES) {
            IAppUpdater updater = rule.findUpdater(appId, startParams);
            if (updater != null) {
                return updater;
            }
        }
        return null;
    }
}

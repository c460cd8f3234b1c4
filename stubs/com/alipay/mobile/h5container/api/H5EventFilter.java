// Stand-in for the mPaaS H5 container (not served): the actions a plugin asks for; the container hands
// a plugin only the events whose action it added.
package com.alipay.mobile.h5container.api;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class H5EventFilter {
    private final Set<String> actions = new LinkedHashSet<>();

    public void addAction(String action) {
        if (action != null) {
            actions.add(action);
        }
    }

    public void setEventsList(List<String> actionList) {
        if (actionList != null) {
            for (String action : actionList) {
                addAction(action);
            }
        }
    }

    public boolean hasAction(String action) {
        return actions.contains(action);
    }

    public Set<String> getActions() {
        return Collections.unmodifiableSet(actions);
    }
}

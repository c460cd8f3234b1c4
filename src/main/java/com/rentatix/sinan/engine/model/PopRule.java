/*
 * Serializable pop-up rule holding a trigger type string and a floating title. Two constant
 * trigger type values are defined, but nothing here checks that the stored type matches either
 * one.
 */
package com.rentatix.sinan.engine.model;

import java.io.Serializable;

public class PopRule implements Serializable {
    private String floatingTitle;
    private String triggerType;

    public static final String TRIGGER_TYPE_FLOATING_POP = "FLOATING_POP";
    public static final String TRIGGER_TYPE_DIRECT_POP = "DIRECT_POP";

    public String getFloatingTitle() {
        return floatingTitle;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setFloatingTitle(String floatingTitle) {
        this.floatingTitle = floatingTitle;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }
}

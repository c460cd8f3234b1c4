/*
 * ActionTrigger subclass that passes the fixed name afterMainThreadIdle to its parent constructor.
 */
package com.cytavel.actionqueue.trigger;

import com.cytavel.actionqueue.ActionTrigger;

public class AfterMainThreadIdleTrigger extends ActionTrigger {
    public static final String NAME = "afterMainThreadIdle";

    public AfterMainThreadIdleTrigger() {
        super(NAME);
    }
}

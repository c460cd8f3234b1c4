/*
 * ActionTrigger subclass that passes the fixed name afterHomeFinish to its parent constructor.
 */
package com.cytavel.actionqueue.trigger;

import com.cytavel.actionqueue.ActionTrigger;

public class AfterHomeFinishTrigger extends ActionTrigger {
    public static final String NAME = "afterHomeFinish";

    public AfterHomeFinishTrigger() {
        super(NAME);
    }
}

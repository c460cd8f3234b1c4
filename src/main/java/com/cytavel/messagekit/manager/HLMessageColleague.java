/*
 * Base for views driven by the mediator. Registration injects the mediator, and init and initData
 * both return a colleague so the two calls can be chained.
 */
package com.cytavel.messagekit.manager;

import android.content.Context;
import android.view.View;

public abstract class HLMessageColleague {
    protected HLMessageMediator mediator;

    public void setMediator(HLMessageMediator mediator) {
        this.mediator = mediator;
    }

    public abstract HLMessageColleague init(Context context);

    public abstract HLMessageColleague initData(String data);

    public abstract View getView();
}

/*
 * Abstract lifecycle listener whose prepare-finished callback is empty, so subclasses need not
 * handle prepare results.
 */
package com.rentatix.sinan.engine.cache;

import com.rentatix.sinan.engine.SNTemplateLifeCycleListener;
import com.rentatix.sinan.engine.TemplatePrepareResult;

public abstract class SNTemplateSimpleListener extends SNTemplateLifeCycleListener {

    @Override
    public void onPrepareFinished(TemplatePrepareResult result) {

    }
}

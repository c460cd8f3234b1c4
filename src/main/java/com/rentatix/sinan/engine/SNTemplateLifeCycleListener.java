/*
 * Lets a caller hook into a template's lifecycle: it can veto the template through
 * shouldIntercept, then hears when the view is ready and when preparation ends.
 */
package com.rentatix.sinan.engine;

/**
 * 模板生命周期Listener
 */
public abstract class SNTemplateLifeCycleListener {

    /**
     * 是否拦截，默认不拦截
     */
    public boolean shouldIntercept(TemplateModelWrapper templateModel){
        return false;
    }

    /**
     * TemplateView 的 View 已可供展示时回调
     */
    public abstract void onViewAttached(TemplateView templateView);


    /**
     * 准备流程结束时回调
     */
    public abstract void onPrepareFinished(TemplatePrepareResult prepareResult);

}

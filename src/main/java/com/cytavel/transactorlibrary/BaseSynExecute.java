/*
 * Synchronous-only counterpart of BaseExecute without the asynchronous overloads. It keeps its own
 * targetName, checkTargetName and matchesTarget, which behave the same way. Every overload funnels
 * into executeSync(context, target, params), which checks the target and then calls onExecuteSync.
 * Unlike BaseExecute, missing params are passed on as null, so subclasses must accept a null
 * Bundle.
 */
package com.cytavel.transactorlibrary;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class BaseSynExecute implements ISyncExecute{
    protected String targetName;


    public BaseSynExecute(){
        this(null);
    }

    public BaseSynExecute(String targetName){
        this.targetName=targetName;
    }

    public abstract Bundle onExecuteSync(Context context, String target, Bundle params);

    @Override
    public Bundle executeSync() {
        return executeTarget("");
    }

    @Override
    public Bundle executeSync(Context context) {
        return executeSync(context,"");
    }

    @Override
    public Bundle executeSync(Context context, Bundle params) {
        return executeSync(context,null,params);
    }


    @Override
    public Bundle executeSync(Context context, String target) {
        // Params are null, so onExecuteSync receives null rather than an empty Bundle.
        return executeSync(context, target,null);
    }

    @Override
    public Bundle executeSync(Context context, String target, Bundle params) {
        checkTargetName(target);
        return onExecuteSync(context,target,params);
    }

    @Override
    public Bundle executeSync(Bundle params) {
        return executeSync("",params);
    }

    @Override
    public Bundle executeSync(String target, Bundle params) {
        return executeSync(null,target,params);
    }

    @Override
    public Bundle executeTarget(String target) {
        // Both context and params reach onExecuteSync as null.
        return executeSync(null,target,null);
    }




    /**
     * Throws a RuntimeException when the call's target and the stored targetName are both null or
     * empty.
     */
    protected void checkTargetName(String target){
        if(TextUtils.isEmpty(target)&&TextUtils.isEmpty(targetName)){
            throw new RuntimeException("the targetName or TargetName is null or empty");
        }
    }


    /**
     * Stores a non-empty target into targetName; an empty one is replaced by the stored name. The
     * comparison ignores case, and handler must be non-null.
     */
    protected boolean matchesTarget(String handler, String target) {
        if (!TextUtils.isEmpty(target)) {
            this.targetName = target;
        } else {
            target = targetName;
        }

        return handler.equalsIgnoreCase(target);
    }
}

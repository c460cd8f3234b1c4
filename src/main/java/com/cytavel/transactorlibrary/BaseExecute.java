/*
 * Adds synchronous execution on top of the asynchronous base and shares its targetName and target
 * check. Every executeSync overload and executeTarget end in executeSync(context, target, params),
 * which validates the target and returns the subclass's onExecuteSync result.
 */
package com.cytavel.transactorlibrary;

import android.content.Context;
import android.os.Bundle;

/**
 * description 核心执行类 所有executeSync都会进入到这个类中一定要重写 onExecuteSync 这一种方法即可
 */
public abstract class BaseExecute extends BaseAsyncExecute implements ISyncExecute{

    public BaseExecute(){
        this(null);
    }

    public BaseExecute(String targetName){
        super(targetName);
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
        // The target passed is null, so this only works when targetName was set at construction or
        // by matchesTarget.
        return executeSync(context,null,params);
    }


    @Override
    public Bundle executeSync(Context context, String target) {
        // Missing params become a new empty Bundle here, not null as in BaseSynExecute.
        return executeSync(context, target,new Bundle());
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
        // Context is null and params an empty Bundle. An empty target falls back to targetName or
        // throws.
        return executeSync(null,target,new Bundle());
    }
}

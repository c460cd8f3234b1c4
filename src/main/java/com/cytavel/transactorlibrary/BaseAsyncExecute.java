/*
 * Base for asynchronous executors. Each executeAsync overload fills in what it lacks (null
 * context, empty target, null params) and ends in the four-argument form. That form checks the
 * target and then calls the subclass's onExecuteAsync, which must deliver its result through the
 * IResponse. The stored targetName is the fallback whenever the call passes no target.
 */
package com.cytavel.transactorlibrary;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemoteTransactor;

public abstract class BaseAsyncExecute implements  IAsyncExecute{
    protected String targetName;


    public BaseAsyncExecute(){
        this(null);
    }

    public BaseAsyncExecute(String targetName){
        this.targetName=targetName;
    }

    public abstract void onExecuteAsync(Context context, String target, Bundle params, IRemoteTransactor.IResponse response);

    @Override
    public void executeAsync(Bundle params, IRemoteTransactor.IResponse response) {
        executeAsync("",params,response);
    }

    @Override
    public void executeAsync(IRemoteTransactor.IResponse response) {
        executeAsync("",response);
    }


    @Override
    public void executeAsync(String target, Bundle params, IRemoteTransactor.IResponse response) {
        executeAsync(null,target,params,response);
    }

    @Override
    public void executeAsync(String target, IRemoteTransactor.IResponse response) {
        executeAsync(null,target,response);
    }

    @Override
    public void executeAsync(Context context, Bundle params, IRemoteTransactor.IResponse response) {
       executeAsync(context,"",params,response);
    }

    @Override
    public void executeAsync(Context context, IRemoteTransactor.IResponse response) {
        executeAsync(context,"",response);
    }

    @Override
    public void executeAsync(Context context, String target, Bundle params, IRemoteTransactor.IResponse response) {
        // Throws before the subclass runs if neither this target nor the stored targetName is
        // usable.
        checkTargetName(target);
        onExecuteAsync(context,target,params,response);
    }

    @Override
    public void executeAsync(Context context, String target, IRemoteTransactor.IResponse response) {
        executeAsync(context,target,null,response);
    }

    /**
     * Throws a RuntimeException only when both are null or empty. For example, an instance built
     * with the no-argument constructor and called with "" fails here.
     */
    protected void checkTargetName(String target){
        if(TextUtils.isEmpty(target)&&TextUtils.isEmpty(targetName)){
            throw new RuntimeException("the targetName or TargetName is null or empty");
        }
    }


    /**
     * A non-empty target overwrites targetName as a side effect, so later calls with an empty
     * target compare against it. With targetName "a", matchesTarget("B","b") stores "b" and
     * returns true. handler must be non-null; an empty target with a null targetName returns
     * false.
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

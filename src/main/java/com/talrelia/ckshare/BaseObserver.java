/*
 * RxJava Observer base that leaves onNext to subclasses and handles errors in one place. A
 * supplied error consumer takes every error. Otherwise only ShareEntityPrepareFailed is reported,
 * as a debug message, and only when the context is an Activity.
 */
package com.talrelia.ckshare;

import android.app.Activity;
import android.content.Context;

import com.talrelia.ckshare.exception.ShareEntityPrepareFailed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 自定义基类{@link Observer}
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private Context context;
    private Consumer<Throwable> onError;

    public BaseObserver(Context context) {
        this.context = context;
    }

    public BaseObserver(Context context, Consumer<Throwable> onError) {
        this.context = context;
        this.onError = onError;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        if (onError != null) {
            try {
                onError.accept(e);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        } else {
            if (e instanceof ShareEntityPrepareFailed) {
                if (context instanceof Activity) {
                    ShareUtils.showDebugMsg(context, e.getMessage());
                }
            }
        }
    }
}

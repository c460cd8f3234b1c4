/*
 * Base presenter that holds the context, the error view, coroutine support and a LifecycleOwner.
 * It supplies AutoDispose converters tied to that owner and empty lifecycle hooks; only onDestroy
 * does work, by marking the presenter destroyed and cancelling its coroutine. Network failure and
 * cancel callbacks are all routed into onFailed and onCanceled, which hide the loading indicator
 * and show the error. It also checks login from the stored token and offers deprecated
 * cross-module remote requests. The lifecycle owner is chosen in the constructor from the error
 * view, then from the context; if neither is an owner, setLifecycleOwner must be called before
 * autoDispose is used.
 */
package com.cytavel.bundlelibrary.business.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport;
import com.cytavel.corebundle.net.command.inter.CancelCallback;
import com.cytavel.corebundle.net.command.inter.FailedCallback;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.networking.http.core.callback.ApiCanceledCallback;
import com.cytavel.networking.http.core.callback.ApiFailedCallback;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.transactorlibrary.IAsyncExecute;
import com.cytavel.transactorlibrary.ISyncExecute;
import com.cytavel.transactorlibrary.modulebridge.RemoteFactory;
import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemoteContext;
import com.cytavel.transactorlibrary.modulebridge.views.RemoteTransactor;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.ubercab.autodispose.rxlifecycle.RxLifecycleInterop;

import kotlinx.coroutines.Job;

public abstract class AbstractPresenter implements BasePresenter, CancelCallback, FailedCallback,
        ApiCanceledCallback, ApiFailedCallback {
    /**
     * Read by autoDispose and autoDisposeOn; stays null unless the constructor finds an owner or
     * setLifecycleOwner is called.
     */
    public LifecycleOwner lifecycleOwner;
    protected Context context;
    protected ErrorMessageView errorMessageView;
    protected CoroutineSupport coroutine;
    private boolean destroyed;

    /**
     * Delegates with a null job, which is passed straight to CoroutineSupport.
     */
    public AbstractPresenter(Context context, ErrorMessageView errorMessageView) {
        this(context,errorMessageView,null);
    }

    public AbstractPresenter(Context context, ErrorMessageView errorMessageView,Job job) {
        this.context = context;
        this.errorMessageView = errorMessageView;
        coroutine = new CoroutineSupport(job);
        // When both the view and the context are owners, the view wins, so disposal follows the
        // view's own lifecycle rather than its host's.
        if (errorMessageView instanceof LifecycleOwner) {
            setLifecycleOwner((LifecycleOwner) errorMessageView);
        } else if (context instanceof LifecycleOwner) {
            setLifecycleOwner((LifecycleOwner) context);
        }
    }

    /**
     * Makes misuse fail at the point the converter is requested; the message asks for
     * setLifecycleOwner when the view is not an activity or fragment.
     */
    private void throwIfLifecycleIsNull() {
        if (lifecycleOwner == null) {
            throw new IllegalStateException("lifecycleOwner为空, 请检查view是否为LifecycleOwner的实例\n" +
                    " 如果view 不是一个activity 或者 fragment的实例，需要手动通过setLifecycleOwner 传入");
        }
    }

    /**
     * Disposal is driven by the lifecycle provider built from the owner; with no event given,
     * AutoDispose lets the provider pick the event that closes the stream.
     */
    protected <T> AutoDisposeConverter<T> autoDispose() {
        throwIfLifecycleIsNull();
        return AutoDispose.autoDisposable(RxLifecycleInterop.from(AndroidLifecycle.createLifecycleProvider(lifecycleOwner)));
    }

    /**
     * Same as autoDispose, but the stream is disposed at the given event, for example ON_PAUSE.
     */
    protected <T> AutoDisposeConverter<T> autoDisposeOn(Lifecycle.Event event) {
        throwIfLifecycleIsNull();
        return AutoDispose.autoDisposable(RxLifecycleInterop.from(AndroidLifecycle.createLifecycleProvider(lifecycleOwner), event));
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    /**
     * The flag is set before the coroutine is cancelled, so callbacks that arrive later can check
     * isDestroy and skip UI work.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        coroutine.cancel();
    }

    @Override
    public void onLowMemory() {

    }

    public Context getContext() {
        return context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * Formats the resource string with the arguments, for example a "%1$d items" resource with 3
     * gives "3 items".
     */
    protected String getString(int resId, Object... o) {
        return context.getString(resId, o);
    }

    /**
     * The two checks are independent, so a view that implements both interfaces gets hideLoading
     * called twice.
     */
    protected void hideLoadingView() {
        if (errorMessageView instanceof LoadingView) {
            ((LoadingView) errorMessageView).hideLoading();
        }
        if (errorMessageView instanceof LoadingMessageView) {
            ((LoadingMessageView) errorMessageView).hideLoading();
        }
    }

    /**
     * 数据加载失败
     *
     * @param desc 错误字段详情
     */

    @Override
    public void onFailed(int code, String desc) {
        // The code is ignored here; the loading indicator is hidden first, and with a null view
        // nothing more happens.
        hideLoadingView();
        if (errorMessageView != null) {
            errorMessageView.showError(desc);
        }
    }

    @Override
    public void onCanceled() {
        hideLoadingView();
    }

    /**
     * Final, so an API failure always goes through onFailed; subclasses override onFailed to
     * change the handling.
     */
    @Override
    public final void onApiFailed(int code, String errorMsg) {
        onFailed(code, errorMsg);
    }

    /**
     * Final for the same reason; cancel handling is changed by overriding onCanceled.
     */
    @Override
    public final void onApiCanceled() {
        onCanceled();
    }

    /**
     * 判断是否已经销毁
     */
    public boolean isDestroy() {
        return destroyed;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * 是否登录
     */
    protected boolean isLogin() {
        // Logged in means the stored token is non-empty; a null or "" token counts as logged out.
        return !TextUtils.isEmpty(DBAccessor.getInstance().getUserAccessor().getToken());
    }


    @Deprecated
    public interface IRemoteSyncResponse {
        void onSyncRemoteReady(ISyncExecute syncExecute);
    }

    @Deprecated
    public interface IRemoteAsyncResponse {
        void onAsyncRemoteReady(IAsyncExecute asyncExecute);
    }

    /**
     * Only request objects that implement this interface are told about remote failures; others
     * only see them in the debug log.
     */
    @Deprecated
    protected interface IRemoteResponse extends IRemoteSyncResponse {
        void onRemoteError(String error);
    }

    /**
     * 需要发起跨模块同步请求，需要传入相应的action和参数
     *
     * @param action  跳转页面的信息
     * @param target  远端服务
     * @param <T>     执行的服务类型
     * @param request 请求的结果，在onSyncRemoteReady中回调
     */
    @Deprecated
    protected <T extends IRemoteSyncResponse> void remoteRequest(String action, String target, T request) {
        // With a non-Activity context the method returns at once and the request is never called
        // back.
        if (!(context instanceof Activity)) {
            return;
        }
        // The action is wrapped in an Intent so the remote factory can resolve the module that
        // serves it.
        RemoteFactory.requestRemote(RemoteTransactor.class, (Activity) context, new Intent(action), new RemoteFactory.OnRemoteStateListener() {

            @Override
            public void onRemotePrepared(IRemoteContext context) {
                // The cast relies on RemoteTransactor.class having been passed to requestRemote.
                handleTransactor((RemoteTransactor) context);
            }

            void handleTransactor(RemoteTransactor remoteTransactor) {
                Bundle bundle = new Bundle();
                // The receiver reads the "target" key to find the service that will execute the
                // request.
                bundle.putString("target", target);//这里发送目标值，就是接收方
                ISyncExecute iSyncExecute = remoteTransactor.getRemoteInterface(ISyncExecute.class, bundle);
                // With a null request the fetched interface is dropped.
                if (request != null) {
                    request.onSyncRemoteReady(iSyncExecute);
                }
            }

            @Override
            public void onFailed(String error) {
                if (request instanceof IRemoteResponse) {
                    ((IRemoteResponse) request).onRemoteError(error);
                }
                // The failure is logged even when the request was told about it.
                Logger.debug("abstract presenter remote request action:" + action + "  target:" + target + "  error ==>" + error);
            }
        });
    }

    /**
     * 需要发起跨模块异步请求，需要传入相应的action和参数
     *
     * @param action  跳转页面的信息
     * @param target  远端服务
     * @param request 请求的结果，在onAsyncRemoteReady中回调
     */
    @Deprecated
    protected <T extends IRemoteAsyncResponse> void remoteAsyncRequest(String action, String target, T request) {
        // As in remoteRequest, a non-Activity context ends the call silently.
        if (!(context instanceof Activity)) {
            return;
        }
        RemoteFactory.requestRemote(RemoteTransactor.class, (Activity) context, new Intent(action), new RemoteFactory.OnRemoteStateListener() {

            @Override
            public void onRemotePrepared(IRemoteContext context) {
                handleTransactor((RemoteTransactor) context);
            }

            void handleTransactor(RemoteTransactor remoteTransactor) {
                Bundle bundle = new Bundle();
                //这里发送目标值，就是接收方
                bundle.putString("target", target);
                // The asynchronous execute interface is fetched; the remote lookup is the same as
                // in the sync request.
                IAsyncExecute iAsyncExecute = remoteTransactor.getRemoteInterface(IAsyncExecute.class, bundle);
                if (request != null) {
                    request.onAsyncRemoteReady(iAsyncExecute);
                }
            }

            @Override
            public void onFailed(String error) {
                if (request instanceof IRemoteResponse) {
                    ((IRemoteResponse) request).onRemoteError(error);
                }
                Logger.debug("abstract presenter async remote request action:" + action + "  target:" + target + "  error ==>" + error);
            }
        });
    }
}

package com.cytavel.bundlelibrary.business.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import butterknife.Unbinder;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport;
import com.cytavel.ui.app.dialog.HMUILoadingDialog;
import com.cytavel.ui.widget.HMUIToast;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.ubercab.autodispose.rxlifecycle.RxLifecycleInterop;

/**
 * Base for screens: sets the layout from getContentView, runs init, forwards the lifecycle to the
 * presenter set with setPresenter, and shows alerts, loading and toasts for the presenter's view
 * interfaces.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView, CustomerAlertView, ErrorMessageView,
        LoadingMessageView, LoadingView, MessageView {

    protected BasePresenter _presenter;
    protected CoroutineSupport coroutine;
    private Unbinder unbinder;
    private EasyBikeDialog baseDialog;
    private HMUILoadingDialog loadingDialog;
    private boolean statusBarTinted;

    /**
     * 页面布局，0 或负数表示没有布局
     */
    @LayoutRes
    protected abstract int getContentView();

    /**
     * 初始化view操作；布局已经设置好，presenter 的 onCreate 在其后调用
     */
    protected void init() {
        // the screen's views are set up by the subclass
    }

    /**
     * Whether the status bar takes the page's white background with dark icons.
     */
    protected boolean isTintStatusBar() {
        return false;
    }

    /**
     * Whether the screen slides in from the right when opened and out again when finished.
     */
    public boolean hasTransition() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasTransition()) {
            overridePendingTransition(R.anim.bl_slide_in_right, R.anim.bl_stay);
        }
        coroutine = new CoroutineSupport();
        int contentViewId = getContentView();
        if (contentViewId > 0) {
            setContentView(contentViewId);
        }
        if (isTintStatusBar()) {
            ImmersionBar.with(this)
                    .statusBarColor(android.R.color.white)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .init();
            statusBarTinted = true;
        }
        // Subclasses call setPresenter inside init, so the presenter still receives onCreate.
        init();
        if (_presenter != null) {
            _presenter.onCreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (_presenter != null) {
            _presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (_presenter != null) {
            _presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (_presenter != null) {
            _presenter.onStop();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (_presenter != null) {
            _presenter.onLowMemory();
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed while the window still exists, so none leaks the activity.
        hideLoading();
        if (baseDialog != null && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
        baseDialog = null;
        super.onDestroy();
        if (_presenter != null) {
            _presenter.onDestroy();
            _presenter = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (coroutine != null) {
            coroutine.cancel();
        }
        if (statusBarTinted) {
            ImmersionBar.with(this).destroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (hasTransition()) {
            overridePendingTransition(R.anim.bl_stay, R.anim.bl_slide_out_right);
        }
    }

    public void setPresenter(BasePresenter basePresenter) {
        this._presenter = basePresenter;
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    protected <T> AutoDisposeConverter<T> autoDispose() {
        return AutoDispose.autoDisposable(RxLifecycleInterop.from(AndroidLifecycle.createLifecycleProvider(this)));
    }

    protected <T> AutoDisposeConverter<T> autoDisposeOn(Lifecycle.Event event) {
        return AutoDispose.autoDisposable(RxLifecycleInterop.from(AndroidLifecycle.createLifecycleProvider(this), event));
    }

    /**
     * 界面是否已经销毁
     */
    protected boolean isActivityFinish() {
        return isFinishing() || isDestroyed();
    }

    @Override
    public void showLoading() {
        showLoading(getString(R.string.loading_msg));
    }

    /**
     * Reuses a loading dialog that is already showing, which keeps its first text.
     */
    @Override
    public void showLoading(String loadingMsg) {
        if (isActivityFinish()) {
            return;
        }
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            HMUILoadingDialog.Builder builder = new HMUILoadingDialog.Builder(this);
            builder.setTipWord(loadingMsg == null ? "" : loadingMsg);
            loadingDialog = builder.build();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    @Override
    public void showError(String msg) {
        toast(msg);
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    /**
     * 显示toast；空内容不显示
     */
    public void toast(String msg) {
        if (isActivityFinish() || TextUtils.isEmpty(msg)) {
            return;
        }
        HMUIToast.toast(this, msg);
    }

    @Override
    public void showAlert(int dialogType, CharSequence title, CharSequence message, String positiveTitle, String negativeTitle,
                          OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        showAlert(dialogType, title, message, positiveTitle, negativeTitle, confirmListener, cancelListener, null);
    }

    /**
     * Type 1 alerts are kept in one slot: while one is showing, another type 1 request is dropped
     * and its listeners never run. Other types always open a new dialog.
     */
    @Override
    public void showAlert(int dialogType, CharSequence title, CharSequence message, String positiveTitle, String negativeTitle,
                          final OnConfirmListener confirmListener, final OnCancelListener cancelListener,
                          final OnDismissListener dismissListener) {
        if (isActivityFinish()) {
            return;
        }
        if (dialogType == 1 && baseDialog != null && baseDialog.isShowing()) {
            return;
        }
        EasyBikeDialog.Builder builder = new EasyBikeDialog.Builder(this);
        builder.setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveTitle)) {
            builder.setPositiveButton(positiveTitle, new DialogInterface.OnClickListener() {
                private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (doubleTapCheck.checkNotDoubleTap() && confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(negativeTitle)) {
            builder.setNegativeButton(negativeTitle, new DialogInterface.OnClickListener() {
                private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (doubleTapCheck.checkNotDoubleTap() && cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            });
        }
        EasyBikeDialog dialog = builder.create();
        if (dismissListener != null) {
            dialog.setOnDismissListener(d -> dismissListener.onDismiss());
        }
        if (dialogType == 1) {
            baseDialog = dialog;
        }
        dialog.show();
    }
}

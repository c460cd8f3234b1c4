/*
 * Abstract base fragment that builds a view, drives an optional presenter, and shows dialogs and
 * toasts. onCreateView wraps the subclass layout in a FrameLayout, binds ButterKnife, calls
 * initView, then starts the presenter. Later lifecycle and hide/show callbacks are turned into
 * presenter onResume, onPause and onStop calls, gated by the visibility of the parent chain.
 * Loading, alert and toast requests go to the host when it is a BaseActivity and otherwise use
 * dialogs owned here. A presenter set during initView, or earlier, still receives onCreate.
 */
package com.cytavel.bundlelibrary.business.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.fragments.Listener.FragmentVisibleListener;
import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport;
import com.cytavel.bundlelibrary.util.FragmentManagementUtil;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.transactorlibrary.modulebridge.RemoteFactory;
import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemoteContext;
import com.cytavel.transactorlibrary.modulebridge.views.RemoteFragment;
import com.cytavel.ui.app.dialog.HMUILoadingDialog;
import com.cytavel.ui.widget.HMUIToast;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.ubercab.autodispose.rxlifecycle.RxLifecycleInterop;

import java.util.List;

public abstract class BaseFragment extends Fragment implements CustomerAlertView, ErrorMessageView, LoadingMessageView, LoadingView, MessageView {

    /**
     * Container returned from onCreateView; a new instance is built each time the view is created,
     * with the inflated layout as its only child when inflation succeeds.
     */
    public FrameLayout mRootView;
    /**
     * Stored in onAttach and read by getBaseActivity; it stays null until that callback runs,
     * which makes isActivityFinish report true.
     */
    public Activity mActivity;
    private Unbinder unbinder;
    /**
     * Optional presenter; when null, every lifecycle forwarding below does nothing. It is released
     * and cleared in onDestroy.
     */
    protected BasePresenter _presenter;
    /**
     * Recreated on every onCreateView and cancelled in onDestroyView, so its work is tied to the
     * lifetime of one view.
     */
    protected CoroutineSupport coroutine;
    private FragmentVisibleListener fragmentVisibleListener;
    /**
     * Holds only type-1 alerts, so that while one is showing a second type-1 request is dropped.
     */
    private EasyBikeDialog baseDilaog;
    /**
     * Used only when the host is not a BaseActivity; hideLoading clears it so the next showLoading
     * builds a dialog with the new text.
     */
    private HMUILoadingDialog loadingDialog;

    /**
     * Forwards the hidden state to child fragments that are added and not hidden themselves, so
     * children already hidden by their own transaction are left alone.
     */
    private void handlerHideChange(boolean hidden) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                    fragment.onHiddenChanged(hidden);
                }
            }
        }
    }

    /**
     * 查看fragment自己显示状态（即此fragment onResume或者onPause）时用，
     * 不推荐用其判断fragment所显示view是否真正显示（包括fragment父级层操作导致的隐藏）
     */
    private boolean isVisibleOnScreem() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            return isVisible();
        } else if (parentFragment.isVisible()) {
            return isVisible();
        }
        return false;
    }

    /**
     * Converter for Rx streams that disposes them at the lifecycle event chosen by the library's
     * provider for this fragment's current state.
     */
    protected <T> AutoDisposeConverter<T> autoDispose() {
        return AutoDispose.autoDisposable(RxLifecycleInterop.from(AndroidLifecycle.createLifecycleProvider(this)));
    }

    /**
     * Same as autoDispose, but disposal happens at the given event, e.g. ON_DESTROY keeps a stream
     * alive across pause and stop.
     */
    protected <T> AutoDisposeConverter<T> autoDisposeOn(Lifecycle.Event event) {
        return AutoDispose.autoDisposable(RxLifecycleInterop.from(AndroidLifecycle.createLifecycleProvider(this), event));
    }

    protected Activity getBaseActivity() {
        return mActivity;
    }

    @LayoutRes
    protected abstract int getContentViewId();

    /**
     * A BaseActivity host owns the shared loading dialog; otherwise only a dialog that is
     * currently showing is dismissed, and the reference is dropped.
     */
    @Override
    public void hideLoading() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).hideLoading();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Must run while attached, since the activity saved in onAttach is dereferenced; with no
     * focused view there is no window token and nothing is hidden.
     */
    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getBaseActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getBaseActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 初始化view操作
     */
    protected abstract void initView(View rootView, Bundle savedInstanceState);

    /**
     * True only when every check passes; getGlobalVisibleRect returns false when the view is fully
     * clipped or off screen, even though isShown is true.
     */
    protected boolean isActive() {
        return !isDetached()
                && !isHidden()
                && getView() != null
                && getView().isShown()
                && isVisible()
                && isResumed()
                && getView().getGlobalVisibleRect(new Rect());
    }

    /**
     * 界面是否已经销毁
     *
     * @return boolean
     */
    protected boolean isActivityFinish() {
        return getBaseActivity() == null ||  getBaseActivity().isFinishing();
    }

    /**
     * fragment 是否可以处理 activity的生命周期
     * 1，fragment是否可见
     * 2，父布局任然可可见
     *
     * @return boolean
     */
    public boolean isCanHandleActivityLife() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            return isAdded() && !isHidden();
        } else if (parentFragment instanceof BaseFragment) {
            return ((BaseFragment) parentFragment).isCanHandleActivityLife() && isAdded() && !isHidden();
        }
        return true;
    }

    protected boolean isLogin() {
        // A user counts as logged in when the stored login info string is non-empty; both null and
        // "" mean logged out.
        String uid = DBAccessor.getInstance().getUserAccessor().getLoginInfo();
        return !TextUtils.isEmpty(uid);
    }

    public boolean isShow() {
        return isActive();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Saved before any view is created, so onCreateView, dialogs and toasts can rely on it.
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        coroutine = new CoroutineSupport();
        mRootView = new FrameLayout(getContext());
        int contentViewId = getContentViewId();
        // A non-positive id means the subclass builds its content itself in initView; no layout is
        // inflated and ButterKnife is not bound.
        if (contentViewId > 0) {
            View currentLayout = null;
            try {
                // Inflated with a null parent, so layout params from the root tag of the XML are
                // not applied; on failure the error is printed and mRootView stays empty.
                currentLayout = inflater.inflate(contentViewId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currentLayout != null) {
                mRootView.addView(currentLayout);
            }
            unbinder = ButterKnife.bind(this, mRootView);
        }
        // Runs before presenter onCreate, so a subclass can create and set its presenter here and
        // still have it started.
        initView(mRootView, savedInstanceState);
        if (_presenter != null) {
            _presenter.onCreate();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (_presenter != null) {
            _presenter.onDestroy();
            _presenter = null;
        }
        // Unbinding happens in onDestroy rather than onDestroyView, so bound views stay referenced
        // while the fragment sits in the back stack without a view.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(coroutine != null){
            coroutine.cancel();
        }
    }

    public void onFragmentHide() {
        if (_presenter != null) {
            _presenter.onStop();
        }
    }

    public void onFragmentShow() {
        if (_presenter != null) {
            _presenter.onResume();
        }
    }

    @Override @Deprecated
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Children are told first, then this fragment's presenter, then the listener, which gets
        // true when the fragment becomes hidden.
        handlerHideChange(hidden);
        if (hidden) {
            onFragmentHide();
        } else {
            onFragmentShow();
        }
        if (fragmentVisibleListener != null) {
            fragmentVisibleListener.onFragmentVisibleChanged(hidden);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (_presenter != null) {
            _presenter.onLowMemory();
        }
    }

    @Override @Deprecated
    public void onPause() {
        super.onPause();
        // Skipped when this fragment or a BaseFragment ancestor is hidden or detached, so a hidden
        // tab's presenter gets no pause from the activity.
        if (isCanHandleActivityLife()) {
            if (_presenter != null) {
                _presenter.onPause();
            }
        }
    }

    @Override @Deprecated
    public void onResume() {
        super.onResume();
        // Uses onFragmentShow, so an activity resume and an un-hide both end in presenter
        // onResume.
        if (isCanHandleActivityLife()) {
            onFragmentShow();
        }
    }

    @Override @Deprecated
    public void onStop() {
        super.onStop();
        // Uses onFragmentHide, so an activity stop and a hide both end in presenter onStop.
        if (isCanHandleActivityLife()) {
            onFragmentHide();
        }
    }

    public void setFragmentVisibleListener(FragmentVisibleListener mFragmentVisibleListener) {
        fragmentVisibleListener = mFragmentVisibleListener;
    }

    public void setPresenter(BasePresenter basePresenter) {
        this._presenter = basePresenter;
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (fragmentVisibleListener != null) {
            // The listener receives true here when the fragment becomes visible, the opposite
            // sense from the argument onHiddenChanged passes.
            fragmentVisibleListener.onFragmentHiddenChanged(isVisibleToUser);
        }
    }

    @Override
    public void showAlert(int dialogType, CharSequence title, CharSequence message, String positiveTitle, String negativeTitle, OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        if(isActivityFinish()){
            return;
        }
        // Delegates with no dismiss listener; the overload repeats the finishing check.
        showAlert(dialogType, title, message, positiveTitle, negativeTitle, confirmListener, cancelListener, null);
    }

    @Override
    public void showAlert(int type, CharSequence title, CharSequence message, String positiveTitle, String negativeTitle, final OnConfirmListener confirmListener, final OnCancelListener cancelListener, final OnDismissListener dismissListener) {
        if (isActivityFinish()){
            //界面已销毁,不弹出弹框了.
            return;
        }

        // Title is always set; message and each button are added only for non-empty text, so
        // passing empty strings for both buttons builds a dialog without buttons.
        EasyBikeDialog.Builder builder = new EasyBikeDialog.Builder(mActivity);
        builder.setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveTitle)) {
            builder.setPositiveButton(positiveTitle, new DialogInterface.OnClickListener() {
                // One checker per button, so taps that follow each other quickly on the same
                // button invoke the listener once; the other button is tracked separately.
                private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!doubleTapCheck.checkNotDoubleTap()) {
                        return;
                    }
                    if (confirmListener != null) {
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
                    if (!doubleTapCheck.checkNotDoubleTap()) {
                        return;
                    }
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            });
        }
        // Type 1 dialogs are kept in baseDilaog and limited to one at a time; any other type
        // creates a new dialog on each call, so several can stack.
        if (type == 1) {
            // only one dialog of this type may be shown at a time
            if (baseDilaog != null && baseDilaog.isShowing()) {
                return;
            }
            baseDilaog = builder.create();
            if(dismissListener != null){
                baseDilaog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissListener.onDismiss();
                    }
                });
            }
            baseDilaog.show();
        } else {
            EasyBikeDialog dilaog = builder.create();
            if(dismissListener != null){
                dilaog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissListener.onDismiss();
                    }
                });
            }
            dilaog.show();
        }
    }

    @Override
    public void showError(String msg) {
        toast(msg);
    }

    /**
     * Closes the keyboard before the transaction, then passes the host activity, tag and arguments
     * to FragmentManagementUtil with its last flag set to false.
     */
    public Fragment showFragment(@IdRes int containerId, Class<? extends Fragment> targetFragmentClass, FragmentManager fm, String fragmentTagName, Bundle bundle) {
        hideSoftInput();
        return FragmentManagementUtil.showFragment(getActivity(), fm, containerId, targetFragmentClass, fragmentTagName, bundle, false);
    }

    protected void showFragment(@IdRes int containerId, Class<? extends Fragment> targetFragmentClass, FragmentManager fm) {
        // The class's canonical name serves as the tag, so repeated calls for the same class use
        // one tag; no arguments are passed.
        showFragment(containerId, targetFragmentClass, fm, targetFragmentClass.getCanonicalName(), null);
    }

    @Override
    public void showLoading() {
        // Uses the library's default loading text resource.
        showLoading(getString(R.string.loading_msg));
    }

    @Override
    public void showLoading(final String loadingMsg) {
        if (isActivityFinish()){
            //界面已销毁,不弹出loading对话框了.
            return;
        }

        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showLoading(loadingMsg);
        } else {
            // A dialog that is already showing is reused as is, so a new loadingMsg does not
            // replace its text; a fresh one is built otherwise.
            if(loadingDialog == null || !loadingDialog.isShowing()){
                HMUILoadingDialog.Builder builder = new HMUILoadingDialog.Builder(getBaseActivity());
                builder.setTipWord(loadingMsg);
                loadingDialog = builder.build();
                // The user can cancel it by touching outside or pressing back, which dismisses it
                // without hideLoading clearing the reference.
                loadingDialog.setCanceledOnTouchOutside(true);
                loadingDialog.setCancelable(true);
            }

            loadingDialog.show();
        }
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    protected interface OnRemoteFragmentLisenter {
        void onFragmentReady(Fragment fragment);
    }

    /**
     * 通过 RemoteFactory 加载远程模块并显示其 fragment
     *
     * @param action                加载模块Jar包的 Name
     * @param containerId           Fragment 的根ViewGroup
     * @param fragmentManager       {@link FragmentManager}
     * @param targetFragmentArgs    传给目标Fragment的参数
     * @param fragmentReadyLisenter 目标Fragment显示后回调
     * @see BaseFragment#showFragment(int, Class, FragmentManager, String, Bundle)
     */
    protected void showRemoteFragment(
            final String action,
            int containerId,
            final FragmentManager fragmentManager,
            final Bundle targetFragmentArgs,
            final BaseFragment.OnRemoteFragmentLisenter fragmentReadyLisenter) {
        // The action string both selects the remote module through the Intent and becomes the
        // fragment tag when it is shown.
        FragmentActivity activity = getActivity();
        Intent intent = new Intent(action);
        RemoteFactory.OnRemoteStateListener l = new RemoteFactory.OnRemoteStateListener() {
            @Override
            public void onRemotePrepared(IRemoteContext context) {
                // The prepared context is cast to RemoteFragment, so a module answering with
                // another IRemoteContext type would throw here.
                handleRemoteFragment((RemoteFragment) context);
            }

            @Override
            public void onFailed(String reason) {
                // Failure is only logged under the tag "onFailed"; fragmentReadyLisenter is not
                // called, so callers get no signal.
                Log.d("onFailed", reason);
            }

            private void handleRemoteFragment(RemoteFragment context) {
                hideSoftInput();
                // Uses the same utility and flag as showFragment, but with the class supplied by
                // the remote module.
                Fragment fragment = FragmentManagementUtil
                        .showFragment(getActivity(),
                                fragmentManager,
                                containerId,
                                context.getTargetFragment(),
                                action,
                                targetFragmentArgs,
                                false);
                if (fragmentReadyLisenter != null) {
                    fragmentReadyLisenter.onFragmentReady(fragment);
                }
            }
        };

        // The request is issued against the activity read when the method starts.
        RemoteFactory.requestRemote(RemoteFragment.class, activity, intent, l);
    }

    /**
     * 显示toast
     *
     * @param msg toast 内容
     */
    public void toast(String msg) {
        // Empty or null messages and a finishing or missing activity are ignored without error;
        // exceptions from the toast call are printed and swallowed.
        if(isActivityFinish()){
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            HMUIToast.toast(getBaseActivity(), msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

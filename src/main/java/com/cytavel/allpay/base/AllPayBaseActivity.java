/*
 * Base activity that sets the layout and passes lifecycle events to an optional presenter.
 * onCreate sets the layout, calls initView, then the presenter's onCreate, so setPresenter must
 * run before super.onCreate for the presenter to get it. onDestroy releases the presenter;
 * applyTransitions installs the createTransition slide on API 21 and above.
 */
package com.cytavel.allpay.base;

import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.Visibility;
import android.view.Gravity;

import androidx.annotation.CallSuper;

import com.cytavel.allpay.base.presenter.common.AllPayBaseView;
import com.cytavel.allpay.base.presenter.inter.AllPayBasePresenter;

public abstract class AllPayBaseActivity extends AllPayAbstractFragmentActivity implements AllPayBaseView {
    /**
     * Optional; every forwarding call checks for null first.
     */
    private AllPayBasePresenter presenter;
    public void setPresenter(AllPayBasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 初始化布局
     */
    protected abstract int getLayoutId();

    protected void initView() {

    }

    /**
     * 启动转场动画
     */
    protected void applyTransitions() {
        // Window transitions need API 21; on older versions nothing happens.
        if (Build.VERSION.SDK_INT >= 21) {
            Visibility slide = createTransition();
            // One Slide instance serves the reenter, return and exit transitions.
            getWindow().setReenterTransition(slide);
            getWindow().setReturnTransition(slide);
            getWindow().setExitTransition(slide);
        }
    }

    /**
     * 转场动画，通过参看{@see ActivityOptions} 重写这个方法，用指定的样式创建转场动画
     *
     * @return transition
     */
    protected Visibility createTransition() {
        Slide transition = new Slide();
        transition.setMode(Visibility.MODE_IN);
        transition.setSlideEdge(Gravity.START);
        return transition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int layoutId = getLayoutId();
        // A value of 0 or less skips setContentView, leaving the content to the subclass.
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        initView();
        if (null != presenter) {
            presenter.onCreate();
        }
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.onDestroy();
            // Cleared after destroy so later callbacks such as onLowMemory skip it.
            presenter = null;
        }
    }

    @CallSuper
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (null != presenter) {
            presenter.onLowMemory();
        }
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        if (null != presenter) {
            presenter.onPause();
        }
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        if (null != presenter) {
            presenter.onResume();
        }
    }

    @CallSuper
    @Override
    protected void onStop() {
        super.onStop();
        if (null != presenter) {
            presenter.onStop();
        }
    }
}

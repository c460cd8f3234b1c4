/*
 * Contract for the login check after a deposit-free result: the two target codes tell the
 * presenter whether to resume the original page or close the current one.
 */
package com.cytavel.userbundle.business.login.check.zmfree;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;

/**
 * 芝麻信用免押登录校验
 */
public interface ILoginCheckZmFree {
    /**
     * 目标 - 跳转原来的页面
     */
    int TYPE_JUMP_PAGE = 1;
    /**
     * 目标 - 关闭当前界面
     */
    int TYPE_FINISH_PAGE = 2;

    /**
     * The presenter calls hideLoading and then finish on this view once account data arrives.
     */
    interface View extends ErrorMessageView, LoadingMessageView, LoadingView, MessageView{
        void finish();
    }
}

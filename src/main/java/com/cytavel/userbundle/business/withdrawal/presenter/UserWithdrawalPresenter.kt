/*
 * Defines the contract between the withdrawal screen and its presenter. The screen passes its
 * Intent, clicks and activity results into the presenter, which answers through View by showing
 * accounts, the balance, field errors, results, or empty and retry states. Binding accounts,
 * showing the agreement, checking the amount, verifying the ID and submitting are separate steps.
 * confirmWithdrawal takes the raw amount text, which may be null, and parseAmount returns an Int
 * for a type key.
 */
package com.cytavel.userbundle.business.withdrawal.presenter

import android.content.Intent

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.account.model.entity.UserPayAccountInfoBean

interface UserWithdrawalPresenter : BasePresenter {

    /**
     * Called by the screen to begin loading. handleIntent receives the Intent that launched the
     * screen.
     */
    fun start()

    fun handleIntent(intent: Intent)

    /**
     * 绑定标题和菜单
     */
    fun bindAccount(userPayAccountInfoBean: UserPayAccountInfoBean)

    /**
     * 绑定账户列表
     */
    fun bindAccounts(
        deleteData: UserPayAccountInfoBean,
        firstData: UserPayAccountInfoBean?
    )

    /**
     * 加载账户信息
     */
    fun getBindAccountChannelList()

    /**
     * 添加账户
     */
    fun showAgreement()

    /**
     * 校验金额并提现
     */
    fun confirmWithdrawal(amount: String?)

    /**
     * 点提现
     */
    fun withdraw()

    /**
     * 计算提现金额
     */
    fun parseAmount(type: String): Int

    /**
     *提交提现
     */
    fun onSubmit()

    /**
     * 提现异常
     */
    fun onWithdrawFail(msg: String)

    /**
     * 身份信息校验
     */
    fun requestVerify(input: String)

    /**
     * 刷新
     */
    fun refresh()

    /**
     * 回调
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * Implemented by the screen, it inherits loading, message and error display from the shared
     * base views. The separate ID, name, card and phone error methods let the presenter mark the
     * exact input that failed. setButtonEnabled sets the button text and its enabled state in one
     * call.
     */
    interface View : LoadingView, LoadingMessageView, MessageView, ErrorMessageView {

        /**
         * 展示账户列表
         */
        fun showAccountList(accountList: List<UserPayAccountInfoBean>)
        /**
         * 关闭页面
         */
        fun finish()
        /**
         * 设置按钮是否可用
         */
        fun setButtonEnabled(btnText: String, enable: Boolean)
        /**
         * 身份证校验失败
         */
        fun showIdError(errorMsg: String)
        /**
         * 姓名校验失败
         */
        fun showNameError(errorMsg: String)
        /**
         * 银行身份证校验失败
         */
        fun showCardError(errorMsg: String)
        /**
         * 手机号校验失败
         */
        fun showPhoneError(errorMsg: String)
        /**
         * 展示账户余额
         */
        fun showBalance(content: String, color: Int)

        /**
         * 提现结果
         */
        fun showWithdrawResult(title: String, desc: String, icon: Int, activityMessage: String?)

        /**
         *提现期间銀行賬號
         */
        fun showAccountNo(title: String)

        /**
         * 展示失败重试
         */
        fun showRetry()
        /**
         * 空态
         */
        fun showEmptyState()
        /**
         * 隐藏键盘
         */
        fun hideKeyboard()
    }
}

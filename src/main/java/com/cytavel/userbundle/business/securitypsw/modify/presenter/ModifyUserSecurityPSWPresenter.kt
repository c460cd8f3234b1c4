/*
 * Declares the contract for changing the security password. The view supplies loading, message and
 * error display, field-level input errors and closing. The presenter takes the old and new
 * password and drives those view calls.
 */
package com.cytavel.userbundle.business.securitypsw.modify.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter

interface ModifyUserSecurityPSWPresenter: BasePresenter {

    interface View: ErrorMessageView, LoadingMessageView, MessageView, LoadingView {

        /**
         * 显示或隐藏两个密码的错误提示
         */
        fun setErrorVisible(flag: Boolean)

        /**
         * 显示密码错误
         * @param isNewPsw true:设置新密码错误
         */
        fun showInputError(curMsg: String, isNewPassword: Boolean)

        /**
         * Called once the change finishes, whether it succeeded or the verification path gave up.
         */
        fun finish()

    }

    /**
     * 修改密码
     */
    fun modifySecurityPsw(oldPsw: String?, newPsw: String?)

}

/*
 * Presenter for password-free signing that passes a sign string to SignAgreement with its context,
 * then closes the view through finish.
 */
package com.cytavel.allpay.sign

import android.content.Context

import com.cytavel.allpay.base.PayAbstractPresenter

class SignWithoutPwdImpl(context: Context, view: SignAndGrantPresenter.View) :PayAbstractPresenter(context, view),SignAndGrantPresenter {

    protected var view: SignAndGrantPresenter.View = view

    override fun signWithData(aggregateData: String) {
    }

    override fun signWithStr(signStr: String) {
        SignAgreement.signWithStr(context, signStr)
        view.finish()
    }

    override fun signWithUri(signUri: String) {}
}

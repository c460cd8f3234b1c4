/*
 * Presenter for the success screen: its base class requires login, and its only behaviour is to
 * record one platform page view when it is constructed.
 */
package com.cytavel.userbundle.business.commitsuccess.present

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.bundlelibrary.ubt.UbtUtil

class TurnToWalletCommitImp(
    context: Context,
    mView: TruntoWalletCommitPresenter.View
) : AbstractMustLoginPresenter(context, mView), TruntoWalletCommitPresenter {
    var view: TruntoWalletCommitPresenter.View = mView

    init {
        UbtUtil.addPlatformPageView("APP_红包转余额成功页", null)
    }
}

/*
 * Defines the contract between the post-card publishing screen and its presenter. The presenter
 * takes the chosen cat house, login checks, chat share data, upload-config refresh and the final
 * text-plus-media submission. The view, besides the inherited error, loading and message display,
 * hears back about house changes and a successful publish.
 */
package com.pet.circle.main.presenter

import com.hello.pet.support.alert.wukong.model.ChatShareData
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.luck.picture.lib.entity.LocalMedia

interface IPostCardPresenter : BasePresenter {


    interface IView : ErrorMessageView, LoadingMessageView, MessageView {

        /**
         * Called with the new house name only when changeCatHouse is invoked with refreshView
         * true.
         */
        fun onAddressChanged(catHouseName: String?)

        /**
         * Receives the id of the published post, or an empty string when the response carried
         * none.
         */
        fun submitSuccess(businessId: String)
    }

    /**
     * 更改 小窝
     */
    fun changeCatHouse(
            catHouseID: String?,
            catHouseName: String?,
            refreshView: Boolean)


    /**
     * 检查 登录状态
     */
    fun checkLogin()


    /**
     * 是否有 小窝
     */
    fun hasCatHouse(): Boolean

    /**
     * 设置发送消息的实体类
     */
    fun setChatShareData(chatShareData: ChatShareData?)

    /***
     * 更新oss配置
     */
    fun updateOssKey()
    /**
     * 发送
     */
    fun submit(text: String?, result: ArrayList<LocalMedia?>?)

}

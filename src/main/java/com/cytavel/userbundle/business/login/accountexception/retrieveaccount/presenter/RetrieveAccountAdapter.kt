/*
 * Fills each row of the retrieve-account list from a masked account record, drawing a circular
 * avatar, a nickname and a phone line. convert is the adapter's per-row hook: it casts the item
 * and passes it to bindAccountInfo. bindAccountInfo then calls buildPhoneText, which picks between
 * two string resources according to the record's status.
 */
package com.cytavel.userbundle.business.login.accountexception.retrieveaccount.presenter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageUrlWithStrategy
import com.cytavel.userbundle.business.login.accountexception.retrieveaccount.model.AccountDesensitizationInfo

class RetrieveAccountAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.user_item_retrieve_account) {

    /**
     * Every lookup is null-safe, so a null holder or info leaves the views as they are or blank
     * instead of crashing. The neutral head drawable is passed as both builder arguments, and
     * circle scaling crops the avatar round.
     */
    protected fun bindAccountInfo(holder: BaseViewHolder?, info: AccountDesensitizationInfo?) {
        holder?.getView<ImageView>(R.id.image_account)?.apply {
            loadImageUrlWithStrategy(
                info?.headPortrait,
                ImageStrategy
                    .newBuilderWithSize(R.drawable.user_headimg_nuetral, R.drawable.user_headimg_nuetral)
                    .withScale(Config.SCALE.CIRCLE_CORP)
                    .build()
            )
        }

        // Writing an empty string when nickName is null clears text left behind by a recycled row.
        holder?.getView<TextView>(R.id.tv_account)?.text = info?.nickName ?: ""

        holder?.getView<TextView>(R.id.tv_phone_number)?.text = buildPhoneText(info)
    }

    // Status 0 and 1 show the phone number text, any other status the no-phone-number text
    private fun buildPhoneText(info: AccountDesensitizationInfo?): String {
        // A null info fails both status checks and takes the second branch. In the first branch,
        // info is known to be non-null because userStatus matched. A null mobilePhone is formatted
        // as an empty string, and a null mContext yields "".
        return if (info?.userStatus == 0 || info?.userStatus == 1) {
            mContext?.getString(R.string.user_retrieve_account_phone_number, info.mobilePhone ?: "") ?: ""
        } else {
            mContext?.getString(R.string.user_retrieve_account_no_phone_number, info?.mobilePhone ?: "") ?: ""
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // The adapter's data must hold only AccountDesensitizationInfo or null, because any other
        // item makes this cast throw ClassCastException.
        bindAccountInfo(holder, item as AccountDesensitizationInfo?)
    }
}

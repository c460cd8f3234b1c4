/*
 * Wallet advert cell that builds an empty full-width frame, then on bind asks AdvertAgent for the
 * WALLET_BUY_CARD_VIEW operational position. The callback puts the returned view into that frame,
 * or leaves it empty. Both the error and success paths write the "advert_cell" flag to the wallet
 * host service, so the host learns whether the advert has content.
 */
package com.cytavel.userbundle.business.wallet.home.cell

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.cytavel.advertbundle.AdvertAgent
import com.cytavel.advertbundle.operationpos.LoadCallBack
import com.cytavel.advertbundle.operationpos.OperationalPosTypeEnum
import com.cytavel.advertbundle.operationpos.basepos.OperationPos
import com.cytavel.platform.butcherknife.cell.LightCell
import com.cytavel.platform.butcherknife.framework.DriverInterface
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.user.service.services.wallet.WalletHostServiceBridge

class CardModuleAdvertCell(fragment: Fragment, driverInterface: DriverInterface) : LightCell<FrameLayout>(fragment, driverInterface) {

    // Tells the wallet host whether the advert cell has content to show
    private fun setAdvertVisible(visible: Boolean){
        (board.getHostService() as WalletHostServiceBridge).putBoolean("advert_cell", visible)
    }

    override fun createView(parent: ViewGroup?): FrameLayout {
        return createContainer(parent)
    }

    override fun bindView(view: FrameLayout, parent: ViewGroup?) {
        loadAdvert(view, parent)
    }

    /**
     * The margins are given in dp and converted to px: 15 on the left and right, 5 at the bottom
     * and none on top. The fragment must be attached, because context!! throws when it is null.
     */
    fun createContainer(parent: ViewGroup?): FrameLayout{
        val para = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        para.apply {
            setMargins(DeviceUtil.dip2px(context, 15f), 0, DeviceUtil.dip2px(context, 15f), DeviceUtil.dip2px(context, 5f))
        }
        return FrameLayout(fragment.context!!).apply {
            layoutParams = para
        }
    }

    fun loadAdvert(view: FrameLayout, parent: ViewGroup?){
        AdvertAgent.showOperationalPos(
            context!!,
            OperationalPosTypeEnum.WALLET_BUY_CARD_VIEW,
            object: LoadCallBack{
                // The error code and message are ignored, and only the visibility flag is cleared.
                override fun onError(errorCode: Int, errorMsg: String) {
                    setAdvertVisible(false)
                }

                override fun onSuccess(operationalPos: OperationPos) {
                    val advertView = operationalPos.view
                    // A success that carries no view is treated as having no content, the same as
                    // an error.
                    if (advertView == null){
                        setAdvertVisible(false)
                    } else {
                        // The frame is not cleared first, so the advert view is added after any
                        // children it already holds.
                        view.addView(advertView)
                        setAdvertVisible(true)
                    }
                }

            }
        )
        board.getHostService()
    }
}

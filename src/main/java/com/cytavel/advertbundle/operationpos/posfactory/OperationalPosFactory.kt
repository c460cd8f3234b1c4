/*
 * Maps each position type to the concrete class that loads it, passing the context to every
 * constructor and building a new instance on every call. The pay types share one class and the
 * wallet types share another, each told apart by the scene enum passed in. All six floating-icon
 * types share LbsOptPos, and the bike and ebike bottom banners share BottomOperationPos. The
 * type-specific title, module id and index are applied afterward by the helper, not here.
 */
package com.cytavel.advertbundle.operationpos.posfactory

import android.content.Context

import com.cytavel.advertbundle.operationpos.OperationalPosTypeEnum
import com.cytavel.advertbundle.operationpos.basepos.OperationPos
import com.cytavel.advertbundle.operationpos.posfactory.main.bottombanner.BottomOperationPos
import com.cytavel.advertbundle.operationpos.posfactory.main.bus.BusOperationPos
import com.cytavel.advertbundle.operationpos.posfactory.main.lbs.LbsOptPos
import com.cytavel.advertbundle.operationpos.posfactory.main.topbanner.TopBannerOptPos
import com.cytavel.advertbundle.operationpos.posfactory.main.transitcode.TransitCodeOperationPos
import com.cytavel.advertbundle.operationpos.posfactory.pay.PayOperationPos
import com.cytavel.advertbundle.operationpos.posfactory.pay.PaySceneEnum
import com.cytavel.advertbundle.operationpos.posfactory.wallet.WalletOperationPos
import com.cytavel.advertbundle.operationpos.posfactory.wallet.model.entity.WalletSceneEnum

object OperationalPosFactory {
    fun createPos(
        context: Context,
        posTypeEnum: OperationalPosTypeEnum
    ): OperationPos {
        var operationPos: OperationPos
        // There is no else branch, and the variable must be definitely assigned before the return,
        // so any new enum constant without a branch here fails to compile.
        when (posTypeEnum) {
            OperationalPosTypeEnum.MAIN_TOP_BANNER_VIEW -> operationPos = TopBannerOptPos(context)
            // These types produce identical instances here, and they differ only by the module id
            // and index the helper sets later.
            OperationalPosTypeEnum.MAIN_LBS_BIKE, //单车浮标
            OperationalPosTypeEnum.MAIN_LBS_EBIKE, //助力车浮标
            OperationalPosTypeEnum.MAIN_LBS_TAXI, //打车浮标
            OperationalPosTypeEnum.MAIN_LBS_HITCH_DRIVER, //顺风车车主浮标
            OperationalPosTypeEnum.MAIN_LBS_HITCH_PASSENGER, //顺风车乘客浮标
            OperationalPosTypeEnum.MAIN_LBS_CHANGE_BATTERY
            -> {
                /// 换电浮标
                operationPos = LbsOptPos(context)
            }
            // Both get the same class, and the helper's module id and bike type are what later
            // separate bike from ebike.
            OperationalPosTypeEnum.MAIN_BOTTOM_BANNER_BIKE, //单车
            OperationalPosTypeEnum.MAIN_BOTTOM_BANNER_EBIKE -> //助力车
                operationPos = BottomOperationPos(context)

            OperationalPosTypeEnum.MAIN_BOTTOM_BANNER_TRANSIT_CODE -> {
                /// 乘车码底部运营位
                operationPos = TransitCodeOperationPos(context)
            }
            OperationalPosTypeEnum.MAIN_BOTTOM_BANNER_BUS -> {
                /// 查路线底部运营位
                operationPos = BusOperationPos(context)
            }
            // Each pay type passes the PaySceneEnum of matching name. Because all four share
            // module id and index, this scene is the only value that separates their instances at
            // construction.
            OperationalPosTypeEnum.PAY_BALANCE_RECHARGE_BANNER_VIEW -> operationPos =
                PayOperationPos(
                    context,
                    PaySceneEnum.BALANCE_RECHARGE
                )
            OperationalPosTypeEnum.PAY_BALANCE_WITHDRAWAL_BANNER_VIEW -> operationPos =
                PayOperationPos(
                    context,
                    PaySceneEnum.BALANCE_WITHDRAWAL
                )
            OperationalPosTypeEnum.PAY_RED_PACKET_WITHDRAWAL_BANNER_VIEW -> operationPos =
                PayOperationPos(
                    context,
                    PaySceneEnum.RED_PACKET_WITHDRAWAL
                )
            OperationalPosTypeEnum.PAY_SWITCH_TO_BALANCE_BANNER_VIEW -> operationPos =
                PayOperationPos(
                    context,
                    PaySceneEnum.SWITCH_TO_BALANCE
                )
            // Wallet types pass a scene enum in the same way as pay types, but the two wallet
            // entries also have distinct module ids and indexes.
            OperationalPosTypeEnum.WALLET_BUY_CARD_VIEW -> {
                operationPos =
                    WalletOperationPos(
                        context,
                        WalletSceneEnum.WALLET_BUY_CARD
                    )
            }
            OperationalPosTypeEnum.WALLET_BOTTOM_BANNER_VIEW -> {
                operationPos =
                    WalletOperationPos(
                        context,
                        WalletSceneEnum.WALLET_BOTTOM_BANNER
                    )
            }
        }
        // Every branch assigns the variable, so it is always set when this line runs.
        return operationPos
    }
}

/*
 * Maps each advert dialog type to the OperationDialog subclass that loads and shows it. The two
 * methods match in every branch except the falling red packet, where createDialogWithAbTest defers
 * to the A/B test choice.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory

import android.content.Context

import com.cytavel.advertbundle.operationdialog.AdvertDialogTypeEnum
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.operationdialog.dialogfactory.actions.ActionOperation
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.FallRedPacketOperation
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.dialog.AdHomePageOperation
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.AdHomePagePush
import com.cytavel.advertbundle.operationdialog.dialogfactory.ordershare.OrderShareOperation

object AdvertDialogFactory {

    /**
     * The when has no else branch, so it must cover every enum constant. A new dialog type will
     * not compile until it gets a branch here and in createDialogWithAbTest.
     */
    fun createDialog(context: Context, dialogTypeEnum: AdvertDialogTypeEnum): OperationDialog {
        return when (dialogTypeEnum) {
            AdvertDialogTypeEnum.NEW_HOME_PAGE_PLATFORM_PUSH -> AdHomePagePush(context)
            AdvertDialogTypeEnum.NEW_HOME_PAGE_ADVERT_DIALOG -> AdHomePageOperation(context)
            // Always builds the older red-packet dialog, with no experiment lookup.
            AdvertDialogTypeEnum.FALL_RED_PACKET_DIALOG -> FallRedPacketOperation(context)
            AdvertDialogTypeEnum.SHARE_RED_PACKET_DIALOG -> OrderShareOperation(context)
            AdvertDialogTypeEnum.LUCK_DRAW_ORDER_OVER_DIALOG -> ActionOperation(context)
        }
    }

    fun createDialogWithAbTest(context: Context, dialogTypeEnum: AdvertDialogTypeEnum): OperationDialog {
        return when (dialogTypeEnum) {
            AdvertDialogTypeEnum.NEW_HOME_PAGE_PLATFORM_PUSH -> AdHomePagePush(context)
            AdvertDialogTypeEnum.NEW_HOME_PAGE_ADVERT_DIALOG -> AdHomePageOperation(context)
            // This is the only branch that differs from createDialog. ABTest reads the experiment
            // result and returns either the new or the old red-packet dialog.
            AdvertDialogTypeEnum.FALL_RED_PACKET_DIALOG -> ABTest.createRedPacketDialog(context)
            AdvertDialogTypeEnum.SHARE_RED_PACKET_DIALOG -> OrderShareOperation(context)
            AdvertDialogTypeEnum.LUCK_DRAW_ORDER_OVER_DIALOG -> ActionOperation(context)
        }
    }

}

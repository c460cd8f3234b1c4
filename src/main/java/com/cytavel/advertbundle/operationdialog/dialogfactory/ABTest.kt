/*
 * Chooses which falling red-packet dialog to build from an A/B test result: one specific version
 * id yields NewRedPackageOperation, and every other version id yields FallRedPacketOperation.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory

import android.content.Context

import com.cytavel.abtest.core.CytaVelAbTest
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.FallRedPacketOperation
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.NewRedPackageOperation
import com.cytavel.publicbundle.logger.Logger

/**
 * @Desc 获取 abtest 选择视图
 */
object ABTest {

    fun createRedPacketDialog(context: Context): OperationDialog {
        val abTest =
            CytaVelAbTest.getInstance()
                .getABTestCacheResultWithId(context, "202203291928530637", "202203291924398634")
        // Only an exact match on this version id picks the new dialog, so any other or missing id
        // falls back to the older dialog by default.
        return if (abTest.versionID == "202203291924399136") {
            Logger.debugTagged("fhpfhp", "新版本天降红包 ！${abTest.versionID}")
            NewRedPackageOperation(context)
        } else {
            Logger.debugTagged("fhpfhp", "老版本天降红包 ！${abTest.versionID}")
            FallRedPacketOperation(context)
        }
    }

}

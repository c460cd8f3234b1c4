/*
 * Pushes a server tab entity onto the registered tabs via TabDataParse and records shown guids
 * through TabCacheHelper. cachePictureTabGuids reads the showType, repeatCount and guid values
 * that applyTabInfo writes into each inactive item.
 */
package com.cytavel.middleware.tablibrary.helper

import android.content.Context
import com.cytavel.middleware.tablibrary.entity.ShowTypeEnum
import com.cytavel.middleware.tablibrary.entity.TabInfoEntity
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.middleware.tablibrary.manager.data.RegisterData

object TabViewHelper {
    @JvmStatic
    fun applyTabInfo(entity: TabInfoEntity) {
        val registers = RegisterManager.getInstance().registers
        val tabInfoList = entity.tabInfoList
        // If either list is missing, nothing is applied, not even the skin background.
        if (tabInfoList == null || registers == null) {
            return
        }
        TabDataParse.applySkinBackground(entity)
        for (tab in tabInfoList.indices) {
            for (register in registers.indices) {
                val tabInfo = tabInfoList[tab]
                val registerData = registers[register].data
                // A tab entry matches a register either through the page-name mapping or when its
                // type equals the page name itself; every matching register is updated, not just
                // the first.
                if (tabInfo.tabType == TabDataParse.toTabTypeName(registerData.pageName) || tabInfo.tabType == registerData.pageName) {
                    TabDataParse.applyUncheckedItem(entity, registerData, tabInfo)
                    TabDataParse.applyCheckedItem(entity, registerData, tabInfo)
                }
            }
        }
    }

    @JvmStatic
    fun cachePictureTabGuids(
        context: Context,
        data: RegisterData?,
        currentRegisterData: RegisterData
    ) {
        val showRedView: Boolean =
            data?.inactiveItem?.showType == ShowTypeEnum.PICTURE.name
        // 图片有多个GUID，需要单独记录
        if (showRedView && data?.inactiveItem?.repeatCount == 0) {
            TabCacheHelper.markGuidShown(context, data?.inactiveItem?.selectedIconUrl)
        }

        // 根据图片类型来读取 缓存，交替读取
        if (currentRegisterData.inactiveItem?.showType != ShowTypeEnum.PICTURE.name) {
            if (currentRegisterData.inactiveItem?.repeatCount == 0) {
                TabCacheHelper.markGuidShown(context, currentRegisterData.inactiveItem?.selectedIconUrl)
            }
        }
    }
}

/*
 * Turns bottom-tab page names into the server's tab type names and copies a server tab entity onto
 * the registered tab items and the shared skin data. Each apply step first compares an end time
 * with the current clock and skips data that has expired, treating a missing end time as never
 * expiring. The unchecked and checked appliers are twin methods that differ in which item they
 * fill and which suffix, picture and color they read.
 */
package com.cytavel.middleware.tablibrary.helper

import android.graphics.Color
import com.cytavel.bundlelibrary.config.MainBottomTabConfig
import com.cytavel.middleware.tablibrary.entity.ShowTypeEnum
import com.cytavel.middleware.tablibrary.entity.TabInfo
import com.cytavel.middleware.tablibrary.entity.TabInfoEntity
import com.cytavel.middleware.tablibrary.entity.TabTypeEnum
import com.cytavel.middleware.tablibrary.manager.RegisterManager
import com.cytavel.middleware.tablibrary.manager.data.RegisterData

object TabDataParse {

    /**
     * 标题映射
     * @param name PageName
     * @return 后台配合标题
     */
    fun toTabTypeName(name: String?): String? {
        // Known page names map to the name of an enum constant, e.g. TAB_CHAT becomes "DRIVER";
        // any other name, null included, returns null rather than this empty default.
        var tabType = ""
        when (name) {
            MainBottomTabConfig.TAB_HOME -> tabType = TabTypeEnum.HOME.name
            MainBottomTabConfig.TAB_CHAT -> tabType = TabTypeEnum.DRIVER.name
            MainBottomTabConfig.TAB_CIRCLE -> tabType = TabTypeEnum.MEDIA.name
            MainBottomTabConfig.TAB_APPLY_HOUSE -> tabType = TabTypeEnum.WALLET.name
            MainBottomTabConfig.TAB_ME -> tabType = TabTypeEnum.ME.name
            else -> return null

        }
        return tabType
    }

    fun applySkinBackground(entity: TabInfoEntity) {
        // A null end time becomes Long.MAX_VALUE, so only a time already in the past leaves the
        // skin data untouched; for example, endTime 1000 with the clock at 2000 returns here.
        if ((entity.backgroundInfo?.endTime ?: Long.MAX_VALUE) < System.currentTimeMillis()) {
            return
        }
        RegisterManager.getInstance().tabSkinData.apply {
            picUrl = entity.backgroundInfo?.picUrl
            suffix = entity.backgroundInfo?.suffix
            endTime = entity.backgroundInfo?.endTime
        }
    }


    fun applyUncheckedItem(entity: TabInfoEntity, registerData: RegisterData, tabInfo: TabInfo) {
        val tab = registerData.inactiveItem
        tab ?: return
        if ((tabInfo.endTime ?: Long.MAX_VALUE) < System.currentTimeMillis()) {
            return
        }
        // A null or unparsable color string throws in Color.parseColor or at the !! check, and the
        // catch then uses the item's height, just as the no-color branch does.
        try {
            tab.sortOrder = if (entity.backgroundInfo?.checkedColor != null) {
                Color.parseColor(entity.backgroundInfo?.uncheckedColor!!)
            } else {
                tab.height
            }
        } catch (e: Exception) {
            tab.sortOrder = tab.height
        }
        tab.iconUrl = tabInfo.uncheckedPicUrl
        tab.repeatCount = tabInfo.alwaysShow
        tab.showType = tabInfo.showType ?: ShowTypeEnum.PICTURE.name
        tab.url = tabInfo.content
        tab.title = tabInfo.tabName ?: tab.title
        tab.imageFormat = tabInfo.uncheckedSuffix
        // The tab's guid goes into selectedIconUrl, which TabViewHelper later reads back to record
        // that guid as shown.
        tab.selectedIconUrl = tabInfo.guid
        tab.expireTime = tabInfo.endTime
        tab.visible = tabInfo.showMomentRedPoint
    }

    fun applyCheckedItem(entity: TabInfoEntity, registerData: RegisterData, tabInfo: TabInfo) {
        val tab = registerData.activeItem
        tab ?: return
        if ((tabInfo.endTime ?: Long.MAX_VALUE) < System.currentTimeMillis()) {
            return
        }
        try {
            tab.sortOrder = if (entity.backgroundInfo?.checkedColor != null) {
                Color.parseColor(entity.backgroundInfo?.checkedColor!!)
            } else {
                tab.height
            }
        } catch (e: Exception) {
            tab.sortOrder = tab.height
        }
        tab.repeatCount = tabInfo.alwaysShow
        tab.showType = tabInfo.showType ?: ShowTypeEnum.PICTURE.name
        tab.url = tabInfo.content
        tab.title = tabInfo.tabName ?: tab.title
        tab.imageFormat = tabInfo.checkedSuffix
        tab.iconUrl = tabInfo.checkedPicUrl
        tab.selectedIconUrl = tabInfo.guid
        tab.expireTime = tabInfo.endTime
        tab.visible = tabInfo.showMomentRedPoint
    }
}

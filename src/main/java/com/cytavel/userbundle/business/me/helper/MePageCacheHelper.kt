/*
 * Keeps the last known copy of each block of the page's data in one named shared-preferences
 * store, one JSON string per key. Each save method hands its object to writeCache, which
 * serializes it with Gson. Each get method reads the same key back through readCache, which parses
 * it into the requested class. Reads never throw: an absent, empty or unparsable entry comes back
 * as null. Callers must therefore treat every getter as optional and have a fallback for when
 * nothing was cached yet.
 */
package com.cytavel.userbundle.business.me.helper

import android.content.Context
import com.google.gson.Gson
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.platform.accountinfo.walletaccount.model.WalletAccountInfo
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.userbundle.business.me.model.entity.GameInfo
import com.cytavel.userbundle.business.me.model.entity.MeHeaderInfo
import com.cytavel.userbundle.business.me.model.entity.MeMayiEnegyInfo
import com.cytavel.userbundle.business.me.model.entity.MePageInfo
import com.cytavel.userbundle.business.me.model.entity.MeVipInfo
import com.cytavel.userbundle.business.me.model.entity.RecentGameResp
import com.cytavel.userbundle.business.menu.model.entity.MineInfo
import com.cytavel.userbundle.business.wallet.home.model.entity.FinanceAssertInfo
import java.lang.reflect.Type

/**
 * <p>我的页 缓存Helper</p>
 *
 */
class MePageCacheHelper(var context: Context) {

    /**
     * All keys live in the single store named by the first constant, so each key must stay unique
     * across the page and wallet entries. Renaming a key orphans the JSON already stored under the
     * old name.
     */
    companion object {
        private const val SP_ME_PAGE_NETWORK_CACHE = "sp_me_page_network_cache"
        private const val mineInfoCacheKey = "key_me_page_mine_info_cache"
        private const val itemCacheKey = "key_me_page_item_cache"
        private const val headerCacheKey = "key_me_page_header_cache"
        private const val gameCacheKey = "key_me_page_game_cache"
        private const val recentGameCacheKey = "key_me_page_recent_game_cache"
        private const val travelInfoCacheKey = "key_me_page_travel_info_cache"
        private const val travelEnergyCacheKey = "key_me_page_travel_energy_cache"
        private const val financeInfoCacheKey = "key_wallet_finance_info_cache"
        private const val accountCacheKey = "key_wallet_account_cache"
        //VIP
        private const val vipRemindInfoKey = "key_me_vip_remind_info"
    }

    /**
     * Created once per helper, so every read and write of this instance goes to the same store.
     */
    private val spHandle: SPHandle = SPHandle.newInstance(context, SP_ME_PAGE_NETWORK_CACHE)

    /**
     * Overload for plain classes. A missing or empty string returns null before Gson is called,
     * and a parse error is logged and also turned into null.
     */
    private inline fun <reified T> readCache(key: String, clazz: Class<T>): T? {
        val gson = Gson()
        val json = spHandle.getString(key)
        if(json.isNullOrEmpty()) {
            return null
        }

        return try {
            gson.fromJson(json, clazz)
        } catch (err: Exception) {
            HiLogger.error(err.message)
            null
        }
    }

    /**
     * Same flow as the class overload, but it takes a reflective Type, which lets Gson rebuild
     * generic types that a Class cannot describe.
     */
    private inline fun <reified T> readCache(key: String, type: Type): T? {
        val gson = Gson()
        val json = spHandle.getString(key)
        if(json.isNullOrEmpty()) {
            return null
        }

        return try {
            gson.fromJson(json, type)
        } catch (err: Exception) {
            HiLogger.error(err.message)
            null
        }
    }

    private fun writeCache(key: String, value: Any?) {

        // A null value writes nothing, so the JSON already cached for that key stays in place
        // rather than being cleared.
        value?:return

        try {
            val gson = Gson()
            // Any failure while serializing or storing is swallowed, so a failed save just leaves
            // the old entry, and the caller is never told.
            spHandle.putString2(key, gson.toJson(value))
        } catch (ignored: Exception) {
        }
    }

    /**
     * 保存我的页面信息
     */
    fun saveMineInfo(info: MineInfo?) {
        writeCache(mineInfoCacheKey, info)
    }

    /**
     * 获取我的页面信息
     */
    fun getMineInfo(): MineInfo? {
        return readCache(mineInfoCacheKey, MineInfo::class.java)
    }

    /**
     * 保存我的页面基本信息
     */
    fun saveHeader(info: MeHeaderInfo) {
        writeCache(headerCacheKey, info)
    }

    /**
     * 获取我的页面基本信息
     */
    fun getHeader(): MeHeaderInfo? {
        return readCache(headerCacheKey, MeHeaderInfo::class.java)
    }

    /**
     * 保存中间页面信息
     */
    fun saveItem(info: MePageInfo?) {
        writeCache(itemCacheKey, info)
    }

    /**
     * 获取中间页面信息
     */
    fun getItem(): MePageInfo? {
        return readCache(itemCacheKey, MePageInfo::class.java)
    }

    /**
     * 获取游戏信息
     */
    fun getGame(): GameInfo? {
        return readCache(gameCacheKey, GameInfo::class.java)
    }

    /**
     * 保存游戏信息
     */
    fun saveGame(info: GameInfo?) {
        writeCache(gameCacheKey, info)
    }

    /**
     * 获取蚂蚁星球信息
     */
    fun getTravelEnergy(): MeMayiEnegyInfo? {
        return readCache(travelEnergyCacheKey, MeMayiEnegyInfo::class.java)
    }

    /**
     * 保存蚂蚁星球信息
     */
    fun saveTravelEnergy(info: MeMayiEnegyInfo) {
        writeCache(travelEnergyCacheKey, info)
    }

    /**
     * 获取钱包理财信息
     */
    fun getFinanceInfo(): FinanceAssertInfo? {
        return readCache(financeInfoCacheKey, FinanceAssertInfo::class.java)
    }

    /**
     * 保存钱包理财信息
     */
    fun saveFinanceInfo(info: FinanceAssertInfo) {
        writeCache(financeInfoCacheKey, info)
    }

    /**
     * 获取近期游戏信息
     */
    fun getRecentGame(): RecentGameResp? {
        // The cast to Type picks the Type overload, and the explicit type argument supplies T
        // because a Type carries no static type to infer from.
        return readCache<RecentGameResp>(recentGameCacheKey, RecentGameResp::class.java as Type)
    }

    /**
     * 保存近期游戏信息
     */
    fun saveRecentGame(resp: RecentGameResp) {
        writeCache(recentGameCacheKey, resp)
    }

    /**
     * 获取钱包账户信息
     */
    fun getWalletAccount(): WalletAccountInfo? {
        return readCache(accountCacheKey, WalletAccountInfo::class.java)
    }

    /**
     * 保存钱包账户信息
     */
    fun saveWalletAccount(info: WalletAccountInfo) {
        writeCache(accountCacheKey, info)
    }


    /**
     * 获取vip权益
     */
    fun getVipRemindInfo(): MeVipInfo? {
        return readCache(vipRemindInfoKey, MeVipInfo::class.java)
    }

    /**
     * 保存vip权益
     */
    fun saveVipRemindInfo(meVipInfo: MeVipInfo) {
        writeCache(vipRemindInfoKey, meVipInfo)
    }
}

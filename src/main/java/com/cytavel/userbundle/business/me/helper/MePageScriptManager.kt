/*
 * Decides which grid entries get a script badge and records when the user clicked each column.
 * setData must be called first, because applyScriptUrls and recordClick return early while the
 * lists are null. Clicks are stored as a map from columnId to milliseconds in one preferences
 * entry. recordClick writes that map and checkCanShow reads it back, so a clicked column's badge
 * stays hidden while DateUtil.isRecent holds for its time.
 */
package com.cytavel.userbundle.business.me.helper

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.userbundle.business.me.model.entity.GridInfo
import com.cytavel.userbundle.business.me.model.entity.ScriptInfo
import com.cytavel.userbundle.utils.DateUtil

/**
 * <p>我的Tab 脚本管理</p>
 *
 */
class MePageScriptManager(var context: Context) {

    companion object {
        const val clickedScriptListKey = "key_me_page_clicked_script_list"
    }

    private var gridInfos: List<GridInfo>? = null
    private var scriptInfos: List<ScriptInfo>? = null

    fun setData(gridInfos: List<GridInfo>?, scriptInfos: List<ScriptInfo>?) {
        this.gridInfos = gridInfos
        this.scriptInfos = scriptInfos
    }

    /**
     * 判断是否应该显示底标
     */
    fun checkCanShow(columnId: String?): Boolean {
        if(columnId.isNullOrEmpty()) {
            return false
        }

        val sp = SPHandle.getInstance(context)
        val json = sp.getString(clickedScriptListKey)
        if(json.isNullOrEmpty()) {
            return true
        }
        // For example, a column stored as 0 or absent from the map gives true, while a positive
        // time gives true only once DateUtil.isRecent rejects it. A stored JSON null gives a null
        // map, which hides the badge.
        return try {
            val map: Map<String, Long>? =
                Gson().fromJson(json, object : TypeToken<Map<String, Long>>() {}.type)
            map ?: return false
            val timeStamp = map[columnId]
            (timeStamp ?: 0L) <= 0L || !DateUtil.isRecent(timeStamp ?: 0L)
        } catch (err: Exception) {
            HiLogger.error(err.message)
            false
        }
    }

    /**
     * 保存用户点击行为
     */
    private fun save(info: ScriptInfo) {
        val columnId = info.columnId
        if(columnId.isNullOrEmpty()) {
            return
        }
        val json = SPHandle.getInstance(context).getString(clickedScriptListKey)
        try {
            val gson = Gson()
            // When nothing parseable was stored, Gson yields null and an empty map is started
            // instead. The whole map is then rewritten, keeping the other columns' times.
            val map: MutableMap<String, Long> = gson.fromJson(json, object : TypeToken<Map<String, Long>>(){}.type)?: mutableMapOf()
            map[info.columnId!!] = System.currentTimeMillis()
            val newJson = gson.toJson(map)
            SPHandle.getInstance(context).putString2(clickedScriptListKey, newJson)
        } catch (err: Exception) {
            HiLogger.error(err.message)
        }
    }

    /**
     * 应用脚本下标
     */
    fun applyScriptUrls(){
        // Every grid that matches a showable script is updated; the return moves on to the next
        // grid, so later scripts are applied too.
        scriptInfos?:return
        scriptInfos?.forEach { scriptInfo ->
            gridInfos?:return
            gridInfos!!.forEach gridForEach@ {
                if(scriptInfo.columnId == it.columnId && checkCanShow(scriptInfo.columnId)) {
                    it.scriptUrl = scriptInfo.subScript
                    return@gridForEach
                }
            }
        }
    }

    /**
     * 记录用户点击
     */
    fun recordClick(gridInfo: GridInfo){
        val columnId = gridInfo.columnId
        if(columnId.isNullOrEmpty()) {
            return
        }
        scriptInfos?:return
        // Every script with this column is stamped and saved, so duplicates each rewrite the same
        // map key.
        scriptInfos!!.forEach {
            if(columnId == it.columnId){
                it.clickTime = System.currentTimeMillis()

                save(it)
            }
        }
    }
}

/*
 * Holds the page's grid lists and script lists; dispatcherMain gives at most one main-module grid
 * a main-list script, asking the script manager whether each column may show.
 */
package com.cytavel.userbundle.business.me.model.entity

import com.cytavel.userbundle.business.me.helper.MePageScriptManager

/**
 * 展示的页面的实体类
 */
class MePageInfo(
    var mainModule: List<GridInfo>? = emptyList(),

    var newRecommend: List<GridInfo>? = emptyList(),

    var newMore: List<GridInfo>? = emptyList(),

    var recommendScriptList: List<ScriptInfo>? = emptyList(),

    var moreScriptList: List<ScriptInfo>? = emptyList(),

    var mainScriptList: List<ScriptInfo>? = emptyList()
) {

    fun dispatcherMain(moreScriptManager: MePageScriptManager) {
        // A later entry with the same columnId overwrites an earlier one, and entries missing
        // columnId or subScript are skipped.
        val scriptMap = HashMap<String?, String?>()
        if (mainScriptList != null) {
            for (info in mainScriptList!!) {
                if (info.columnId == null || info.subScript == null) {
                    continue
                }
                scriptMap[info.columnId] = info.subScript
            }
        }

        // only the first matching grid receives its script
        if (mainModule != null) {
            for (info in mainModule!!) {
                // Example: if columns A and B both have scripts but checkCanShow(A) is false, B
                // gets its script and the loop stops.
                if ((scriptMap.containsKey(info.columnId)) && (moreScriptManager.checkCanShow(info.columnId))) {
                    info.scriptUrl = scriptMap[info.columnId]
                    return
                }
            }
        }
    }
}

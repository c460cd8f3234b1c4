/*
 * Turns recommended user records into plain string maps and renders them in the no-follow layout's
 * MagicBoxLayout, using a style URL fetched by key. The data model carries the records list and,
 * only when the fragment has a context, the current user id. The returned result code is only
 * logged.
 */
package com.pet.circle.main

import android.view.View
import com.hello.pet.R
import com.hello.pet.support.alert.PetAlertPreload
import com.cytavel.magiccube.widget.MagicBoxLayout
import com.cytavel.publicbundle.logger.Logger
import com.pet.circle.main.entity.Record
import com.pet.circle.main.utils.PetCircleUtils

/**
 *    desc   : 关注页推荐
 */
internal suspend fun loadRecommendList(
    records: List<Record>,
    fragment: PetCircleFragment
) {
    // Each field is stringified through a template, so a null value becomes the text "null" rather
    // than being dropped.
    val maps = records.map {
        mapOf(
            "userId" to "${it.userId}",
            "avatar" to "${it.avatar}",
            "nickname" to "${it.nickname}",
            "status" to "${it.status}",
            "dynamicInfo" to "${it.dynamicInfo}",
            "fans" to "${it.fans}",
            "likes" to "${it.likes}",
            "feedNum" to "${it.feedNum}",
        )
    }
    val dataModel = HashMap<String, Any?>()
    fragment.context?.let {
        dataModel["userID"] = "${PetCircleUtils.userId(it)}"
    }
    dataModel["records"] = maps
    val magicBoxUrl =
        PetAlertPreload.getInstance().getUrl("pet_mine_recommand_list")
    // If the root view or either nested view is missing, resultCode is null and nothing renders.
    val resultCode =
        fragment.mRootView?.findViewById<View>(R.id.include_no_follow_layout)
            ?.findViewById<MagicBoxLayout>(R.id.magic_layout)?.loadWithStyleUrl(
                magicBoxUrl,
                dataModel, ResultCodeLogger
            )
    Logger.debug("circle--> resultCode=$resultCode")
}

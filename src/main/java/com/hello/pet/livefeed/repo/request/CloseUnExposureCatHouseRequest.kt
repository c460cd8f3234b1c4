package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import java.util.ArrayList

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 设置不曝光猫屋
 * */
@ActionValue("pet.user.app.chat.closeUnExposureCatHouse")
@JsonIgnoreProperties(ignoreUnknown = true)
class CloseUnExposureCatHouseRequest(
    /**
     * 不曝光的猫屋列表
     */
    var unExposureCatHouseIds: ArrayList<String>? = null
) : PetLiveFeedApiModel()

/*
 * Requests global user detail through the globalUserDetail action; InfoType defaults to a
 * one-element list holding 0, so an unmodified request sends type 0.
 */
package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import java.util.ArrayList

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.my.globalUserDetail")
@JsonIgnoreProperties(ignoreUnknown = true)
class GlobalUserDetailRequest : PetLiveFeedApiModel() {
    // 信息类型
    var InfoType: ArrayList<Int> = arrayListOf(0)
}

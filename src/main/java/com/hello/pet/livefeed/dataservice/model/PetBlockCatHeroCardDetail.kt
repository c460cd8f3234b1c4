package com.hello.pet.livefeed.dataservice.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 *
 * @Description: 成为猫主子卡片详情
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
class PetBlockCatHeroCardDetail {

    //是否可以成为猫主子
    //UNAUTHORIZED("unauthorized"),  去申请成为猫主子 （参考客态）
    //AUTHORIZED("authorized"),  去成为猫主子 （参考主态）
    var authorizedState: String? = null

    //去申请成为猫主子 需要的入参
    var unauthorizedCardInfo: UnauthorizedCardInfo? = null

    //去成为猫主子 需要的入参
    var authorizedCardInfo: AuthorizedCardInfo? = null

}

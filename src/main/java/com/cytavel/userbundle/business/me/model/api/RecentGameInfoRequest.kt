/*
 * Declares a BaseApiModel request, tagged with an action string, carrying a channel value.
 */
package com.cytavel.userbundle.business.me.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * <p>近期游戏</p>
 */
@ActionValue("new.mytab.config.queryHelloGames")
class RecentGameInfoRequest : BaseApiModel() {

    /**
     * Empty string until the caller assigns it.
     */
    var walleChannel = ""
}

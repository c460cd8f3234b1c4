/*
 * Cache model whose only field, the nickname, defaults to null when it is not given.
 */
package com.cytavel.user.service.services.cache.model

class MineInfoCache(
    //昵称
    var nickName: String? = null
)

package com.cytavel.userbundle.business.unreadmessage.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * Asks whether the logged-in user has messages waiting in the message centre's tabs; the answer is
 * [com.cytavel.userbundle.business.unreadmessage.model.entity.MsgUserHasData]. The action name
 * follows the message centre's other actions (msg.activity.list).
 */
@ActionValue("msg.user.has")
class MsgUserHasAction : BaseApiModel()

/*
 * Contract for an advert that starts loading its content from a message model.
 */
package com.cytavel.advertbundle.interact.adverts

import com.cytavel.advertbundle.model.MsgContentModel

interface IAdvert {
    fun load(model: MsgContentModel)
}

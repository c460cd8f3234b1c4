/*
 * Mutable card data: type, texts, state defaulting to -1, an extras Bundle and a jump URL.
 */
package com.cytavel.user.service.services.walletb

import android.os.Bundle

class CardModel {
    var cardType = 0
    var title = ""
    var subtitle = ""
    var description: String? = ""
    var state = -1
    val extras = Bundle()
    var jumpUrl: String? = ""
}

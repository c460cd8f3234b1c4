/*
 * Value holder in which only channel is required; name defaults to an empty string and image to
 * -1.
 */
package com.cytavel.userbundle.business.wallet.withhold.model.entity

data class SignChannelItem(
        var name: String = "",
        var channel: String,
        var image: Int = -1
) {
}

/*
 * Error response body with an error type, a message and a code.
 */
package io.rong.pet.net.entity

data class DetailErrorResp(
    var errorType: Int?,
    var msg: String?,
    var errorCode: Int?,
)

/*
 * Error response body with a nullable message and error code.
 */
package io.rong.pet.net.entity

data class ErrorResp(
    var msg: String?,
    var errorCode: Int?,
)

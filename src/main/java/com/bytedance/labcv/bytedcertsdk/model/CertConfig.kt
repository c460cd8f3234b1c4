/*
 * Immutable settings pair; needVerify defaults to true, while refSource must always be supplied.
 */
package com.bytedance.labcv.bytedcertsdk.model

data class CertConfig(
    val needVerify: Boolean = true,
    val refSource: Boolean
)

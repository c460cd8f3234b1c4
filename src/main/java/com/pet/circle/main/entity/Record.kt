/*
 * Describes one user entry with avatar, nickname, status, dynamic info and activity counts.
 */
package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Fans, likes and feedNum are held as strings rather than numbers, so parse them before any
 * arithmetic.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Record (
    var userId: String? = null,
    var avatar: String? = null,
    var nickname: String? = null,
    var status: Int? = null,
    var dynamicInfo: String? = null,
    var fans: String? = null,
    var likes: String? = null,
    var feedNum: String? = null
)

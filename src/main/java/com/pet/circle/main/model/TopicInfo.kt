/*
 * Pairs a topic id with its text; the id is mutable, the text read-only.
 */
package com.pet.circle.main.model

data class TopicInfo(
        var id: String? = null,
        val topic: String? = null
)

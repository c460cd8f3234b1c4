package com.pet.circle.main.entity

import org.codehaus.jackson.JsonNode
import org.codehaus.jackson.JsonParser
import org.codehaus.jackson.annotate.JsonIgnoreProperties
import org.codehaus.jackson.map.DeserializationContext
import org.codehaus.jackson.map.JsonDeserializer
import org.codehaus.jackson.map.annotate.JsonDeserialize

/**
 * One row of the pet circle feed. [type] says what [detail] holds: 1 an image post, 2 a video
 * post, 4 a post shared from a chat group (all [PetCircleFeedListRecord]), 3 a hot-topic row
 * ([PetHotTopicDetail]). A detail of any other type is left null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = PetCircleRecord.Deserializer::class)
data class PetCircleRecord(
    var type: Int? = null,
    var detail: Any? = null
) {

    class Deserializer : JsonDeserializer<PetCircleRecord>() {
        override fun deserialize(jp: JsonParser, ctxt: DeserializationContext): PetCircleRecord {
            val codec = jp.codec
            val node = jp.readValueAsTree()
            val type = node.get("type")?.takeIf { !it.isNull }?.asInt()
            val detailNode: JsonNode? = node.get("detail")?.takeIf { !it.isNull }
            val detailClass = when (type) {
                1, 2, 4 -> PetCircleFeedListRecord::class.java
                3 -> PetHotTopicDetail::class.java
                else -> null
            }
            val detail = if (detailNode != null && detailClass != null) {
                codec.readValue(codec.treeAsTokens(detailNode), detailClass)
            } else {
                null
            }
            return PetCircleRecord(type, detail)
        }
    }
}

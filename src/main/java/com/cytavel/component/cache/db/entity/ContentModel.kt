/*
 * Wraps one cached value of any type and tags it with a numeric type code; equality and hashing
 * use only the wrapped value.
 */
package com.cytavel.component.cache.db.entity

data class ContentModel constructor(
    val content: Any?
) {
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ContentType

    /**
     * Set at construction; a Long or a List falls to TYPE_OBJECT, as only Int, String, Float,
     * Double and Boolean have their own codes.
     */
    val contentType: Int = when (content) {
        is Int -> TYPE_INT
        is String -> TYPE_STRING
        is Float -> TYPE_FLOAT
        is Double -> TYPE_DOUBLE
        is Boolean -> TYPE_BOOLEAN
        else -> TYPE_OBJECT
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else (other is ContentModel) && (other.content == this.content);
    }

    override fun hashCode(): Int {
        // A null content hashes to 0.
        return content.hashCode();
    }

    override fun toString(): String {
        return "ContentModel(contentType = $contentType, content:${content})"
    }

    companion object {
        const val TYPE_INT = 1
        const val TYPE_STRING = 2
        const val TYPE_BOOLEAN = 3
        const val TYPE_FLOAT = 4
        const val TYPE_DOUBLE = 5
        const val TYPE_OBJECT = 6
    }

}

/*
 * Mutable holder for a single string value that any caller can read or overwrite.
 */
package com.bytedance.labcv.bytedcertsdk.model

class ValueHolder {
    var value: String = ""

    companion object
}

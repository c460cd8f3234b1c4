package com.bytedance.labcv.bytedcertsdk.model

internal class ValueHolder {
    var value: String = ""

    companion object
}

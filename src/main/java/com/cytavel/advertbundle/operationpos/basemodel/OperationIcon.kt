/*
 * Holds image, link and title strings for a floating icon. The setters are private, so code
 * outside this class, including subclasses, cannot assign them, and each value stays null until
 * set from within.
 */
package com.cytavel.advertbundle.operationpos.basemodel

import java.io.Serializable

open class OperationIcon : Serializable {
    /**
     * 浮标图片
     */
    var androidIcon1: String? = null
        private set

    /**
     * 浮标展开后图片
     */
    var androidIcon2: String? = null
        private set

    /**
     * 浮标展开后图片的背景
     */
    var androidIcon3: String? = null
        private set
    var guid: String? = null
        private set
    var url: String? = null
        private set
    var title: String? = null
        private set

}

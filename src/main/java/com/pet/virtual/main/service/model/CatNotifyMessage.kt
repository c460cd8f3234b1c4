/*
 * Open notification message with a TYPE category and text; defaults to NOTIFY with empty text.
 */
package com.pet.virtual.main.service.model

open class CatNotifyMessage (var type : TYPE = TYPE.NOTIFY, var msg : String = "") {

    enum class TYPE {
        NOTIFY, FEED, MONEY, EMPTY, FOOD
    }
}

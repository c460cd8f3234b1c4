/*
 * String constants for the kind of page a PageBean describes.
 */
package com.cytavel.logger.entity

class PageType {

    companion object {
        const val TYPE_ANDROID = "Android"
        const val TYPE_FLUTTER = "flutter"
        const val TYPE_H5= "webview"
    }
}

/*
 * Opens a pet mini-page in the web container by appending a decoded page path to a fixed launch
 * URL.
 */
package com.cytavel.atlas.umlink

import android.content.Context
import com.cytavel.bundlelibrary.util.WebStarter
import java.net.URLDecoder

class ULinkUrlManager {
    companion object {

        /**
         * Null, empty or badly encoded input all become "", so no exception ever reaches
         * openPetPage.
         */
        private fun decodeSafely(input: String?): String {
            return try {
                if (!input.isNullOrEmpty()) URLDecoder.decode(input, "UTF-8") else ""
            } catch (e: Exception) {
                ""
            }
        }

        private const val PET_PAGE_URL_PREFIX = "petapp://app.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=2021000000000016&page="

        fun openPetPage(context: Context, encodePath: String){
            // The path is decoded first and then appended after "page=", which is the last
            // parameter of the prefix.
            val petPageUrl = "$PET_PAGE_URL_PREFIX${decodeSafely(encodePath)}"
            WebStarter.with(context).url(petPageUrl).start()
        }

    }
}

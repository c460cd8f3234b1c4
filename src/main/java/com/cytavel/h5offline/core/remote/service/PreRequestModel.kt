/*
 * Carries a request's URL, method, header and body as nullable strings. The get... methods return
 * the same values as the properties.
 */
package com.cytavel.h5offline.core.remote.service

data class PreRequestModel(var url: String? = null,
    var method: String? = null,
    var header:String? = null,
    var body:String? = null) {

    fun getRequestUrl():String?{
        return this.url
    }

    fun getRequestMethod():String?{
        return this.method
    }

    fun getRequestHeader():String?{
        return this.header
    }

    fun getRequestBody():String?{
        return this.body
    }

    /**
     * Key/value pair for one header. PreRequestModel's own header field is a single string and
     * does not use this type.
     */
    data class Header(var key: String? = null,
        var value: String? = null
    ){

        fun getHeaderKey():String?{
            return this.key
        }

        fun getHeaderValue():String?{
            return this.value
        }
    }
}

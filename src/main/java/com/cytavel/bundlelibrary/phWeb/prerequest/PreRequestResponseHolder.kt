package com.cytavel.bundlelibrary.phWeb.prerequest

import org.json.JSONObject

object PreRequestResponseHolder {
    /**
     * Written from OkHttp callback threads through a plain HashMap; writes are serialized on this object.
     */
    var responseCache = HashMap<Pair<String,String>,JSONObject>()

    @Synchronized
    fun storeResponse(key: Pair<String,String>,value: JSONObject){
        responseCache[key] = value
    }
}

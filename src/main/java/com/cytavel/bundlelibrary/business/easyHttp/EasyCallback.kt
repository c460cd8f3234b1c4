/*
 * A mutable set of per-request hooks and flags, written by EasyHttp and read by the built callback
 * and EasyCommand; every hook starts null.
 */
package com.cytavel.bundlelibrary.business.easyHttp

import androidx.lifecycle.Lifecycle

class EasyCallback<Result>{
    var onSuccess:((Result)->Unit)? = null
    var onUncheckedSuccess:((Result)->Unit)? = null
    var onFailed:((Int, String?)->Unit)? = null
    var onNotLogin:(()->Unit)? = null
    var onCancel:(()->Unit)? = null
    var onStart:(()->Unit)? = null
    var lifecycle:Lifecycle? = null
    var isCheckData:Boolean = true
    var isAutoExecute:Boolean = true
}

/*
 * Mutable holder for the timestamps of one H5 page load, the intervals t1 to t5 derived from them,
 * and the app and URL they are reported with.
 */
package com.dalbelio.hybrid.entity

data class H5Startup constructor(
    var h5ContainerStart : Long =0,
    var h5PageStarted : Long =0,
    var h5PageRender : Long =0,
    var h5PageFinished : Long =0,
    var h5PageComplete : Long =0,
    var t1 : Long =0,
    var t2 : Long =0,
    var t3 : Long =0,
    var t4 : Long =0,
    var t5 : Long =0,
    var isTinyApp : Boolean =false,
    var url : String? =null,
    var appId : String? =null,
    var appVersion : String? =null,
)

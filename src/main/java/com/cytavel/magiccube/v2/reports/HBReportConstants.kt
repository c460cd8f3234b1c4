/*
 * String keys for report extras, mostly grouped as start/end/during triples per loading or parsing
 * phase. HBSessionManager.endSession merges all extras into one map and logs only keys containing
 * "_during", so the naming decides which values reach the log line. Every key is still passed on
 * to DSLUbt.reportEventV2.
 */
package com.cytavel.magiccube.v2.reports

internal object HBReportConstants {
    const val SUB_SCENE = "subScene"
    const val STYLE_URL = "styleUrl"

    /**
     * Contains "_during", so a value stored under this key is logged by endSession along with the
     * phase durations.
     */
    const val TOTAL_DURING = "total_during"//总时长

    //session记录
    const val SESSION = "session"
    const val CHANNEL = "channel"
    const val METHOD_NAME = "methodName"
    const val ARGUMENTS = "arguments"

    //加载开始->结束耗时
    const val LOAD_START = "load_start"
    const val LOAD_END = "load_end"
    /**
     * The start and end keys in each triple are not logged, but they are still reported with the
     * other extras.
     */
    const val LOAD_DURING = "load_during"

    //网络请求耗时
    const val LOAD_NET_START = "load_net_start"
    const val LOAD_NET_END = "load_net_end"
    const val LOAD_NET_DURING = "load_net_during"

    const val LOAD_JS_START="load_js_start"
    const val LOAD_JS_END="load_js_end"
    const val LOAD_JS_DURING="load_js_during"

    //解析开始->结束耗时
    const val PARSE_START = "parse_start"
    const val PARSE_END = "parse_end"
    const val PARSE_DURING = "parse_during"

    //解析VM耗时
    const val PARSE_VM_START = "parse_vm_start"
    const val PARSE_VM_END = "parse_vm_end"
    const val PARSE_VM_DURING = "parse_vm_during"

    const val PARSE_NODE_START = "parse_node_start"
    const val PARSE_NODE_END = "parse_node_end"
    const val PARSE_NODE_DURING = "parse_node_during"

    const val PARSE_VIEW_START = "parse_view_start"
    const val PARSE_VIEW_END = "parse_view_end"
    const val PARSE_VIEW_DURING = "parse_view_during"

    //fail
    const val FAIL_DESC = "fail_desc"
    const val FAIL_REASON = "fail_reason"

    const val STATE = "state"
    const val SCENE = "scene"

}

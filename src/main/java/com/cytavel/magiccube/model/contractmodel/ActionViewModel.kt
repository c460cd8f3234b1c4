package com.cytavel.magiccube.model.contractmodel

/**
 * What a node does: on click (route, request, report) and when shown (exposure report).
 */
class ActionViewModel {
    var click: ClickActionModel? = null
    var expose: ExposeActionModel? = null

    class ExposeActionModel {
        var report: ReportModel? = null
    }
}

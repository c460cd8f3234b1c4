/*
 * Bundles top-entry grid tiles and corner marks, with a default limit of two shown marks.
 */
package com.cytavel.userbundle.business.wallet.homev2.model.entity

class TopEnterData {
    var isExpose = false
    var tool: List<GridData>? = null//宫格数据
    var cornerMark: List<CornerMarkDTo>? = null//角标数据-实验数据
    var cornerMarkMaxShowNum = 2 //角标最大显示个数-实验数据
    }

package com.cytavel.magiccube.v2

const val REASON_FIRST = 0 // 第一次加载
const val REASON_SECOND = 1 // 复用下的第二次加载

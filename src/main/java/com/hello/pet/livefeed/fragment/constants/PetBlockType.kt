package com.hello.pet.livefeed.fragment.constants

/**
 * 首页信息流模块
 */
const val blockTypeInfoFlow = "信息流"

package com.pet.virtual.main.model.entity

/**
 * 用于处理搜索页面数据
 */
class SearchProcessEntity : ArrayList<SearchProcessItem>()

package com.cytavel.hotfix.track

interface IEventTracker {
    /**
     * 各种事件的统计
     * @param eventId 事件id
     * @param categoryId 分类id
     * @param props 自定义属性
     */
    fun track(eventId: String, categoryId: String?, props: HashMap<String, String>?)
}

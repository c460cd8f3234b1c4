/*
 * Contract for a tab registration, which supplies the tab's fragment, its display name and an
 * index that may be null.
 */
package com.hello.pet.livefeed.fragment.service

import com.cytavel.bundlelibrary.business.fragments.BaseFragment

/**
 * 猫屋的tab类型注册
 */
interface IPetTabService {
    fun registerFragment(): BaseFragment
    fun registerTabName(): String
    fun registerIndex(): Int?
}

/*
 * Adds a throttled click listener to View. Each click must first pass a DoubleTapCheck. It must
 * then be more than interval ms after the last accepted click, which is timed by a timestamp
 * stored in the view's tag under tag_key_timestamp.
 */
@file:JvmName("ExtKt")

package com.hello.pet.support.utils

import android.view.View
import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck

/**
 * 方法的扩展
 */
/**
 * 设置防抖点击监听事件
 * @param interval 防抖时长
 * @param click 点击监听
 */
fun View.setThrottledClickListener(
    interval: Long = 500L,
    click: View.OnClickListener
) {
    // One instance is created per registration and shared by every click on this listener.
    val doubleTapCheck = DoubleTapCheck()
    setOnClickListener {

        if (!doubleTapCheck.checkNotDoubleTap()) {
            return@setOnClickListener
        }
        it?.apply {
            //View 的防抖实现
            var value = getTag(R.id.tag_key_timestamp)
            //取时间戳，不是Long时返回-1L
            var lastClickTime = value as? Long ?: -1L
            //获取当前时间
            var currentTimeMillis = System.currentTimeMillis()
            //如果时间间隔够了就触发单击事件
            if (currentTimeMillis - lastClickTime > interval) {
                //设置当前时间戳
                setTag(R.id.tag_key_timestamp, currentTimeMillis)
                //调用外部点击事件
                click.onClick(it)
            }
        }
    }

}

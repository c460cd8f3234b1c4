/*
 * Builds a fixed list of nine sample chat messages, each pairing a text with a nickname. The list
 * comes from a companion function that needs no presenter instance.
 */
package com.hello.pet.livefeed.fragment.presenter

import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData

class PetLandPresenter {


    companion object {
        /**
         * Returns a new ArrayList on each call, so a caller may add to it or clear it without
         * affecting other callers; entries keep insertion order.
         */
        fun buildMockChatMessages(): ArrayList<BlockChatMessageItemData> {
            val list = arrayListOf<BlockChatMessageItemData>()

            (BlockChatMessageItemData().apply {
                // Each entry is built with apply, which sets the fields and returns the item; let
                // then passes the item to list.add, and add's Boolean result is dropped.
                this.message = "上班摸鱼的我从此开始摸猫了"
                this.nickname = "猫屋守护人"
            }).let(list::add)

            (BlockChatMessageItemData().apply {
                this.message = "搞钱搞钱我要给猫猫买粮"
                this.nickname = "猫屋云监工"
            }).let(list::add)

            (BlockChatMessageItemData().apply {
                this.message = "终于有良心企业出手救猫孩子了！你们一定要越做越大"
                this.nickname = "莘城苑猫屋守护人"
            }).let(list::add)

            (BlockChatMessageItemData().apply {
                this.message = "刚还刷到了刺猬、小鸟来吃，一猫得道鸡犬升天"
                this.nickname = "黎安二村猫屋守护人"
            }).let(list::add)

            (BlockChatMessageItemData().apply {
                this.message = "猫友圈刷得停不下来，猫宝宝太可爱了"
                this.nickname = "爱猫的大大"
            }).let(list::add)

            (BlockChatMessageItemData().apply {
                this.message = "刚刚投喂了10g猫粮"
                this.nickname = "养猫阿狸"
            }).let(list::add)

            (BlockChatMessageItemData().apply {
                // The text includes emoji written as Unicode escape sequences, which Kotlin turns
                // into characters at compile time.
                this.message = "我要报名成为猫屋云监工\uD83D\uDE4B\uD83C\uDFFB\u200D\u2640\uFE0F\uD83D\uDE4B\uD83C\uDFFB\u200D\u2640\uFE0F"
                this.nickname = "守护人"
            }).let(list::add)

            (BlockChatMessageItemData().apply {
                this.message = "怎么申请？求求看到杭州"
                this.nickname = "猫粮贡献王者"
            }).let(list::add)

            (BlockChatMessageItemData().apply {
                // Duplicates are kept: this text already appears above, and this nickname matches
                // the previous entry.
                this.message = "刚刚投喂了10g猫粮"
                this.nickname = "猫粮贡献王者"
            }).let(list::add)

            return list
        }
    }


}

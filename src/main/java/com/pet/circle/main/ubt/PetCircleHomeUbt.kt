/*
 * Sends analytics events for the friends feed through the HiUBT singleton, grouped into page-view,
 * exposure and click calls. Every event starts with the same two identifiers, "miaowa" and
 * "miaowa_app_friends". Each method builds a new event and tracks it at once, so calls share
 * nothing. Each exposure method uses the same action key as the matching click method, so the two
 * can be paired. Only the comment and thumbs-up clicks carry caller-supplied business info.
 */
package com.pet.circle.main.ubt

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent

object PetCircleHomeUbt {
    object Page {
        /**
         * Uses the same identifiers as infoListPageOut, so the view-in and view-out events of one
         * visit match.
         */
        fun infoListPageIn() {
            HiUBT.getInstance()
                .trackEvent(
                    PageViewEvent(
                        "miaowa",
                        "miaowa_app_friends"
                    )
                )
        }
        fun infoListPageOut(){
            HiUBT.getInstance()
                .trackEvent(
                    PageViewOutEvent(
                        "miaowa",
                        "miaowa_app_friends"
                    )
                )
        }
    }
    object Expose {
        /**
         * The action key is passed twice and the trailing 1 is passed as given. publishClick
         * reuses this key.
         */
        fun publishExpose(){
            HiUBT.getInstance()
                .trackEvent(
                    ExposeEvent(
                        "miaowa",
                        "miaowa_app_friends",
                        "miaowa_app_friends_click_publish",
                        "miaowa_app_friends_click_publish",
                        1
                    )
                )
        }
        /**
         * Shares its action key with commentClick.
         */
        fun commentExpose(){
            HiUBT.getInstance()
                .trackEvent(
                    ExposeEvent(
                        "miaowa",
                        "miaowa_app_friends",
                        "miaowa_app_friends_click_comment",
                        "miaowa_app_friends_click_comment",
                        1
                    )
                )
        }
        /**
         * The thumbs-up key is shared with starClick.
         */
        fun starExpose(){
            HiUBT.getInstance()
                .trackEvent(
                    ExposeEvent(
                        "miaowa",
                        "miaowa_app_friends",
                        "miaowa_app_friends_click_thumbsup",
                        "miaowa_app_friends_click_thumbsup",
                        1
                    )
                )
        }
    }
    object Click{
        /**
         * Unlike the comment and thumbs-up clicks, this event carries no business info.
         */
        fun publishClick(){
            HiUBT.getInstance()
                .trackEvent(
                    ClickButtonEvent(
                        "miaowa",
                        "miaowa_app_friends",
                        "miaowa_app_friends_click_publish"
                    )
                )
        }
        fun commentClick(map:HashMap<String,String>){
            val event =  ClickButtonEvent(
                "miaowa",
                "miaowa_app_friends",
                "miaowa_app_friends_click_comment"
            )
            // The map's entries are attached as business info before tracking, so the caller must
            // fill the map before calling.
            event.putAllBusinessInfo(map)
            HiUBT.getInstance()
                .trackEvent(
                    event
                )
        }
        fun starClick(map:HashMap<String,String>){
            val event =  ClickButtonEvent(
                "miaowa",
                "miaowa_app_friends",
                "miaowa_app_friends_click_thumbsup"
            )
            // Same flow as commentClick, but with the thumbs-up action key.
            event.putAllBusinessInfo(map)
            HiUBT.getInstance()
                .trackEvent(
                    event
                )
        }
    }

}

/*
 * Acts as a process-wide hub between the live feed screens. Components register themselves in
 * plain lists, and the dispatch and broadcast methods relay each call to every registered member
 * in insertion order. Tab bar services, refresh services, four separate ViewPager2 page-callback
 * groups (page, recommend, feed, scene) and pause listeners each have their own list, so a
 * callback only hears the group it joined. currentTab is shared state read by the home tab's
 * repeat-tap handler. Registration must be undone with the matching remove or clearAll, because
 * the object outlives any screen and keeps its members referenced.
 */
package com.hello.pet.livefeed

import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.cytavel.publicbundle.logger.Logger
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener

object PetLiveTabServiceInstance {

    private val tabServices = ArrayList<PetLiveTabService>()
    private val pageCallbacks = ArrayList<OnPageChangeCallback>()
    private val recommendCallbacks = ArrayList<OnPageChangeCallback>()
    private val sceneCallbacks = ArrayList<OnPageChangeCallback>()
    private val feedCallbacks = ArrayList<OnPageChangeCallback>()
    private val refreshServices = ArrayList<PetRefreshService>()
    /**
     * Unlike the other lists, additions here are not deduplicated, so the same listener added
     * twice gets onPause twice.
     */
    private var blockPauseListeners = ArrayList<PetBlockPauseListener>()

    /**
     * Being a set, it drops duplicates and keeps the order of addition; nothing in this object
     * iterates it.
     */
    val multiPurposeListeners:MutableSet<OnMultiPurposeListener> = LinkedHashSet()

    /**
     * Not updated by changeTabPosition or by any dispatch in this object, so it holds whatever was
     * last assigned, and TAB_ONE until then.
     */
    var currentTab :Int? = TAB_ONE

    fun addTabService(petLiveTabService: PetLiveTabService) {
        // The contains check keeps a service from being called twice per broadcast; it compares
        // with equals, so distinct but equal instances count as one.
        if (tabServices.contains(petLiveTabService)) return
        tabServices.add(petLiveTabService)
    }

    fun removeTabService(petLiveTabService: PetLiveTabService) {
        tabServices.remove(petLiveTabService)
    }

    fun addRefreshService(petRefreshService: PetRefreshService) {
        if (!refreshServices.contains(petRefreshService)) {
            refreshServices.add(petRefreshService)
        }
    }

    fun addMultiPurposeListener(onMultiPurposeListener: OnMultiPurposeListener) {
        multiPurposeListeners.add(onMultiPurposeListener)
    }

    fun removeRefreshService(petRefreshService: PetRefreshService) {
        refreshServices.remove(petRefreshService)
    }

    fun removeMultiPurposeListener(onMultiPurposeListener: OnMultiPurposeListener) {
        if (multiPurposeListeners.contains(onMultiPurposeListener)) {
            multiPurposeListeners.remove(onMultiPurposeListener)
        }
    }

    fun addPageCallback(listener: OnPageChangeCallback) {
        if (pageCallbacks.contains(listener)) return
        pageCallbacks.add(listener)
    }

    fun removePageCallback(listener: OnPageChangeCallback) {
        pageCallbacks.remove(listener)
    }

    /**
     * Iterates the live list, so a callback that adds or removes a page callback while handling
     * this call makes ArrayList throw ConcurrentModificationException; every dispatch method here
     * shares this rule.
     */
    fun dispatchPageSelected(position: Int) {
        for (pageCallback in pageCallbacks) {
            pageCallback.onPageSelected(position)
        }
    }

    fun showNearHasCatBubble(showReal: Boolean, bubbleDesc: String?){
        for (tabService in tabServices) {
            tabService.showNearHasCatBubble(showReal, bubbleDesc)
        }
    }

    /**
     * The debug log is written once per listener, not once per call.
     */
    fun dispatchPause() {
        for (blockPauseListener in blockPauseListeners) {
            Logger.debugTagged("直播埋点", "调用onpause")
            blockPauseListener.onPause()
        }
    }

    fun dispatchRecommendSelected(position: Int) {
        Logger.debugTagged("生命周期1", "回调调用-${position}--推荐--${recommendCallbacks.size}")
        for (recommendCallback in recommendCallbacks) {
            recommendCallback.onPageSelected(position)
        }
    }

    fun dispatchFeedSelected(position: Int) {
        // Uses the same log text as dispatchRecommendSelected; only the printed size differs,
        // taken from feedCallbacks.
        Logger.debugTagged("生命周期1", "回调调用-${position}--推荐--${feedCallbacks.size}")
        for (feedCallback in feedCallbacks) {
            feedCallback.onPageSelected(position)
        }
    }

    fun dispatchSceneSelected(position: Int) {
        for (sceneCallback in sceneCallbacks) {
            sceneCallback.onPageSelected(position)
        }
    }

    fun addRecommendCallback(listener: OnPageChangeCallback) {
        if (recommendCallbacks.contains(listener)) return
        recommendCallbacks.add(listener)
    }

    /**
     * Takes a nullable callback; passing null removes nothing, because addRecommendCallback
     * accepts only non-null listeners.
     */
    fun removeRecommendCallback(callback: OnPageChangeCallback?) {
        recommendCallbacks.remove(callback)
    }

    fun addFeedCallback(listener: OnPageChangeCallback) {
        if (feedCallbacks.contains(listener)) return
        feedCallbacks.add(listener)
    }

    fun removeFeedCallback(callback: OnPageChangeCallback?) {
        feedCallbacks.remove(callback)
    }

    fun addSceneCallback(listener: OnPageChangeCallback) {
        if (sceneCallbacks.contains(listener)) return
        sceneCallbacks.add(listener)
    }

    fun addBlockPauseListener(listener: PetBlockPauseListener){
        blockPauseListeners.add(listener)
    }

    fun removeSceneCallback(callback: OnPageChangeCallback?) {
        sceneCallbacks.remove(callback)
    }

    fun dispatchRecommendScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        for (recommendCallback in recommendCallbacks) {
            recommendCallback.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
    }

    fun dispatchFeedScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        for (feedCallback in feedCallbacks) {
            feedCallback.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
    }

    fun dispatchSceneScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        for (sceneCallback in sceneCallbacks) {
            sceneCallback.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
    }

    fun dispatchRecommendScrollState(state: Int) {
        for (recommendCallback in recommendCallbacks) {
            recommendCallback.onPageScrollStateChanged(state)
        }
    }

    fun dispatchFeedScrollState(state: Int) {
        for (feedCallback in feedCallbacks) {
            feedCallback.onPageScrollStateChanged(state)
        }
    }

    fun dispatchSceneScrollState(state: Int) {
        for (sceneCallback in sceneCallbacks) {
            sceneCallback.onPageScrollStateChanged(state)
        }
    }


    fun dispatchPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        for (pageCallback in pageCallbacks) {
            pageCallback.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
    }

    fun dispatchPageScrollStateChanged(state: Int) {
        for (pageCallback in pageCallbacks) {
            pageCallback.onPageScrollStateChanged(state)
        }
    }

    fun showCatLoadingStatus(loading: Boolean, dowonLoadProgress: Float) {
        for (tabService in tabServices) {
            tabService.showCatLoadingStatus(loading, dowonLoadProgress)
        }
    }

    /**
     * needChangeTabVisible is passed through as given, null included, and this object keeps no
     * record of the position.
     */
    fun changeTabPosition(position: Int, needChangeTabVisible: Boolean? = false) {
        for (tabService in tabServices) {
            tabService.changeTabPosition(position, needChangeTabVisible)
        }
    }

    fun showAllTabs() {
        for (tabService in tabServices) {
            tabService.showTabLayout()
        }
    }

    fun hideAllTabs() {
        for (tabService in tabServices) {
            tabService.hideTabLayout()
        }
    }

    /**
     * Each refresh service receives the same type and the same map object, so a change one service
     * makes to extraMap is seen by the ones after it.
     */
    fun refreshCatList(type: Int, extraMap: HashMap<String, String>?) {
        for (refreshService in refreshServices) {
            refreshService.refreshCatList(type, extraMap)
        }
    }

    fun allowViewpage2Scroll(tabPosition: Int, canScroll: Boolean) {
        for (refreshService in refreshServices) {
            refreshService.allowViewpage2Scroll(tabPosition, canScroll)
        }
    }

    fun enableRefreshPull(isAllow: Boolean) {
        for (refreshService in refreshServices) {
            refreshService.enableRefreshPull(isAllow)
        }
    }

    /**
     * Every registered refresh service gets the removal, whether or not it holds that block.
     */
    fun removeSingleBlock(id: String, key: String) {
        for (refreshService in refreshServices) {
            refreshService.removeSingleBlock(id, key)
        }
    }

    fun removeBlockPauseListener(listener: PetBlockPauseListener){
        // ArrayList.remove drops only the first match, so a listener added twice stays registered
        // once after one call.
        if(blockPauseListeners.contains(listener)){
            blockPauseListeners.remove(listener)
        }
    }

    /**
     * feedCallbacks and multiPurposeListeners are not cleared here and need their own remove
     * methods; currentTab also keeps its value.
     */
    fun clearAll(){
        refreshServices.clear()
        tabServices.clear()
        pageCallbacks.clear()
        recommendCallbacks.clear()
        sceneCallbacks.clear()
        blockPauseListeners.clear()
    }

    /**
     * Tab constants; TAB_ONE is currentTab's starting value.
     */
    const val TAB_ONE: Int = 1
    const val TAB_TWO: Int = 2

}

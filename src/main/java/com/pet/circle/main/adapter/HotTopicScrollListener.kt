/*
 * Keeps the hot-topic marquee list supplied with items by adding the same topic list to its
 * adapter again when the end of the loaded items scrolls into view. It holds the adapter and the
 * original list from construction, and reads the adapter's size on each scroll event.
 */
package com.pet.circle.main.adapter

import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.support.entity.HotTopicInfo as PetHotTopicInfo

class HotTopicScrollListener(
    private val hotTopicAdapter: PetCircleHotTopicAdapter,
    private val list: ArrayList<PetHotTopicInfo>,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (recyclerView.childCount < 3) {
            return
        }
        val layoutManager = recyclerView.layoutManager ?: return
        val lastChildView = layoutManager.getChildAt(layoutManager.childCount - 3) ?: return
        val lastChildRight = lastChildView.right
        val recyclerViewRight: Int = recyclerView.right - recyclerView.paddingRight
        val lastChildVisibleLayoutPosition = layoutManager.getPosition(lastChildView)
        // Example: with 10 items, lastIndex is 7, so loading starts only when position 7 is the
        // third-from-last attached child and its right edge is at or left of the padded right
        // edge.
        val lastIndex = hotTopicAdapter.getDataList().size - 3
        // 获取的最后一个 item 完全显示出来
        // 获取的为最后一个 item
        val should2LoadMore = lastChildRight <= recyclerViewRight && lastChildVisibleLayoutPosition == lastIndex
        if (should2LoadMore) {
            // Past 100 items the adapter is given the original list through setDataList instead of
            // addList, which caps its size.
            if (hotTopicAdapter.getDataList().size > 100) {
                hotTopicAdapter.setDataList(list)
            } else {
                hotTopicAdapter.addList(list)
            }
        }
    }
}

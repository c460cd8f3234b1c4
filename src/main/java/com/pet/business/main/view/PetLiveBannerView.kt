/*
 * A banner that pages through live-house items in a ViewPager with a dot indicator, a title and a
 * "go look" link. The constructor inflates the layout, finds the children, sets an 8 dp page gap,
 * then builds the adapter and page listener through refresh() before wiring the link click.
 * changeData() pushes new data into the adapter and resizes the indicator. The lifecycle methods
 * forward to the adapter. Dragging past the second-to-last page opens the cat-house list, and the
 * isResume flag lets that happen only once until onResume() re-arms it.
 */
package com.pet.business.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.hello.pet.R
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.cytavel.library.lego.utils.DpUtils
import com.cytavel.publicbundle.logger.Logger
import com.pet.business.house.CatHouseListActivity
import com.pet.business.main.adapter.PetLiveAdapter
import com.pet.business.repo.response.HomeLiveModuleEntityWrap
import com.pet.business.utils.AccountUtils
import com.pet.business.widget.ViewPagerIndicator

class PetLiveBannerView : FrameLayout {

    private var adapter: PetLiveAdapter? =null
    private var liveViewPage: ViewPager? = null
    private var indicator: ViewPagerIndicator? = null
    private var tvTitle: TextView? = null
    private var goLookPet = null as TextView?

    private var isResume = true as Boolean?

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context)?.apply {
            inflate(R.layout.pet_live_banner_item_layout, this@PetLiveBannerView, true)
        }
        liveViewPage = findViewById(R.id.vp_live_container)
        indicator = findViewById(R.id.lvindicator)
        tvTitle = findViewById(R.id.tv_find_pet_house)
        goLookPet = findViewById(R.id.tv_go_look)

        liveViewPage?.pageMargin= DpUtils.dpToPx(8f)


        refresh()
        initListener()
    }

    fun changeData(recommend: HomeLiveModuleEntityWrap?) {
        // A null wrapper or list counts as zero items.
        val num=recommend?.houseList?.size?:0
        Logger.debugTagged("直播模块","数据数量$num")
        adapter?.setNewData(recommend)
        var targetNum=num
        // The indicator shows at most 10 dots, e.g. 15 houses give 10 dots while the adapter still
        // receives all 15.
        if(targetNum>10){
            targetNum=10
        }
        indicator?.setViewPager(liveViewPage, targetNum)
        indicator?.setNum(targetNum)
        indicator?.requestLayout()
    }

    fun changeTitle(text: String?) {
        tvTitle?.text = text
    }


    /**
     * Both this link and the over-scroll in refresh() send the same click event and open the same
     * list screen.
     */
    fun initListener() {
        goLookPet?.setOnClickListener {
            PetUbt.trackClick(
                PetClickEvent("miaowa_app_home_click_more_cathouse", "miaowa_app_home")
            )
            CatHouseListActivity.start(this.context)
        }
    }

    fun onDestroy() {
        adapter?.onDestroy()
    }

    fun onPause() {
        adapter?.onPause()
    }

    /**
     * Re-arms the one-shot over-scroll navigation, since returning from the list screen is the
     * usual way back here.
     */
    fun onResume() {
        isResume = true
        adapter?.onResume()
        Logger.debugTagged("直播模块","当前位置${liveViewPage?.currentItem}----${adapter?.count}------")
        if(AccountUtils.isLogin()==true){
            //如果当前位置在最后
            if(liveViewPage?.currentItem==(adapter?.count?:0)-1){
                liveViewPage?.currentItem=(adapter?.count?:2)-2
            }
        }else{
            // When logged out, the pager returns to the first page whenever there is at least one
            // item.
            if((adapter?.count?:0)>0){
                liveViewPage?.currentItem=0
            }
        }
    }

    fun onStop() {
        adapter?.onStop()
    }

    fun refresh() {
        adapter = PetLiveAdapter()
        LayoutInflater.from(context).inflate(R.layout.item_pager_right, null)
        liveViewPage?.setAdapter(adapter)
        liveViewPage?.offscreenPageLimit=3
        indicator?.setViewPager(liveViewPage)
        liveViewPage?.adapter?.notifyDataSetChanged()
        liveViewPage?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

                Logger.debugTagged("偏移量", "${position}--${positionOffset}----${positionOffsetPixels}")
                //最后一个位置，可以左滑进入列表
                var num = (adapter?.count?: 0)-2
                // Fires while dragging from page num toward the last page by more than 150 px;
                // setCurrentItem pins the pager back on num.
                if ((position == num) && (positionOffsetPixels > 150)) {
                    liveViewPage?.setCurrentItem(position)

                    //当切换的时候还是为true
                    if(isResume==true){
                        isResume=false
                        PetUbt.trackClick(
                            PetClickEvent("miaowa_app_home_click_more_cathouse", "miaowa_app_home")
                        )
                        CatHouseListActivity.start(this@PetLiveBannerView.context)
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                adapter?.onPageSelected(position)
            }
        })


    }
}

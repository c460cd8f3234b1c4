/*
 * Shows a user's cat-house summary (adoption state, lifetime feed and support totals, and a
 * rotating tip list) and plays count-up and card-flip animations when those numbers change.
 * Callers push data through two setters. setAdoptProgress redraws the adoption panel. setData
 * rebuilds the tip adapter, fills the totals and decides which highlight cards to queue in
 * feedCards and supportCards. In host mode the figures from the previous setData are kept through
 * SPHandle, so counters and cards animate only on a change or on the day's first start, while
 * viewing another user always animates. The count-up hands off to startCardAnimation, which chains
 * the feed cards, an exit flip and then the support card, spacing each step with coroutine delays
 * on the main dispatcher.
 */
package com.pet.virtual.main.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.AdapterViewFlipper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hello.pet.R
import com.hello.pet.support.ubt.PetUbt
import com.hello.pet.support.ubt.event.PetClickEvent
import com.cytavel.ads.utils.DpUtils
import com.cytavel.publicbundle.sp.SPHandle
import com.pet.virtual.main.model.entity.AdoptProgressResult
import com.pet.virtual.main.service.model.PetUserInfo
import com.pet.virtual.main.utils.CatHouseUtils
import com.pet.virtual.main.widget.adapter.ViewFlipperAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * All child views come from layout_cat_house_business, which is inflated into this frame in init.
 */
class CatHouseBusinessView constructor(
        context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Last value given to setAdoptProgress; a null value renders as zero adoptions.
     */
    private var adoptProgressResult: AdoptProgressResult? = null
    /**
     * Both setters write this. It picks the click-tracking event names and the bubble text, and
     * decides whether the SPHandle comparisons apply. It defaults to true, so host behaviour holds
     * before any setter runs.
     */
    private var isHostMode = true
    /**
     * Passed to the click destination and to the tip adapter; it stays empty until setData runs.
     */
    private var targetUserID = ""
    /**
     * Source of every number shown by the totals and the highlight cards; each read goes through
     * ?., so a null user yields the text "null" in the toString-based fields.
     */
    private var userInfo: PetUserInfo? = null
    /**
     * Labels queued for the feed flip sequence. bindCard only matches substrings of each label,
     * and the list order decides both the display order and which animator each card gets.
     */
    val feedCards = mutableListOf<String>()
    /**
     * Only its size is read: a non-empty list means the support card flips after the feed cards,
     * or alone when there are no feed cards.
     */
    val supportCards = mutableListOf<String>()
    /**
     * These are kept as fields so resetStatue can cancel a running sequence before a new one is
     * built. FirstY, SecondX and ThirdY are the flip-in animators for feed card positions 0, 1 and
     * 2.
     */
    private var mAnimatorFirstY: ObjectAnimator? = null
    private var mAnimatorSecondX: ObjectAnimator? = null
    private var mAnimatorThirdY: ObjectAnimator? = null
    /**
     * Flip-out of whichever feed card came last; startEndAnimation creates it anew each time.
     */
    private var mAnimatorEnd: ObjectAnimator? = null
    /**
     * Flip-in of the support card, started either after the feed exit or directly when there are
     * no feed cards.
     */
    private var mAnimatorSupport: ObjectAnimator? = null
    /**
     * Assigned in init, so setData and clearData can use it from the first call.
     */
    private lateinit var flipperAdapter: ViewFlipperAdapter

    /**
     * SPHandle keys. The LAST_PET keys hold the lifetime totals that decide whether the count-up
     * runs. The LAST_TODAY keys hold the daily figures that decide which highlight cards are
     * queued.
     */
    companion object {
        const val LAST_PET_FEED_WEIGHT = "last_pet_feed_weight"
        const val LAST_PET_SUPPORT_COUNT = "last_pet_support_count"

        /**
         * Stores continueFeedDays, the streak length, under this key.
         */
        const val LAST_TODAY_PET_FEED_DAY = "last_today_pet_feed_day"
        const val LAST_TODAY_PET_FEED_WEIGHT = "last_today_pet_feed_weight"
        const val LAST_TODAY_PET_FULL_COUNT = "last_today_pet_full_count"
        const val LAST_TODAY_PET_SUPPORT_COUNT = "last_today_pet_support_count"
    }


    /**
     * Maps a label to one of three fixed cards in the layout by substring, and fills that card's
     * number from userInfo rather than from the label text. Example: "今日喂饱2只猫" contains 喂饱, so
     * cd_pet_full_feed gets todayFeedCatNum. Two labels of the same kind return the same view.
     */
    private fun bindCard(feedCard: String): CardView {
        // Branch order matters: a label is tested for 连续投喂 first, then 今日投喂, then 喂饱.
        if (feedCard.contains("连续投喂")) {
            findViewById<TextView>(R.id.tv_pet_continue_feed_number).text =
                    userInfo?.continueFeedDays.toString()
            return findViewById(R.id.cd_pet_continue_feed)
        } else if (feedCard.contains("今日投喂")) {
            findViewById<TextView>(R.id.tv_pet_feed_recently_number).text =
                    userInfo?.todayFeedNum.toString()
            return findViewById(R.id.cd_pet_recently_feed)
        } else if (feedCard.contains("喂饱")) {
            findViewById<TextView>(R.id.tv_pet_feed_full_number).text =
                    userInfo?.todayFeedCatNum.toString()
            return findViewById(R.id.cd_pet_full_feed)
        } else {
            findViewById<TextView>(R.id.tv_pet_continue_feed_number).text =
                    userInfo?.continueFeedDays.toString()
            return findViewById(R.id.cd_pet_continue_feed)
        }
    }

    init {
        // Inflation must come first, because every findViewById below and in the other methods
        // depends on it.
        LayoutInflater.from(context).inflate(R.layout.layout_cat_house_business, this)
        // The feed card and the support card get identical shadow settings from ShadowDrawable.
        ShadowDrawable.setShadowDrawable(
                findViewById(R.id.cat_pet_feed),
                DpUtils.dp2px(12f),
                Color.parseColor("#26999999"),
                DpUtils.dp2px(5f),
                DpUtils.dp2px(0f),
                DpUtils.dp2px(0f)
        )
        ShadowDrawable.setShadowDrawable(
                findViewById(R.id.cd_pet_support),
                DpUtils.dp2px(12f),
                Color.parseColor("#26999999"),
                DpUtils.dp2px(5f),
                DpUtils.dp2px(0f),
                DpUtils.dp2px(0f)
        )
        // The listeners read isHostMode and targetUserID at click time, so they follow the latest
        // setData or setAdoptProgress without being registered again.
        onClickListener()
        // The adapter stays the same object for the life of the view; updatePetHouseState and
        // clearData only change its data.
        flipperAdapter = ViewFlipperAdapter(context)
        findViewById<AdapterViewFlipper>(R.id.avf_pet_notice).adapter = flipperAdapter
    }

    /**
     * All four clickable areas open the same destination through CatHouseUtils.startUserMPass. The
     * three cards also send a click event whose name and page depend on host or other-user mode.
     */
    private fun onClickListener() {
        // The house panel opens the destination without tracking a click.
        findViewById<ConstraintLayout>(R.id.rl_pet_house_model).setOnClickListener {
            CatHouseUtils.startUserMPass(context, isHostMode, targetUserID)
        }
        findViewById<CardView>(R.id.cd_pet_state).setOnClickListener {
            CatHouseUtils.startUserMPass(context, isHostMode, targetUserID)
            if (isHostMode) {
                PetUbt.trackClick(PetClickEvent("app_miaowa_mine_keepcat_cli", "app_miaowa_mine_show"))
            } else {
                PetUbt.trackClick(PetClickEvent("app_miaowa_mine_other_keepcat_cli", "app_miaowa_mine_otherpage_show"))
            }
        }
        findViewById<CardView>(R.id.cat_pet_feed).setOnClickListener {
            CatHouseUtils.startUserMPass(context, isHostMode, targetUserID)
            if (isHostMode) {
                PetUbt.trackClick(PetClickEvent("app_miaowa_mine_feedasset_cli", "app_miaowa_mine_show"))
            } else {
                PetUbt.trackClick(PetClickEvent("app_miaowa_mine_other_feedasset_cli", "app_miaowa_mine_otherpage_show"))
            }
        }
        findViewById<CardView>(R.id.cd_pet_support).setOnClickListener {
            CatHouseUtils.startUserMPass(context, isHostMode, targetUserID)
            if (isHostMode) {
                PetUbt.trackClick(PetClickEvent("app_miaowa_mine_supportasset_cli", "app_miaowa_mine_show"))
            } else {
                PetUbt.trackClick(PetClickEvent("app_miaowa_mine_other_supportasset_cli", "app_miaowa_mine_otherpage_show"))
            }
        }
    }

    /**
     * Runs before each rebuild so that labels and running animators from the previous setData
     * cannot mix with the new ones. Cancelled animators stay referenced until the next sequence
     * assigns the positions it uses.
     */
    private fun resetStatue() {
        feedCards.clear()
        supportCards.clear()
        mAnimatorFirstY?.cancel()
        mAnimatorSecondX?.cancel()
        mAnimatorThirdY?.cancel()
        mAnimatorEnd?.cancel()
        mAnimatorSupport?.cancel()
    }

    // Feed cards flip in one after another; the last one flips out and then the support card follows.
    private fun startCardAnimation() {
        // Each feed label is bound to its card, and the card at position i gets a 400 ms flip-in
        // animator: -90 to 0 degrees on Y for positions 0 and 2, and 90 to 0 degrees on X for
        // position 1. Labels beyond position 2 get a card but no animator.
        val list = mutableListOf<CardView>()
        for (i in feedCards.indices) {
            val view = bindCard(feedCards[i])
            list.add(view)
            when (i) {
                0 -> {
                    mAnimatorFirstY = ObjectAnimator.ofFloat(view, View.ROTATION_Y, -90f, 0f)
                            .setDuration(400)
                }
                1 -> {
                    mAnimatorSecondX = ObjectAnimator.ofFloat(view, View.ROTATION_X, 90f, 0f)
                            .setDuration(400)
                }
                2 -> {
                    mAnimatorThirdY = ObjectAnimator.ofFloat(view, View.ROTATION_Y, -90f, 0f)
                            .setDuration(400)
                }
            }
        }

        // Listeners are wired only for positions that exist, and each step checks list.size to
        // hand on either to the next flip-in or to startEndAnimation. Example with two cards: card
        // 0 flips in; 500 ms later card 1 flips in; 500 ms after that card 0 is hidden and card 1
        // goes to the exit flip.
        if (list.size > 0) {
            mAnimatorFirstY?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Each card becomes visible when its own flip starts, so it stays hidden until
                    // its turn.
                    list[0].visibility = VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The 500 ms pause runs in a main-dispatcher coroutine, so the next animator
                    // starts on the UI thread.
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(500)
                        if (list.size == 1) {
                            startEndAnimation(list[0])
                        } else {
                            mAnimatorSecondX?.start()
                        }
                    }
                }
            })
        }

        if (list.size > 1) {
            mAnimatorSecondX?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    list[1].visibility = VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(500)
                        // The previous card is removed only after the next one has finished
                        // turning in and the pause has passed.
                        list[0].visibility = View.GONE
                        if (list.size == 2) {
                            startEndAnimation(list[1])
                        } else {
                            mAnimatorThirdY?.start()
                        }
                    }
                }
            })
        }

        if (list.size > 2) {
            mAnimatorThirdY?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    list[2].visibility = VISIBLE

                }

                override fun onAnimationEnd(animation: Animator) {
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(500)
                        list[1].visibility = View.GONE
                        // The third position is the last one that has an animator, so it always
                        // goes to the exit flip.
                        startEndAnimation(list[2])
                    }
                }
            })
        }

        // The support flip-in is built even when supportCards is empty; it only starts from
        // startEndAnimation or from the launch below, and each of those checks that the list has
        // entries.
        mAnimatorSupport = ObjectAnimator.ofFloat(findViewById<CardView>(R.id.cd_pet_support_anim), View.ROTATION_Y, -90f, 0f)
                .setDuration(400).apply {
                    addListener(object : AnimatorListenerAdapter() {

                        override fun onAnimationStart(animation: Animator) {
                            findViewById<CardView>(R.id.cd_pet_support_anim).visibility = VISIBLE
                            // The number is set when the flip starts, from todaySupportHouseNum,
                            // so it matches the userInfo current at that moment.
                            findViewById<TextView>(R.id.tv_pet_support_anim_number).text = userInfo?.todaySupportHouseNum.toString()
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            GlobalScope.launch(Dispatchers.Main) {
                                delay(500)
                                val cardView = findViewById<CardView>(R.id.cd_pet_support_anim)
                                // The support card turns back out to 90 degrees 500 ms after
                                // landing; this animator is not kept in a field.
                                ObjectAnimator.ofFloat(cardView, View.ROTATION_Y, 0f, 90f)
                                        .setDuration(400).start()
                            }
                        }
                    })
                }
        // Entry point of the sequence. After 500 ms the first feed card starts, or, when there are
        // no feed cards, the support card starts directly; if both lists are empty nothing runs.
        GlobalScope.launch(Dispatchers.Main) {
            delay(500)
            if (feedCards.size > 0) {
                mAnimatorFirstY?.start()
            } else if (supportCards.size > 0) {
                mAnimatorSupport?.start()
            }
        }
    }

    /**
     * Turns the last shown feed card out after a 500 ms pause, then after another 500 ms starts
     * the support card if supportCards has entries. The animator is kept in mAnimatorEnd so
     * resetStatue can cancel it.
     */
    private fun startEndAnimation(cardView: CardView) {
        GlobalScope.launch(Dispatchers.Main) {
            delay(500)
            mAnimatorEnd = ObjectAnimator.ofFloat(cardView, View.ROTATION_Y, 0f, 90f)
                    .setDuration(400).apply {
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                GlobalScope.launch(Dispatchers.Main) {
                                    delay(500)
                                    if (supportCards.size > 0) {
                                        mAnimatorSupport?.start()
                                    }
                                }
                            }
                        })
                    }
            mAnimatorEnd?.start()
        }
    }

    /**
     * The background switches between day and night art according to CatHouseUtils.isDayLight. The
     * assignment is skipped below API 23, where View.setForeground and Context.getColor(int) are
     * not available.
     */
    private fun updateAdoptProgress() {
        if (CatHouseUtils.isDayLight()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<ImageView>(R.id.iv_pet_house_state_bg).foreground =
                        context.getDrawable(R.mipmap.bg_pet_state_daylight)
                findViewById<ImageView>(R.id.iv_pet_house_state_bg).setBackgroundColor(
                        context.getColor(
                                R.color.cl_8FACF9
                        )
                )
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<ImageView>(R.id.iv_pet_house_state_bg).foreground =
                        context.getDrawable(R.mipmap.bg_pet_state_night)
                findViewById<ImageView>(R.id.iv_pet_house_state_bg).setBackgroundColor(
                        context.getColor(
                                R.color.cl_283465
                        )
                )
            }
        }
        // Three cases follow. Zero or null adoptions: empty art, no count, and a bubble whose text
        // depends on host mode. No current cat with five or more adoptions: the full-house art and
        // an "xN" count. Otherwise: art from the current cat's category and stage, or the empty
        // art when there is no current cat.
        if ((adoptProgressResult?.adoptNum ?: 0) <= 0) {
            findViewById<ImageView>(R.id.iv_pet_house_state)
                    .setBackgroundResource(R.mipmap.ic_pet_state_empty)
            findViewById<TextView>(R.id.iv_pet_house_num).visibility = View.GONE
            findViewById<TextView>(R.id.tv_empty_bubble).visibility = View.VISIBLE
            if (isHostMode) {
                findViewById<TextView>(R.id.tv_empty_bubble).text = "你没养猫哎～"
            } else {
                findViewById<TextView>(R.id.tv_empty_bubble).text = "Ta没养猫哎～"
            }
        } else {
            // Example: adoptNum 6 with currentAdopt null gives ic_cat_full_15 and "x6". adoptNum 3
            // with currentAdopt null falls to the else branch and shows the empty art with no
            // count.
            if (adoptProgressResult?.currentAdopt == null && (adoptProgressResult?.adoptNum
                            ?: 0) >= 5
            ) {
                findViewById<TextView>(R.id.tv_empty_bubble).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_pet_house_state)
                        .setBackgroundResource(R.mipmap.ic_cat_full_15)
                findViewById<TextView>(R.id.iv_pet_house_num).visibility = View.VISIBLE
                findViewById<TextView>(R.id.iv_pet_house_num).text =
                        "x" + adoptProgressResult?.adoptNum
            } else {
                findViewById<TextView>(R.id.tv_empty_bubble).visibility = View.GONE
                val index = if (adoptProgressResult?.currentAdopt == null) {
                    R.mipmap.ic_pet_state_empty
                } else {
                    CatHouseUtils.searchCatStateBg(
                            adoptProgressResult?.currentAdopt?.categoryName,
                            adoptProgressResult?.currentAdopt?.stage
                    )
                }
                findViewById<ImageView>(R.id.iv_pet_house_state)
                        .setBackgroundResource(index)
                // The count appears only next to a current cat and only for two or more adoptions;
                // for example, adoptNum 1 shows the stage art alone.
                if (adoptProgressResult?.currentAdopt != null) {
                    if ((adoptProgressResult?.adoptNum ?: 0) >= 2) {
                        findViewById<TextView>(R.id.iv_pet_house_num).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.iv_pet_house_num).text =
                                "x" + adoptProgressResult?.adoptNum
                    } else {
                        findViewById<TextView>(R.id.iv_pet_house_num).visibility = View.GONE
                    }
                } else {
                    findViewById<TextView>(R.id.iv_pet_house_num).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Rebuilds everything setData affects: it clears the previous sequence, refreshes the tips and
     * totals, queues highlight labels, and then decides whether the feed and support totals count
     * up. For each combination of those two decisions, the card sequence is started from only one
     * place.
     */
    private fun updatePetHouseState() {
        resetStatue()
        flipperAdapter.setData(
                userInfo?.tips, isHostMode, userInfo?.remindFlag
                ?: false, targetUserID, userInfo?.adoptPetFlag
                ?: false
        )
        // The final values are written first; the count-up below overwrites them frame by frame
        // and restores them when it ends.
        findViewById<TextView>(R.id.tv_pet_feed_weight).text = userInfo?.feedValue
        findViewById<TextView>(R.id.tv_pet_feed_sku).text = userInfo?.feedSku
        findViewById<TextView>(R.id.tv_pet_support_number).text =
                userInfo?.supportCatHouseNum.toString()
        // Stays false outside host mode, where it is not read.
        var isFirstOpenApp = false
        if (isHostMode) {
            // In host mode, cards are only added for values that differ from the last stored ones
            val lastDayFeedCount = SPHandle.getInstance(context).getInt(LAST_TODAY_PET_FEED_DAY, 0)
            // Each of these values was stored by the host branch of the previous call; the
            // defaults of 0 apply before anything has been stored.
            val lastDayFeedWeight = SPHandle.getInstance(context).getInt(LAST_TODAY_PET_FEED_WEIGHT, 0)
            val lastDayFeedFullCatNum = SPHandle.getInstance(context).getInt(LAST_TODAY_PET_FULL_COUNT, 0)
            val lastDaySupportNum = SPHandle.getInstance(context).getInt(LAST_TODAY_PET_SUPPORT_COUNT, 0)
            // On the day's first start, the streak card still needs a change from the stored
            // streak, but the full-cats, weight and support cards need only a non-zero value.
            isFirstOpenApp = CatHouseUtils.isTodayFirstStartApp(context)
            if (isFirstOpenApp) {
                // A streak is shown only from two days up. For example, stored 3 and current 3
                // adds nothing, while stored 2 and current 3 adds "连续投喂3天".
                if (userInfo?.continueFeedDays != lastDayFeedCount) {
                    if ((userInfo?.continueFeedDays ?: 0) >= 2) {
                        feedCards.add(String.format("连续投喂%d天", userInfo?.continueFeedDays))
                    }
                }
                // At most one of full-cats and weight is queued, with full-cats taking priority,
                // so this branch leaves feedCards with at most two labels.
                if ((userInfo?.todayFeedCatNum ?: 0) > 0) {
                    feedCards.add(String.format("今日喂饱%d只猫", userInfo?.todayFeedCatNum))
                } else if ((userInfo?.todayFeedNum ?: 0) > 0) {
                    feedCards.add(String.format("今日投喂%d克", userInfo?.todayFeedNum))
                }
                if ((userInfo?.todaySupportHouseNum ?: 0) > 0) {
                    supportCards.add(String.format("今日支持%d个猫屋", userInfo?.todaySupportHouseNum))
                }
            } else {
                if ((userInfo?.continueFeedDays ?: 0) > 0) {
                    if (userInfo?.continueFeedDays != lastDayFeedCount) {
                        if ((userInfo?.continueFeedDays ?: 0) >= 2) {
                            feedCards.add(String.format("连续投喂%d天", userInfo?.continueFeedDays))
                        }
                    }
                }
                // On later starts each figure must differ from its stored value. If full-cats is
                // unchanged, the weight label can be queued instead: stored full 2, current full
                // 2, and weight 50 against a stored 30 queues "今日投喂50克".
                if ((userInfo?.todayFeedCatNum ?: 0) > 0 && userInfo?.todayFeedCatNum != lastDayFeedFullCatNum) {
                    feedCards.add(String.format("今日喂饱%d只猫", userInfo?.todayFeedCatNum))
                } else if ((userInfo?.todayFeedNum ?: 0) > 0) {
                    if (userInfo?.todayFeedNum != lastDayFeedWeight) {
                        feedCards.add(String.format("今日投喂%d克", userInfo?.todayFeedNum))
                    }
                }
                if (userInfo?.todaySupportHouseNum != lastDaySupportNum) {
                    if ((userInfo?.todaySupportHouseNum ?: 0) > 0) {
                        supportCards.add(String.format("今日支持%d个猫屋", userInfo?.todaySupportHouseNum))
                    }
                }
            }
            // The current figures are stored after the comparison, so the next call compares
            // against this one.
            SPHandle.getInstance(context).putInt2(LAST_TODAY_PET_FEED_DAY, userInfo?.continueFeedDays
                    ?: 0)
            SPHandle.getInstance(context).putInt2(LAST_TODAY_PET_FEED_WEIGHT, userInfo?.todayFeedNum
                    ?: 0)
            SPHandle.getInstance(context).putInt2(LAST_TODAY_PET_FULL_COUNT, userInfo?.todayFeedCatNum
                    ?: 0)
            SPHandle.getInstance(context).putInt2(LAST_TODAY_PET_SUPPORT_COUNT, userInfo?.todaySupportHouseNum
                    ?: 0)
        } else {
            // Viewing another user queues labels by value alone, using the same thresholds and no
            // stored history.
            if ((userInfo?.continueFeedDays ?: 0) >= 2) {
                feedCards.add(String.format("连续投喂%d天", userInfo?.continueFeedDays))
            }
            if ((userInfo?.todayFeedCatNum ?: 0) > 0) {
                feedCards.add(String.format("今日喂饱%d只猫", userInfo?.todayFeedCatNum))
            } else if ((userInfo?.todayFeedNum ?: 0) > 0) {
                feedCards.add(String.format("今日投喂%d克", userInfo?.todayFeedNum))
            }
            if ((userInfo?.todaySupportHouseNum ?: 0) > 0) {
                supportCards.add(String.format("今日支持%d个猫屋", userInfo?.todaySupportHouseNum))
            }
        }

        // Decides whether the lifetime totals count up from zero. In host mode they do on the
        // day's first start or when the stored total differs; for another user they always do.
        var startFeedAnim = false
        var startSupportAnim = false
        if (isHostMode) {
            // The feed total is kept and compared as a raw string, so "12.5" and "12.50" count as
            // different.
            val lastDayFeedWeight = SPHandle.getInstance(context).getString(LAST_PET_FEED_WEIGHT, "0")
            val lastDaySupportNum = SPHandle.getInstance(context).getInt(LAST_PET_SUPPORT_COUNT, 0)
            if (isFirstOpenApp) {
                startFeedAnim = true
            } else {
                if (lastDayFeedWeight != userInfo?.feedValue) {
                    startFeedAnim = true
                }
            }
            startSupportAnim = if (!isFirstOpenApp) {
                if (userInfo?.supportCatHouseNum == lastDaySupportNum) {
                    false
                } else {
                    true
                }
            } else {
                true
            }
            // Stored on every host-mode call, so the next call can tell whether the totals moved.
            SPHandle.getInstance(context).putString2(LAST_PET_FEED_WEIGHT, userInfo?.feedValue)
            SPHandle.getInstance(context).putInt2(LAST_PET_SUPPORT_COUNT, userInfo?.supportCatHouseNum
                    ?: 0)
        } else {
            startFeedAnim = true
            startSupportAnim = true
        }
        try {
            // A feedValue that is not a number makes toFloat throw. The catch below logs it, which
            // skips both count-ups and the card sequence for this call. A total of zero turns its
            // count-up off.
            if (userInfo?.feedValue?.toFloat() == 0f) {
                startFeedAnim = false
            }
            if (userInfo?.supportCatHouseNum == 0) {
                startSupportAnim = false
            }

            if (startFeedAnim) {
                findViewById<TextView>(R.id.tv_pet_feed_sku).visibility = View.GONE
                val weightView = findViewById<TextView>(R.id.tv_pet_feed_weight)
                // A present feedValue gives a Float and a missing one gives the Double 0.0. The
                // Float case formats with two decimals and the other with none, giving "%1$01.2f"
                // or "%1$01.0f".
                val number: Number = userInfo?.feedValue?.toFloat() ?: 0.0
                val formatTotal = ValueAnimator.ofFloat(0f, number.toFloat()).setDuration(1000)
                val format = "%1\$01." + if (number is Float) {
                    2
                } else {
                    0
                } + "f"
                var feedShown = false
                formatTotal.interpolator = AccelerateInterpolator()
                formatTotal.addUpdateListener { animation ->
                    val value = animation.animatedValue
                    // Locale.US keeps the decimal separator a dot, so the toFloat below can parse
                    // the text.
                    val string = String.format(Locale.US, format, value)
                    weightView.text = string
                    // The comparison is made on floats because the formatted text carries two
                    // decimals: feedValue "12.5" ends at "12.50", which parses to 12.5 and
                    // matches. Once it matches, the original string and the sku come back, and
                    // feedShown keeps later frames from starting the card sequence again.
                    if (string.toFloat() == userInfo?.feedValue?.toFloat()) {
                        findViewById<TextView>(R.id.tv_pet_feed_weight).text = userInfo?.feedValue
                        findViewById<TextView>(R.id.tv_pet_feed_sku).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_pet_feed_sku).text = userInfo?.feedSku
                        if (!feedShown) startCardAnimation()
                        feedShown = true
                    }
                }
                formatTotal.start()
            }

            if (startSupportAnim) {
                findViewById<TextView>(R.id.tv_pet_support_sku).visibility = View.GONE
                val supportView = findViewById<TextView>(R.id.tv_pet_support_number)
                // number is not a Float here, so the format has no decimals and the text can be
                // compared directly with toString; for example, 3 reaches "3" on the last frame.
                val number: Number = userInfo?.supportCatHouseNum ?: 0
                val formatTotal = ValueAnimator.ofFloat(0f, number.toFloat()).setDuration(1000)
                val format = "%1\$01." + (if (number is Float) "2" else "0") + "f"
                var supportShown = false
                formatTotal.interpolator = AccelerateInterpolator()
                formatTotal.addUpdateListener { animation ->
                    val value = animation.animatedValue
                    val string = String.format(format, value)
                    supportView.text = string
                    if (!supportShown && string == userInfo?.supportCatHouseNum.toString()) {
                        supportShown = true
                        findViewById<TextView>(R.id.tv_pet_support_number).text =
                                userInfo?.supportCatHouseNum.toString()
                        findViewById<TextView>(R.id.tv_pet_support_sku).visibility = View.VISIBLE
                        // When the feed counter also runs, it starts the card sequence, so this
                        // counter only starts it when feed is not animating.
                        if (!startFeedAnim) {
                            startCardAnimation()
                        }
                    }
                }
                formatTotal.start()
            }
            // With no count-up running, the card sequence starts immediately.
            if (!startFeedAnim && !startSupportAnim) {
                startCardAnimation()
            }
        } catch (e: Exception) {
            Log.d("CatHouseBusinessView", "e.getMessage = ${e.message}")
        }
    }

    /**
     * Stops the sequence, drops both data objects and empties the tips. The texts and images
     * already shown are left as they are until the next setter call redraws them.
     */
    fun clearData() {
        resetStatue()
        userInfo = null
        adoptProgressResult = null
        flipperAdapter.setEmptyData()
    }

    /**
     * Redraws only the adoption panel; the isHostMode set here also affects later clicks and the
     * next setData.
     */
    fun setAdoptProgress(adoptProgressResult: AdoptProgressResult?, isHostMode: Boolean) {
        this.adoptProgressResult = adoptProgressResult
        this.isHostMode = isHostMode
        updateAdoptProgress()
    }

    /**
     * Replaces the user data and runs the full rebuild. In host mode each call also updates the
     * stored comparison values, so a second call with unchanged data, when isTodayFirstStartApp
     * returns false, queues no cards and skips both count-ups.
     */
    fun setData(userInfo: PetUserInfo?, isHostMode: Boolean, targetUserID: String) {
        this.userInfo = userInfo
        this.isHostMode = isHostMode
        this.targetUserID = targetUserID
        updatePetHouseState()
    }
}

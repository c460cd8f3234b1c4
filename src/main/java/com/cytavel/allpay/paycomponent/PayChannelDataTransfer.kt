/*
 * Turns a list of payment channel beans into a selection state and two output lists for a cashier
 * screen, without touching any views. buildPayTypeList is the entry point: it parses the
 * default-channel setting from extraInfos, may rewrite display names through the debug tools, then
 * updatePayTypeSelection checks one channel and distributePayTypes appends every bean to either
 * the show list or the fold list. The choice order is a matching specificItem first, then the
 * configured default channel, then the balance-or-fallback rule. All selection is kept as mutable
 * flags on the shared beans (isCheck, isSubChannelShow, fqInfos selected), which findCheckedIndex
 * and findCheckedPayType read back afterwards.
 */
package com.cytavel.allpay.paycomponent

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.init.PayWithSignHandler
import com.cytavel.allpay.paycomponent.adapter.HelloPayTypeAdapter
import com.cytavel.allpay.paycomponent.model.api.StandardCashierRequest
import com.cytavel.allpay.paycomponent.model.entity.HuaBeiInfoBean
import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeData
import com.cytavel.allpay.paycomponent.model.entity.PayTypeEnum
import com.cytavel.allpay.utils.AliMiniProgramDebugTool
import com.cytavel.allpay.utils.EmptyUtils
import com.cytavel.allpay.utils.JsonUtils
import com.cytavel.allpay.utils.PayNumUtils
import com.cytavel.allpay.utils.WXMiniProgramDebugTool
import org.json.JSONObject
import java.math.BigDecimal

/**
 * 支付渠道数据构建与转换工具类
 *
 * 负责无 UI 依赖的数据处理逻辑：
 * - 列表索引查找
 * - 默认渠道配置解析
 * - 渠道数据填充（Debug 模式名称映射）
 * - 渠道选中状态更新与列表分配
 * - 请求参数校验
 * - 已选中渠道查找
 */
object PayChannelDataTransfer {

    // ---- 1. 查找选中的花呗信息 ----

    /**
     * 在花呗信息列表中查找当前选中的项
     *
     * @param huaBeiInfoList 花呗信息列表
     * @return 选中的花呗信息，未选中或为空时返回 null
     */
    @JvmStatic
    fun findSelectedHuaBeiInfo(huaBeiInfoList: List<HuaBeiInfoBean>?): HuaBeiInfoBean? {
        // Only selected == true counts, so a null flag reads as unselected; if several entries are
        // selected, the first in list order is returned.
        return huaBeiInfoList?.find { it.selected == true }
    }

    // ---- 2. 打包默认支付渠道配置 ----

    /**
     * 将复杂的默认渠道配置信息包装成 {key,value} 格式
     *
     * @param defaultChannelSetting 原始渠道配置 JSON 字符串
     * @return 包含 defaultChannelSetting 键的 Map
     */
    @JvmStatic
    fun packDefaultChannelSetting(defaultChannelSetting: String): MutableMap<String, String> {
        // The JSON constructor throws on malformed text and nothing here catches it; optString
        // yields an empty string for a missing key.
        val jsonObj = JSONObject(defaultChannelSetting)
        val settingMap: MutableMap<String, String> = HashMap()
        settingMap["defaultChannel"] = jsonObj.optString("defaultChannel")
        settingMap["defaultScheme"] = jsonObj.optString("defaultScheme")
        val packResult: MutableMap<String, String> = HashMap()
        // The result nests a JSON string holding only defaultChannel and defaultScheme under the
        // key defaultChannelSetting, the shape parseDefaultChannel reads back.
        packResult["defaultChannelSetting"] = JsonUtils.toJson(settingMap)
        return packResult
    }

    // ---- 3. 检查默认选项 ----

    /**
     * 根据指定的支付方式设置选中状态
     *
     * 有分期信息时选中该项及对应分期；余额渠道且余额不足时，
     * 改为选中第一个非余额渠道（或其第一个子渠道/第一个分期）；
     * 其余情况直接选中该项
     *
     * @param payTypeBean 要检查的支付方式
     * @param selectedNum 选中的分期数（null 表示非分期）
     * @param payMoney 支付金额（用于余额校验）
     * @param payTypeList 当前所有支付方式列表
     */
    @JvmStatic
    private fun checkDefaultItem(
        payTypeBean: PayTypeBean,
        selectedNum: String?,
        payMoney: String,
        payTypeList: MutableList<PayTypeBean>
    ) {
        // The installment branch runs before any balance check, so a bean with installments is
        // checked even if it is a balance channel. If no fqNum equals selectedNum, the bean is
        // checked with no installment selected.
        if (!payTypeBean.fqInfos.isNullOrEmpty()) {
            payTypeBean.isCheck = true
            payTypeBean.fqInfos?.firstOrNull { it.fqNum == selectedNum }?.selected = true
        } else if (payTypeBean.isBalanceChannel() && !payTypeBean.isBalanceEnough(payMoney)) {
            val defaultTypeBean: PayTypeBean
            // Assumes a non-empty list, which updatePayTypeSelection ensures by returning early on
            // an empty copy. A non-balance first bean becomes the replacement as is, with no
            // sub-channel or installment chosen for it.
            if (!payTypeList[0].isBalanceChannel()) {
                defaultTypeBean = payTypeList[0]
            } else {
                // When the list holds only the balance channel, this returns with no bean checked
                // at all.
                if (payTypeList.size <= 1) return
                defaultTypeBean = payTypeList[1]
                // For a parent with sub-channels, the parent stays unchecked and its first child
                // is checked instead; the early return skips the parent check at the end.
                if (!defaultTypeBean.subChannelList.isNullOrEmpty()) {
                    defaultTypeBean.isSubChannelShow = true
                    defaultTypeBean.isCheck = false
                    defaultTypeBean.subChannelList?.firstOrNull()?.isCheck = true
                    return
                }
                if (!defaultTypeBean.fqInfos.isNullOrEmpty()) {
                    defaultTypeBean.fqInfos?.firstOrNull()?.selected = true
                }
            }
            // Reached for a non-balance first bean, or for a second bean without sub-channels,
            // whose first installment may already be selected above.
            defaultTypeBean.isCheck = true
        } else {
            payTypeBean.isCheck = true
        }
    }

    // ---- 4. 解析默认渠道配置 ----

    /**
     * 解析默认渠道配置
     *
     * @param paySetting 包含 defaultChannelSetting 的 Map
     * @return Pair(defaultChannelCode, defaultScheme)，null 时返回 Pair("", "")
     */
    @JvmStatic
    fun parseDefaultChannel(paySetting: Map<String, String>?): Pair<String, String> {
        var defaultChannelCode = ""
        var defaultScheme = ""
        // Returns an empty pair with a null map or a missing or empty setting, which
        // selectChannelAndFq treats as "no default".
        if (paySetting == null) return Pair(defaultChannelCode, defaultScheme)
        val channelSettings = paySetting["defaultChannelSetting"]
        if (channelSettings.isNullOrEmpty()) return Pair(defaultChannelCode, defaultScheme)
        // The constructor is the only call here that can throw, so malformed JSON is logged and
        // both values stay empty.
        try {
            val jsonObj = JSONObject(channelSettings)
            defaultChannelCode = jsonObj.optString("defaultChannel")
            defaultScheme = jsonObj.optString("defaultScheme")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Pair(defaultChannelCode, defaultScheme)
    }

    // ---- 5. 公共构造方法 ----

    /**
     * 构建支付方式列表的公共逻辑
     *
     * 步骤：解析默认渠道配置 → 填充渠道数据 → 更新选中状态+分配列表
     *
     * @param context 调用方 Context（用于 Debug 工具获取显示名称）
     * @param data 支付类型数据容器
     * @param showPayType 直接展示的支付方式列表（输出）
     * @param foldPayTypeList 折叠的支付方式列表（输出）
     * @param payMoney 支付金额（用于余额校验）
     * @param needSelectDefaultRegardless 为 true 时所有支付方式都放入展示列表
     * @param specificItem 需要优先选中的支付方式
     */
    @JvmStatic
    fun buildPayTypeList(
        context: Context,
        data: PayTypeData,
        showPayType: MutableList<PayTypeBean>,
        foldPayTypeList: MutableList<PayTypeBean>,
        payMoney: String,
        needSelectDefaultRegardless: Boolean = false,
        specificItem: PayTypeBean? = null
    ) {
        // The default code and scheme come only from extraInfos; defaultScheme is matched against
        // fqNum values later on.
        val (defaultChannelCode, defaultScheme) = parseDefaultChannel(data.extraInfos)
        val channelInfoList = data.channelList
        // An empty channel list means a fixed two-item fallback, and that path clears both output
        // lists first.
        if (channelInfoList == null || channelInfoList.isEmpty()) {
            addDefaultPayTypes(showPayType, foldPayTypeList)
        } else {
            // Names are rewritten before selection, so the beans that reach the output lists
            // already carry the debug display names.
            fillPayChannels(context, channelInfoList)
            // distributePayTypes only appends, so a caller that reuses the output lists must clear
            // them before this call.
            updatePayTypeSelection(channelInfoList, showPayType, foldPayTypeList, payMoney,
                defaultChannelCode, defaultScheme, data.defaultAutoPaySwitch,
                needSelectDefaultRegardless, specificItem)
        }
    }

    // ---- 6. 填充渠道 ----

    /**
     * 填充渠道名称（Debug 模式下使用）
     *
     * 配置存在且 isEnabled 为 false 时，将微信/支付宝小程序渠道的 payChannel 设置为调试工具名称
     *
     * @param context 调用方 Context
     * @param channelList 待处理的渠道列表
     */
    private fun fillPayChannels(context: Context, channelList: List<PayTypeBean>?) {
        val config = InitDataHolder.config
        // Names are left alone when there is no config or when isEnabled is true.
        if (config == null || config.isEnabled) {
            // 无需处理
        } else {
            if (channelList == null) return
            for (payTypeBean in channelList) {
                // A bean with a non-empty userName takes its name from WXMiniProgramDebugTool. The
                // Ali check below runs after it, so a bean that meets both tests ends up with the
                // Ali tool's name.
                if (!payTypeBean.userName.isNullOrEmpty()) {
                    payTypeBean.payChannel =
                        WXMiniProgramDebugTool.getDisplayName(context, payTypeBean.channelCode)
                }
                if (!payTypeBean.indirectAppId.isNullOrEmpty()
                    || payTypeBean.channelCode == PayTypeEnum.UMS_PP_PAY_ALI_MINI_PROGRAM.channelCode
                ) {
                    payTypeBean.payChannel = AliMiniProgramDebugTool.getDisplayName(payTypeBean.channelCode)
                }
            }
        }
    }

    // ---- 7. 取消选中 ----

    /**
     * Adapter 存在 footerLayout 时，取消所有渠道的选中状态
     *
     * @param mAdapter 当前 Adapter（用于判断是否有 footerLayout）
     * @param payTypeList 支付渠道列表
     */
    @JvmStatic
    fun uncheckItemsIfFooter(mAdapter: HelloPayTypeAdapter, payTypeList: MutableList<PayTypeBean>?) {
        // Only parent isCheck flags are cleared; checked sub-channels and selected installments
        // stay as they are.
        if (mAdapter.footerLayoutCount > 0 && payTypeList != null) {
            for (item in payTypeList) {
                if (item.isCheck) item.isCheck = false
            }
        }
    }

    // ---- 8. 延迟重新加载 ----

    /**
     * 若渠道编码在签约配置给出的渠道列表中，则延迟 2s 执行 onReload
     *
     * @param channelCode 选择的支付渠道编码
     * @param onReload 重新加载的回调
     */
    @JvmStatic
    fun scheduleReloadIfNeeded(channelCode: String, onReload: () -> Unit) {
        val config = InitDataHolder.config
        val sigConfig: PayWithSignHandler? = if (config != null) {
            config.paySwitchConfig?.signHandler
        } else {
            null
        }
        var appKey = ""
        if (sigConfig != null) {
            // The sign handler's getAppKey value is read as a JSON array of channel codes; with no
            // config, handler or value there is no reload.
            appKey = sigConfig.getAppKey() ?: ""
        }
        if (appKey.isNullOrEmpty()) return
        val checkChannelCodes = JsonUtils.fromJsonList(appKey, String::class.java)
        // A null parse result or a code that is not in the list means nothing is scheduled.
        if (checkChannelCodes != null && checkChannelCodes.contains(channelCode)) {
            // Posting to the main looper runs onReload on the UI thread 2000 ms later, whatever
            // thread calls this. No reference to the post is kept.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ onReload() }, 2000)
        }
    }

    // ---- 9. 添加默认支付方式 ----

    /**
     * 清空列表并添加默认支付方式
     *
     * 无渠道数据时，提供支付宝支付作为默认选中和微信支付作为折叠项
     *
     * @param showPayTypeList 直接展示的支付方式列表（输出）
     * @param foldPayTypeList 折叠的支付方式列表（输出）
     */
    @JvmStatic
    fun addDefaultPayTypes(
        showPayTypeList: MutableList<PayTypeBean>,
        foldPayTypeList: MutableList<PayTypeBean>
    ) {
        // Both lists are cleared here, unlike the channel-list path, so this always yields exactly
        // one shown item and one folded item.
        showPayTypeList.clear()
        foldPayTypeList.clear()
        val aliPayType = PayTypeBean()
        // Only the Ali bean is checked; it sits at position 0 in the show list, and the WeChat
        // bean at position 1 is folded.
        aliPayType.isCheck = true
        aliPayType.channelCode = PayTypeEnum.ALI_PAY.channelCode
        aliPayType.checkFold = false
        aliPayType.payChannel = PayTypeEnum.ALI_PAY.payTypeName
        aliPayType.position = 0
        aliPayType.icon = "https://cdn.example/channel_001.png"
        showPayTypeList.add(aliPayType)
        val wxPayType = PayTypeBean()
        wxPayType.channelCode = PayTypeEnum.WECHAT_PAY.channelCode
        wxPayType.checkFold = true
        wxPayType.payChannel = PayTypeEnum.WECHAT_PAY.payTypeName
        wxPayType.position = 1
        wxPayType.icon = "https://cdn.example/channel_002.png"
        foldPayTypeList.add(wxPayType)
    }

    // ---- 10. 更新支付方式数据（含选中状态 + 分配列表） ----

    /**
     * 更新支付方式数据（包括选中状态分析 + 列表分配的合并方法）
     *
     * 先在列表（含子渠道）中匹配 specificItem；未匹配时按默认渠道配置选中，
     * 仍无匹配则走余额或回退的默认选择逻辑；
     * 最后调用 distributePayTypes 将渠道分配到展示/折叠列表
     *
     * @param payTypeList 所有支付方式列表
     * @param showPayTypeList 直接展示的支付方式列表（输出）
     * @param foldPayTypeList 折叠的支付方式列表（输出）
     * @param payMoney 支付金额（用于余额校验）
     * @param defaultChannelCode 默认渠道编码
     * @param defaultScheme 默认分期数
     * @param autoPaySwitch 默认自动付费开关
     * @param needSelectDefaultRegardless 为 true 时所有支付方式都放入展示列表
     * @param specificItem 需要优先选中的支付方式
     */
    @JvmStatic
    fun updatePayTypeSelection(
        payTypeList: List<PayTypeBean>,
        showPayTypeList: MutableList<PayTypeBean>,
        foldPayTypeList: MutableList<PayTypeBean>,
        payMoney: String,
        defaultChannelCode: String? = "",
        defaultScheme: String? = "",
        autoPaySwitch: Boolean = false,
        needSelectDefaultRegardless: Boolean = false,
        specificItem: PayTypeBean? = null
    ) {
        // The copy shields the caller's list from structural changes, but the beans are shared, so
        // every isCheck, isSubChannelShow and position change below is visible in payTypeList and in
        // both output lists.
        val itemList = ArrayList(payTypeList)
        // An empty list returns before any output list is touched.
        if (EmptyUtils.isEmptyList(itemList)) return

        // With no specificItem the target is null, so only a bean whose channelCode is null could
        // match.
        val targetCode = specificItem?.channelCode
        var matchedItem = itemList.firstOrNull { it.channelCode == targetCode }

        if (matchedItem == null) {
            // The loop does not break, so the last matching child wins, and every parent that
            // holds a match gets isSubChannelShow set.
            for (item in itemList) {
                val children = item.subChannelList ?: continue
                for (child in children) {
                    if (child.channelCode == targetCode) {
                        matchedItem = child
                        item.isSubChannelShow = true
                    }
                }
            }
        }

        // The installment comes from specificItem's own fqInfos, not from the matched bean.
        val itemScheme = specificItem?.fqInfos?.firstOrNull { it.selected == true }?.fqNum

        // result becomes hasNormalChannelSelected: true sends every bean to the show list. For
        // example, if the default is a non-balance bean with checkFold true, foldSituation is true
        // and nothing gets folded, so the checked bean stays visible.
        val result = if (matchedItem == null) {
            val (hasDefault, foldSituation) = selectChannelAndFq(
                defaultChannelCode, itemList, defaultScheme, payMoney
            )
            // With no usable default, the fallback rule checks a bean and its checkFold picks the
            // layout; this path returns early, so the distribute call below runs only once.
            if (!hasDefault) {
                distributePayTypes(
                    itemList, showPayTypeList, foldPayTypeList,
                    autoPaySwitch, selectBalanceOrFallback(itemList, payMoney)
                )
                return
            }
            needSelectDefaultRegardless || foldSituation
        } else {
            // A matched child is passed in directly, while balance fallback still uses the
            // top-level list. The fold decision uses matchedItem.checkFold even when
            // checkDefaultItem moved the check to another bean.
            checkDefaultItem(matchedItem, itemScheme, payMoney, itemList)
            needSelectDefaultRegardless || matchedItem.checkFold
        }

        distributePayTypes(itemList, showPayTypeList, foldPayTypeList, autoPaySwitch, result)
    }

    /**
     * 在渠道列表中选中指定渠道及分期信息
     *
     * @param selectedChannelCode 目标渠道编码
     * @param payTypeList 支付方式列表
     * @param selectedFqNum 分期数（null 表示非分期）
     * @param payMoney 支付金额（用于余额校验）
     * @return Pair(hasDefault, foldSituation) 是否有默认匹配及是否需要折叠
     */
    @JvmStatic
    private fun selectChannelAndFq(
        selectedChannelCode: String?,
        payTypeList: MutableList<PayTypeBean>,
        selectedFqNum: String?,
        payMoney: String
    ): Pair<Boolean, Boolean> {
        var hasChannelMatched = false
        var foldSituation = false
        // A null or blank code returns (false, false) without changing any bean.
        if (!selectedChannelCode.isNullOrBlank()) {
            // 找到选中的支付通道
            val defaultTypeBean =
                payTypeList.firstOrNull { it.channelCode == selectedChannelCode }
            if (defaultTypeBean != null) {
                // A balance default goes through selectBalanceOrFallback, which may check a
                // different bean; hasDefault is still reported as true.
                if (defaultTypeBean.isBalanceChannel()) {
                    foldSituation = selectBalanceOrFallback(payTypeList, payMoney)
                } else {
                    defaultTypeBean.isCheck = true
                    foldSituation = defaultTypeBean.checkFold
                    // Unlike the fallback paths, no first installment is picked when the scheme is
                    // blank or does not match.
                    if (!selectedFqNum.isNullOrBlank()) {
                        defaultTypeBean.fqInfos?.firstOrNull { it.fqNum == selectedFqNum }?.selected =
                            true
                    }
                }
                hasChannelMatched = true
            }
        }
        return Pair(hasChannelMatched, foldSituation)
    }

    /**
     * 设置位置与自动付费开关，并将支付方式分配到展示/折叠列表
     */
    @JvmStatic
    private fun distributePayTypes(
        payTypeList: List<PayTypeBean>,
        showPayTypeList: MutableList<PayTypeBean>,
        foldPayTypeList: MutableList<PayTypeBean>,
        autoPaySwitch: Boolean = false,
        hasNormalChannelSelected: Boolean = false
    ) {
        // position ends up equal to each bean's index in the input list, and every bean gets the
        // same switchStates value.
        var position = 0
        for (item in payTypeList) {
            item.position = position
            item.switchStates = autoPaySwitch
            // Example: with three beans whose checkFold flags are false, true and false, a false
            // flag here puts beans 0 and 2 in the show list and bean 1 in the fold list; a true
            // flag shows all three.
            if (hasNormalChannelSelected) {
                showPayTypeList.add(item)
            } else if (item.checkFold) {
                foldPayTypeList.add(item)
            } else {
                showPayTypeList.add(item)
            }
            position++
        }
    }

    /**
     * True for any index except the -1 sentinel that findCheckedIndex returns.
     */
    @JvmStatic
    fun isNotNotFound(index: Int): Boolean = index != -1

    // ---- 13. 验证请求参数 ----

    /**
     * 判断页面状态或必要的支付参数是否无效
     *
     * @param context 当前 Activity
     * @param request 标准收银台请求参数
     * @return true 表示参数无效（应终止处理）
     */
    @JvmStatic
    fun isRequestInvalid(context: Activity, request: StandardCashierRequest): Boolean {
        // The Activity state is checked first and the test stops at the first true condition; a
        // null or empty payList counts as invalid.
        return context.isFinishing || context.isDestroyed ||
            request.businessType.isEmpty() || request.businessScene.isEmpty() ||
            request.payMoney.isEmpty() || request.payList.isNullOrEmpty<Any>()
    }

    /**
     * 判断页面状态或传入的支付参数是否无效
     *
     * @param context 当前 Activity
     * @param businessType 业务类型
     * @param businessScene 业务场景
     * @param payMoney 支付金额
     * @param payList 订单信息列表
     * @return true 表示参数无效（应终止处理）
     */
    @JvmStatic
    fun isPayParamsInvalid(
        context: Activity,
        businessType: String,
        businessScene: String,
        payMoney: String,
        payList: List<OrderInfoBean>
    ): Boolean {
        return context.isFinishing || context.isDestroyed ||
            businessType.isEmpty() || businessScene.isEmpty() ||
            payMoney.isEmpty() || payList.isEmpty()
    }

    // ---- 14. 余额校验 ----

    /**
     * 验证余额是否足够支付
     *
     * @param payMoney 支付金额
     * @param balance 账户余额
     * @return true 表示余额充足
     */
    @JvmStatic
    fun isBalanceSufficient(payMoney: String, balance: String): Boolean {
        // Only payMoney goes through isNumeric; a bad balance string makes the BigDecimal
        // constructor throw, which is caught and gives false.
        if (!PayNumUtils.isNumeric(payMoney)) return false
        return try {
            val balanceBigDecimal = BigDecimal(balance)
            val moneyBigDecimal = BigDecimal(payMoney)
            // compareTo ignores scale, so a balance of "10.0" against a payMoney of "10" counts as
            // enough.
            balanceBigDecimal.compareTo(moneyBigDecimal) >= 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    // ---- 15. 余额或回退选择 ----

    /**
     * 选择余额支付或回退到第一个/第二个支付方式
     *
     * @param payTypeList 支付方式列表
     * @param payMoney 支付金额
     * @return 被选中支付方式的 checkFold 值；只有余额渠道且余额不足时返回 false
     */
    @JvmStatic
    private fun selectBalanceOrFallback(payTypeList: MutableList<PayTypeBean>, payMoney: String): Boolean {
        val defaultTypeBean: PayTypeBean
        // Assumes a non-empty list; the first bean decides whether the balance rule applies.
        if (payTypeList[0].isBalanceChannel()) {
            val balance = payTypeList[0]
            if (balance.isBalanceEnough(payMoney)) {
                // 余额能满足支付
                payTypeList[0].isCheck = true
                defaultTypeBean = payTypeList[0]
            } else {
                // A lone balance bean without enough funds leaves nothing checked and returns
                // false.
                if (payTypeList.size < 2) return false
                // 选择第二个支付方式
                defaultTypeBean = payTypeList[1]
                defaultTypeBean.isCheck = true
                // For a parent with sub-channels, its own check is undone and its first child is
                // checked, so isCheck ends up false on the parent.
                if (!defaultTypeBean.subChannelList.isNullOrEmpty()) {
                    defaultTypeBean.isSubChannelShow = true
                    // 子渠道时不选择父渠道
                    defaultTypeBean.isCheck = false
                    defaultTypeBean.subChannelList?.firstOrNull()?.isCheck = true
                }
                // Sub-channel and installment handling are independent, so a bean with both gets a
                // checked child and a selected first installment.
                if (!defaultTypeBean.fqInfos.isNullOrEmpty()) {
                    defaultTypeBean.fqInfos?.firstOrNull()?.selected = true
                }
            }
        } else {
            defaultTypeBean = payTypeList[0]
            defaultTypeBean.isCheck = true
            if (!defaultTypeBean.subChannelList.isNullOrEmpty()) {
                defaultTypeBean.isSubChannelShow = true
                defaultTypeBean.isCheck = false
                defaultTypeBean.subChannelList?.firstOrNull()?.isCheck = true
            }
            if (!defaultTypeBean.fqInfos.isNullOrEmpty()) {
                defaultTypeBean.fqInfos?.firstOrNull()?.selected = true
            }
        }
        // The returned value is always the parent's checkFold, even when a child holds the check.
        return defaultTypeBean.checkFold
    }

    // ---- 16. 查找选中项索引 ----

    /**
     * 查找选中的父渠道项或第一个有选中子渠道的父渠道索引
     *
     * @param list 支付方式列表
     * @return 选中项索引，未找到返回 -1
     */
    @JvmStatic
    fun findCheckedIndex(list: List<PayTypeBean>): Int {
        // Returns the first index in list order where the bean or any of its sub-channels is
        // checked.
        for ((index, bean) in list.withIndex()) {
            if (bean.isCheck) return index
            val subList = bean.subChannelList
            if (subList != null && subList.any { it.isCheck }) return index
        }
        return -1
    }

    // ---- 17. 查找已选中支付方式 ----

    /**
     * 查找已选中的支付方式（父渠道或子渠道）
     *
     * @param showPayTypeList 直接展示的支付方式列表
     * @param foldPayTypeList 折叠的支付方式列表
     * @return 选中的支付方式，未找到返回 null
     */
    @JvmStatic
    fun findCheckedPayType(
        showPayTypeList: List<PayTypeBean>,
        foldPayTypeList: List<PayTypeBean>
    ): PayTypeBean? {
        fun isChecked(it: PayTypeBean): Boolean {
            return it.isCheck ||
                it.subChannelList?.any { sub -> sub.isCheck } == true
        }
        // The show list is searched before the fold list.
        var payTypeBean = showPayTypeList.firstOrNull { isChecked(it) }
            ?: foldPayTypeList.firstOrNull { isChecked(it) }
        // When the found bean has sub-channels, the checked child is returned instead; a parent
        // that is checked itself but has no checked child yields null.
        if (payTypeBean != null && !payTypeBean.subChannelList.isNullOrEmpty()) {
            payTypeBean = payTypeBean.subChannelList?.firstOrNull { it.isCheck }
        }
        return payTypeBean
    }
}

/*
 * Reports chat-screen analytics events. Each static method builds one new HiUBT event object: a
 * click, an exposure, a page-view entry or exit, or a connection timing point. It attaches its
 * string arguments as business-info key/value pairs and passes the event to
 * HiUBT.getInstance().trackEvent. No method keeps or reads state between calls, so calls can come
 * from anywhere in any order. The only shared state is the four public connection-time fields,
 * which the methods here never touch. Page and element identifiers are fixed string literals, so
 * the reporting side receives exactly the text written here.
 */
package io.rong.imkit.utils;

import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.hiubt.event.ExposeEvent;
import com.cytavel.hiubt.event.PageViewEvent;
import com.cytavel.hiubt.event.PageViewOutEvent;

public class ChatUbtUtils {

    /**
     * Public, mutable, boxed timestamps shared across the app. Nothing in this class reads them,
     * and trackPointImConnectStatusEvent takes ready-made duration strings, so any end-minus-start
     * subtraction happens in the caller. Because they are Long rather than long, unboxing them
     * throws a NullPointerException if someone stores null.
     */
    public static Long RC_CONNECT_START_TIME = 0L;
    public static Long RC_CONNECT_END_TIME = 0L;
    public static Long RC_TOKEN_START_TIME = 0L;
    public static Long RC_TOKEN_END_TIME =  0L;

    /**********************************start 点击事件*********************************/
    /**点击 “绑定房源” 页面 完成按钮*/
    public static void trackButtonBindHouseFinishEvent() {
        // Click events take the app name, the page id and the element id, in that order. This one
        // carries no business info, so the event is identified by those ids alone.
        ClickButtonEvent event = new ClickButtonEvent("miaowa","miaowa_app_chat_chatgroup_linkhouse",
                "miaowa_app_chat_chatgroup_linkhouse_done");
        HiUBT.getInstance().trackEvent(event);
    }

    /**点击免打扰开关*/
    public static void trackButtonChatDisturbEvent(String code,String source,String chatGroupId) {
        // Keys are sent verbatim, and their casing differs between methods (ChatGroup_id here;
        // source_code, userId and Groupapp elsewhere), so copy a key exactly when adding a field
        // to an existing event.
        ClickButtonEvent event = new ClickButtonEvent("miaowa","App_miaowa_chat_chatgroup",
                "miaowa_chat_chatgroup_nodisturb_cli");
        event.putBusinessInfo("code",code);
        event.putBusinessInfo("source",source);
        event.putBusinessInfo("ChatGroup_id",chatGroupId);

        HiUBT.getInstance().trackEvent(event);
    }

    /**分享猫咪卡片处点击*/
    public static void trackButtonChatShareCardEvent(String sourceCode, String ChatGroupId) {
        // Reported under a page id other than the group chat page's, with the chat group id
        // travelling as a business field.
        ClickButtonEvent event = new ClickButtonEvent("miaowa","miaowa_app_friends",
                "miaowa_app_friends_chatgroup_sharecard");
        event.putBusinessInfo("source_code",sourceCode);
        event.putBusinessInfo("ChatGroup_id",ChatGroupId);

        HiUBT.getInstance().trackEvent(event);
    }

    /**点击头像*/
    public static void trackButtonClickAvatarEvent(String sourceCode, String userId, String from) {
        ClickButtonEvent event = new ClickButtonEvent("miaowa","App_miaowa_chat_chatgroup",
                "App_miaowa_chat_chatgroup_headsculpture_cli");
        event.putBusinessInfo("source_code",sourceCode);
        event.putBusinessInfo("userId",userId);
        event.putBusinessInfo("from",from);
        HiUBT.getInstance().trackEvent(event);
    }


    /*点击 “消息” 按钮*/
    public static void trackButtonCreateGroupClickMessageEvent() {
        // Uses a shorter page id than the group chat page id that most other click methods share,
        // so these clicks are grouped under a different page.
        ClickButtonEvent event = new ClickButtonEvent("miaowa", "App_miaowa_chat",
                "miaowa_app_chat_creategroup_cli");
        HiUBT.getInstance().trackEvent(event);
    }

    /*点击 “群应用” 按钮*/
    public static void trackButtonGroupApplicationEvent(String groupapp) {
        ClickButtonEvent event = new ClickButtonEvent("miaowa", "App_miaowa_chat_chatgroup",
                "App_miaowa_chat_chatgroup_groupapp_cli");
        event.putBusinessInfo("Groupapp",groupapp);
        HiUBT.getInstance().trackEvent(event);
    }

    /*点击 “猫窝” 按钮*/
    public static void trackButtonGroupCatHouseEvent(String source_code) {
        ClickButtonEvent event = new ClickButtonEvent("miaowa", "App_miaowa_chat_chatgroup",
                "App_miaowa_chat_chatgroup_cathouse_cli");
        event.putBusinessInfo("source_code",source_code);
        HiUBT.getInstance().trackEvent(event);
    }

    /*点击 “绑定房源” 按钮*/
    public static void trackButtonGroupClickBindHouseMessageEvent() {
        ClickButtonEvent event = new ClickButtonEvent("miaowa", "App_miaowa_chat_chatgroup",
                "miaowa_app_chatgroup_linkhouse_cli");
        HiUBT.getInstance().trackEvent(event);
    }

    /*点击 “猫圈” fmt*/
    public static void trackButtonGroupMenuEvent(String Type) {
        // Every call sends the same element id and only the type argument varies, so reporting
        // must split on type. trackExposeGroupMenuEvent reuses this element id for its exposure
        // event.
        ClickButtonEvent event = new ClickButtonEvent("miaowa", "App_miaowa_chat_chatgroup",
                "App_miaowa_chat_chatgroup_btn_click");
        event.putBusinessInfo("type",Type);
        HiUBT.getInstance().trackEvent(event);
    }

    /**退出群 cli*/
    public static void trackButtonGroupQuitEvent(String Source_code, String ChatGroup_id) {
        // There are two quit events. This one is on the group chat page and carries source and
        // group id; trackButtonQuitGroupEvent is on the group detail page and carries group id
        // only. Each call site must pick the one that matches its screen.
        ClickButtonEvent event = new ClickButtonEvent("miaowa","App_miaowa_chat_chatgroup",
                "App_miaowa_chat_chatgroup_exit_cli");
        event.putBusinessInfo("source_code",Source_code);
        event.putBusinessInfo("ChatGroup_id",ChatGroup_id);
        HiUBT.getInstance().trackEvent(event);
    }

    /**重新发送 cli*/
    public static void trackButtonGroupReSendMessEvent() {
        ClickButtonEvent event = new ClickButtonEvent("miaowa", "App_miaowa_chat_chatgroup",
                "App_miaowa_chat_chatgroup_resend_cli");
        HiUBT.getInstance().trackEvent(event);
    }

    /*点击 “1”button 移除群成员*/
    public static void trackButtonGroupRemoveUserEvent(String Sum) {
        // The sum value is passed as a String, so the caller must convert any count before the
        // call.
        ClickButtonEvent event = new ClickButtonEvent("miaowa", "miaowa_app_chatgroup_memberlist",
                "miaowa_app_chatgroup_memberlist_kicksb_cli");
        event.putBusinessInfo("sum",Sum);
        HiUBT.getInstance().trackEvent(event);
    }

    /*点击 “2”button 退出群*/
    public static void trackButtonQuitGroupEvent(String ChatGroup_id) {
        ClickButtonEvent event = new ClickButtonEvent("miaowa", "miaowa_app_chatgroup_groupdetail",
                "miaowa_app_chatgroup_exit");
        event.putBusinessInfo("ChatGroup_id", ChatGroup_id);
        HiUBT.getInstance().trackEvent(event);
    }

    /**发送消息*/
    public static void trackButtonSendMessageEvent(String message_type) {
        ClickButtonEvent event = new ClickButtonEvent("miaowa","App_miaowa_chat_chatgroup",
                "miaowa_app_chatgroup_send_cli");
        event.putBusinessInfo("message_type",message_type);
        HiUBT.getInstance().trackEvent(event);
    }

    /**转发*/
    public static void trackButtonShareConversationEvent(String Conversation_type, String Cat_house_id) {
        ClickButtonEvent event = new ClickButtonEvent("miaowa","App_miaowa_chat_chatgroup",
                "miaowa_app_chat_cathouse_share_cli");
        event.putBusinessInfo("Conversation_type",Conversation_type);
        event.putBusinessInfo("cat_house_id",Cat_house_id);
        HiUBT.getInstance().trackEvent(event);
    }
    /**********************************end 点击事件*********************************/
    /**********************************start 曝光事件*****************************************/
    /**
     * 曝光 “绑定房源” 按钮
     */
    public static void trackExposeBindHouseEvent(){
        // Exposure events take the app, the page, the element id, the element id again, and the
        // literal 1. Every exposure method here passes the same id twice and the same 1.
        ExposeEvent event = new ExposeEvent("miaowa", "App_miaowa_chat_chatgroup",
                "miaowa_app_chatgroup_linkhouse","miaowa_app_chatgroup_linkhouse",1);
        HiUBT.getInstance().trackEvent(event);
    }

    /**
     * 曝光 “转发名片弹窗” 按钮
     */
    public static void trackExposeCreateGroupShareEvent(){
        ExposeEvent event = new ExposeEvent("miaowa", "App_miaowa_chat_chatgroup",
                "miaowa_app_chatgroup_shareshow","miaowa_app_chatgroup_shareshow",1);
        HiUBT.getInstance().trackEvent(event);
    }

    /*曝光 “群应用” 页面信息流*/
    public static void trackExposeGroupApplicationEvent() {
        // The element id is the same string the matching click method
        // (trackButtonGroupApplicationEvent) uses, so exposure and click for this control share an
        // id and differ only by event type. The cat house, menu and resend exposure methods follow
        // the same pattern.
        ExposeEvent event = new ExposeEvent("miaowa", "App_miaowa_chat_chatgroup",
                "App_miaowa_chat_chatgroup_groupapp_cli", "App_miaowa_chat_chatgroup_groupapp_cli",1);
        HiUBT.getInstance().trackEvent(event);
    }

    /*曝光 “猫窝” 按钮*/
    public static void trackExposeGroupCatHouseEvent(){
        ExposeEvent event = new ExposeEvent("miaowa", "App_miaowa_chat_chatgroup",
                "App_miaowa_chat_chatgroup_cathouse_cli","App_miaowa_chat_chatgroup_cathouse_cli",1);
        HiUBT.getInstance().trackEvent(event);
    }

    /*曝光 “猫圈” fmt*/
    public static void trackExposeGroupMenuEvent(){
        ExposeEvent event = new ExposeEvent("miaowa", "App_miaowa_chat_chatgroup",
                "App_miaowa_chat_chatgroup_btn_click","App_miaowa_chat_chatgroup_btn_click",1);
        HiUBT.getInstance().trackEvent(event);
    }

    /*重新发送 expo*/
    public static void trackExposeGroupReSendMessvent(){
        ExposeEvent event = new ExposeEvent("miaowa", "App_miaowa_chat_chatgroup",
                "App_miaowa_chat_chatgroup_resend_cli","App_miaowa_chat_chatgroup_resend_cli",1);
        HiUBT.getInstance().trackEvent(event);
    }


    /**********************************end 曝光事件*****************************************/
    /**********************************start pv事件*****************************************/
    /**“绑定房源” 页面*/
    public static void trackPageViewBindHouseListEvent(String source_code) {
        // Page-view entry and exit are separate methods with the same page id and fields. Nothing
        // here pairs them, so the caller must send the exit event with the same source code it
        // used on entry.
        PageViewEvent pv = new PageViewEvent("miaowa","miaowa_app_chat_chatgroup_linkhouse");
        pv.putBusinessInfo("source_code",source_code);
        HiUBT.getInstance().trackEvent(pv);
    }
    /**“绑定房源” 页面*/
    public static void trackPageViewOutBindHouseListEvent(String source_code) {
        PageViewOutEvent pv = new PageViewOutEvent("miaowa","miaowa_app_chat_chatgroup_linkhouse");
        pv.putBusinessInfo("source_code",source_code);
        HiUBT.getInstance().trackEvent(pv);
    }


    /* ************群聊页面***********/
    /**pv in*/
    public static void trackPageGroupViewInEvent(String chatGroupMember,String chatGroupId) {
        // The exit method below sends the same two keys under the same page id, so callers should
        // pass the same member and group id values to both.
        PageViewEvent pv = new PageViewEvent("miaowa","App_miaowa_chat_chatgroup");
        pv.putBusinessInfo("ChatGroup_Member",chatGroupMember);
        pv.putBusinessInfo("ChatGroup_id",chatGroupId);

        HiUBT.getInstance().trackEvent(pv);
    }

    /**pv out*/
    public static void trackPageGroupViewOutEvent(String chatGroupMember,String chatGroupId) {
        PageViewOutEvent pv = new PageViewOutEvent("miaowa","App_miaowa_chat_chatgroup");
        pv.putBusinessInfo("ChatGroup_Member",chatGroupMember);
        pv.putBusinessInfo("ChatGroup_id",chatGroupId);

        HiUBT.getInstance().trackEvent(pv);
    }


    /* ************群资料页面***********/
    /**pv in*/
    public static void trackPageViewGroupDetailEvent(String type) {
        // The group detail and member list page views carry a single type field; their in and out
        // methods differ only in the event class.
        PageViewEvent pv = new PageViewEvent("miaowa","miaowa_app_chatgroup_groupdetail");
        pv.putBusinessInfo("type",type);
        HiUBT.getInstance().trackEvent(pv);
    }

    /**pv out*/
    public static void trackPageViewOutGroupDetailEvent(String type) {
        PageViewOutEvent pv = new PageViewOutEvent("miaowa","miaowa_app_chatgroup_groupdetail");
        pv.putBusinessInfo("type",type);
        HiUBT.getInstance().trackEvent(pv);
    }

    /* ************群成员选择页面***********/
    /**pv in*/
    public static void trackPageViewGroupSelectEvent(String type) {
        PageViewEvent pv = new PageViewEvent("miaowa","miaowa_app_chatgroup_memberlist");
        pv.putBusinessInfo("type",type);
        HiUBT.getInstance().trackEvent(pv);
    }

    /**pv out*/
    public static void trackPageViewOutGroupSelectEvent(String type) {
        PageViewOutEvent pv = new PageViewOutEvent("miaowa","miaowa_app_chatgroup_memberlist");
        pv.putBusinessInfo("type",type);
        HiUBT.getInstance().trackEvent(pv);
    }



    /********************end pv事件********************/

    /**apm*/
    public static void trackPointImConnectStatusEvent(String code,
                                                      String connectDuring,
                                                      String rcImTokenDuring,
                                                      String totalDuring) {
        // Timing point events take the event name first and the app name second, the reverse of
        // the order the click and page constructors use.
        BasePointUbtEvent ubtEvent = new BasePointUbtEvent("apm_jiemao_rc_im_connect","miaowa");
        ubtEvent.putBusinessInfo("code", code);
        // Keys are fixed literals, spelling included, so renaming one changes the field name that
        // gets reported.
        ubtEvent.putBusinessInfo("rc_connnect_during", connectDuring);
        ubtEvent.putBusinessInfo("rc_im_token_get_during", rcImTokenDuring);
        ubtEvent.putBusinessInfo("rc_connect_total_during", totalDuring);
        HiUBT.getInstance().trackEvent(ubtEvent);
    }

}

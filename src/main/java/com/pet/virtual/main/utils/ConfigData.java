/*
 * Holds shared keys and constants for the pet profile screens, plus mutable static URL strings
 * that start empty and are filled by initWuKongUrl. Nine of these URLs are looked up by scene name
 * from the PetAlertPreload singleton, and two are fixed resource addresses. Code reading the
 * fields before initWuKongUrl runs sees empty strings, so that method must be called first.
 */
package com.pet.virtual.main.utils;

import com.hello.pet.support.alert.PetAlertPreload;

/**
 * 配置数据
 */
public class ConfigData {

    public static final String KEY_CACHE_USERINFO = "pet_userinfo_cache_key";

    public static final String KEY_CAT_HOUSE_INFO = "pet_cathouse_info_key";

    public static final int RECOMMEND_PAGE_SIZE = 5;

    public static final String KEY_PROMPT_AUDIO_ORDER_MY = "KEY_PROMPT_AUDIO_ORDER_MY";

    public static final String KEY_PROMPT_AUDIO_ORDER_MAOMAOXIA = "KEY_PROMPT_AUDIO_ORDER_MAOMAOXIA";

    public static final String KEY_PROMPT_FANS_TAB_COUNT = "fans_userinfo_tab_count";

    public static final String KEY_PROMPT_FANS_TAB_CLEAR_COUNT = "fans_tab_prompt_clear_Count";

    public static final String KEY_PROMPT_FANS_USERINFO = "fans_userinfo_prompt";

    public static final String KEY_PROMPT_INVITED_TAB_COUNT = "key_prompt_invited_tab_count";

    /**
     * The values 1 and 2 occupy separate bits.
     */
    public static final int TYPE_HOST = 0x00000001;
    public static final int TYPE_CLIENT = 0x00000002;

    public static final String USERINFO_TNR_URL = "https://forms.example/f/kTin0x";

    /**
     * Guards initWuKongUrl so its lookups run at most once per process.
     */
    private static boolean isInited = false;

    /**
     * Non-final so initWuKongUrl can overwrite it; empty until then, like the other URL fields
     * below.
     */
    public static String USER_INFO_WUKONG_URL = "";

    public static String USER_INFO_FOCUS_ITEM_WUKONG = "";

    public static String USER_INFO_FOCUS_RECOMMEND_WUKONG = "";

    public static String USER_INFO_FOCUS_EMPTY_WUKONG = "";

    public static String USER_INFO_LOVEMONEY_INVITERECORDS = "";

    public static String USER_INFO_LOVEMONEY_INVITERECORDS2 = "";

    public static String USER_INFO_CLICK_LIKE_ALERT_DSL = "";

    public static String USER_INFO_BLOCK_USER_ALERT_DSL = "";

    public static String USER_INFO_HONOR_DSL = "";

    public static String USER_INFO_COMFIRM_BLOCK_DSL = "";

    public static String subscriptionDsdlUrl = "";

    public static void initWuKongUrl(){
        // Later calls return at once, so the fields keep whatever the first call read even if the
        // preload source changes afterward.
        if(isInited){
            return;
        }
        // The flag is set before any lookup, so if a getUrl call throws, later calls still return
        // early and the fields not yet assigned stay empty.
        isInited = true;
        USER_INFO_WUKONG_URL = PetAlertPreload.Companion.getInstance().getUrl("pet_mine_header_view");
        // This and the next field are fixed addresses rather than preload lookups, so they do not
        // depend on what the singleton has loaded.
        USER_INFO_FOCUS_ITEM_WUKONG = "https://resource.cdn.example/d60ad83486ef63cc121385e29c7fe9a5.json?supportVersion=1.0.0&md5=d60ad83486ef63cc121385e29c7fe9a5&ts=20230512-174327&engine=1&scene=pet_me&subScene=pet_mine_dynamic_fanlist&logic=1";
        USER_INFO_FOCUS_RECOMMEND_WUKONG = "https://resource.cdn.example/4d235adf6ffb7a1bb54028d60a9c9fc6.json?supportVersion=1.0.0&md5=4d235adf6ffb7a1bb54028d60a9c9fc6&ts=20230512-175815&engine=1&scene=pet_mine&subScene=pet_mine_dynamic_recommend&logic=1";
        USER_INFO_FOCUS_EMPTY_WUKONG = PetAlertPreload.Companion.getInstance().getUrl("pet_mine_placeholder_view");
        USER_INFO_LOVEMONEY_INVITERECORDS = PetAlertPreload.Companion.getInstance().getUrl("pet_mine_header_love_coin");
        USER_INFO_LOVEMONEY_INVITERECORDS2 = PetAlertPreload.Companion.getInstance().getUrl("pet_mine_header_love_coin_two");
        // 点击喜欢，提示dailog
        USER_INFO_CLICK_LIKE_ALERT_DSL = PetAlertPreload.Companion.getInstance().getUrl("pet_mine_prefer_alert");
        // 解开屏蔽，提示dailog
        USER_INFO_BLOCK_USER_ALERT_DSL = PetAlertPreload.Companion.getInstance().getUrl("pet_mine_header_block");
        // 荣誉系统
        USER_INFO_HONOR_DSL = PetAlertPreload.Companion.getInstance().getUrl("pet_mine_header_honor");
        // 取消屏蔽用户，二次确认弹框
        USER_INFO_COMFIRM_BLOCK_DSL = PetAlertPreload.Companion.getInstance().getUrl("pet_mine_focus_action_sheet");
        // 订阅人列表
        subscriptionDsdlUrl = PetAlertPreload.Companion.getInstance().getUrl("pet_mine_subscription_list");
    }

}

/*
 * Shared constants for the tiny-app menu: a log tag prefix, string keys for location, audio
 * recording and Bluetooth calls, config and event keys, and a nested set of built-in menu item
 * ids.
 */
package com.mpaas.mriver.integration.view.menu;

/**
 * Constants of Menu.
 */
public interface TinyMenuConst {
    /**
     * Used as a prefix on log tags, e.g. LOG_TAG + "TinyMenuModalWindow" gives
     * "TinyMenu:TinyMenuModalWindow".
     */
    String LOG_TAG = "TinyMenu:";

    int BASE_MIN_DPI = 375;

    String GET_LOCATION = "getLocation";
    String GET_CURRENT_LOCATION = "getCurrentLocation";

    //对话框默认事件key(菜单非设置时)
    String SHOW_SHARE_POP_MENU = "showShareMenu";

    //是否显示返回首页
    String SHOULD_SHOW_BACK_HOME = "shouldShowBackHome";

    //回到首页按钮默认的方法key
    String BACK_TO_HOME_ACTION = "onBackHomeClick";

    //反馈内部附加信息的key
    String KEY_FEEDBACK_EXTRA_PARAMS = "feedbackExtParams";

    //TA appId常量
    String TA_QUERY_APP_SCORE = "ta_queryAppScore";

    //TA modal menu常量
    String TA_TINY_MODAL_MENU = "ta_tinyModalMenu";

    //app config
    String APP_CONFIG_QUERY_COMMENT_SCORE = "queryCommentScore";

    String AC_RECENT_RELATIONS = "AC_RECENT_RELATIONS";

    //Audio Recorder相关
    String ACTION_START_RECORD = "startAudioRecord";
    /**
     * The start, cancel and stop call names are kept apart from the event names that follow.
     */
    String ACTION_CANCEL_RECORD = "cancelAudioRecord";
    String ACTION_STOP_RECORD = "stopAudioRecord";

    /**
     * Five recording event names, one for each state change.
     */
    String EVENT_ON_RECORD_START = "recordStart";
    String EVENT_ON_RECORD_PAUSE = "recordPause";
    String EVENT_ON_RECORD_RESUME = "recordResume";
    String EVENT_ON_RECORD_STOP = "recordStop";
    String EVENT_ON_RECORD_ERROR = "recordError";

    //BluetoothAdatper相关
    String FUNC_CLOSE_BLUETOOTH_ADAPTER = "closeBluetoothAdapter";
    String FUNC_START_BLUETOOTH_DEVICES_DISCOVERY = "startBluetoothDevicesDiscovery";
    String FUNC_STOP_BLUETOOTH_DEVICES_DISCOVERY = "stopBluetoothDevicesDiscovery";

    //BLEDevice相关
    String FUNC_CONNECT_BLE_DEVICE = "connectBLEDevice";
    String FUNC_DISCONNECT_BLE_DEVICE = "disconnectBLEDevice";

    /**
     * Ids for built-in menu entries, all strings. Most are numeric codes and some are word ids,
     * and every value in this interface is distinct.
     */
    interface MenuId {
        String ABOUT_ID = "1001"; //关于
        String SHARE_ID = "1002"; //分享
        String FAVORITE_ID = "1005"; //添加到我的应用
        String CANCEL_FAVORITE_ID = "1011"; //取消收藏
        String ADD_TO_DESKTOP_ID = "1004"; //添加到桌面
        String MESSAGE_ID = "1012"; //我的消息
        String BACK_TO_HOME_ID = "BACK_TO_HOME"; //打开首页
        String FEEDBACK_ID = "1013"; //问题反馈
        String BACK_TO_ALIPAY_HOME_ID = "1014"; //返回首页
        String OFFICIAL_FEEDBACK_ID = "1015"; //问题反馈
        String MY_FAVORITE_TINY_APP = "1016"; //收藏的小程序
        /**
         * Marked deprecated, so any use of 1017 draws a compiler warning. Add-to-home and
         * remove-from-home have their own ids, 1022 and 1023.
         */
        @Deprecated
        String ADD_TO_HOME_DEPRECATED_ID = "1017"; //添加到首页
        String TINY_APP_SETTING_ID = "1021"; //修改我的应用
        String ADD_TO_HOME_ID = "1022"; //添加到首页，独立id
        String REMOVE_HOME_ID = "1023"; //从首页删除，独立id
        String TINY_RELAUNCH_APP_ID = "1025"; //重启小程序
        String OPTION_MENU_ID = "OPTION_MENU";

        /**
         * Open and close entries come in pairs, with one id for each state of the toggle.
         */
        String OPEN_VCONSOLE_ID = "OPEN_VCONSOLE_ID";
        String CLOSE_VCONSOLE_ID = "CLOSE_VCONSOLE_ID";

        String OPEN_PERFORMANCE_ID = "OPEN_PERFORMANCE_ID";
        String CLOSE_PERFORMANCE_ID = "CLOSE_PERFORMANCE_ID";

        String INTERGRATE_SETTING_ID = "INTERGRATE_SETTING_ID";
    }
}

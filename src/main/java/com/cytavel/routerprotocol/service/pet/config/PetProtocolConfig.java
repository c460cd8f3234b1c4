/*
 * Holds the route constants of the pet module and builds deep-link URLs from them. The *_KEY
 * strings and MODE_* integers are plain constants with no logic here. buildUrl takes a *_PATH
 * value, puts the fixed scheme and host in front of it, and appends the given parameters as a
 * query string.
 */
package com.cytavel.routerprotocol.service.pet.config;

import java.util.Map;

/**
 * 配置
 */
public class PetProtocolConfig {

    public static final String MAIN_KEY = "petMain";
    public static final String APPLY_HOUSE_KEY = "petApplyHouse";
    public static final String CIRCLE_KEY = "petCircle";
    public static final String ME_KEY = "petMe";
    public static final String CHAT_KEY = "petChat";
    public static final String HOME_KEY = "petHome";

    public static final String HOMEPAGE_PATH = "/pet/homepage";//主页面
    public static final String APPLY_HOUSE_PATH = "/pet/apply/house"; //合租申请
    public static final String CIRCLE_PATH = "/pet/circle";//社区
    public static final String ME_PATH = "/pet/me";//我
    public static final String HOME_BLOCK_PATH = "/pet/home/block";//首页block
    public static final String HOUSE_LIST_PATH = "/pet/house/list";//猫屋模块
    public static final String SECOND_FLOW_PATH = "/pet/secondflow";//二手交易
    public static final String AVATAR_PATH = "/pet/avatar";//头像
    public static final String CHAT_GROUP_HOMEPAGE_PATH = "/pet/chat/groupHomepage";//群聊homepage
    public static final String CHAT_BIND_CAT_HOUSE_PATH = "/pet/chat/bindCatHouse";//绑定猫屋
    public static final String CHAT_DETAIL_PATH = "/pet/chat/detail";//聊天
    public static final String USER_LIST_PATH = "/pet/user/list";//添加好友
    public static final String FANS_FOCUS_PATH = "/pet/fansFocus";//粉丝
    public static final String CONVERSATION_PATH = "/pet/conversation";//会话
    public static final String TOPIC_DETAIL_PATH = "/pet/topic/detail";//趣味话题详情
    public static final String TOPIC_LIST_PATH = "/pet/topic/list";//趣味话题列表
    public static final String SETTING_PATH = "/pet/setting";//个人设置
    public static final String MINE_PAGE_PATH = "/pet/minePage";//个人主页
    public static final String SEARCH_START_PATH = "/pet/search/start";//搜索界面
    public static final String SEARCH_RESULT_PATH = "/pet/search/result";//搜索结果的界面


    /**
     * Sequential mode numbers starting at 0. Nothing in this class reads them.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SECOND = 1;
    public static final int MODE_THIRD = 2;
    public static final int MODE_FOURTH = 3;
    public static final int MODE_FIFTH = 4;

    /**
     * =======================生成规则
     * 头部：petapp://petapp.example
     * 路径：
     * /模块名称/业务名称
     * 参数：
     * key=value1
     * key=value2
     *
     * @param path   路径
     * @param params 参数
     * @return 完整的url
     */
    public static String buildUrl(String path, Map<String,String> params){

        StringBuilder builder = new StringBuilder("petapp://petapp.example");
        builder.append(path);
        // A null or empty map leaves the URL with no trailing '?'.
        if(params!=null && params.size()>0){
            builder.append("?");
            boolean isFirst = true;
            // Keys and values are not encoded, and a null value appears as the text null. Pair
            // order follows the map's iteration order, so a LinkedHashMap keeps insertion order.
            // For {id=7, tab=2} in that order, the URL ends ?id=7&tab=2.
            for (String key: params.keySet()){
                // The flag puts '&' before every pair except the first.
                if(!isFirst){
                    builder.append("&");
                }
                builder.append(key+"="+params.get(key));
                isFirst = false;
            }
        }
        return builder.toString();
    }
}

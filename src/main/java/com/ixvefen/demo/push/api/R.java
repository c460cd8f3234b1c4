package com.ixvefen.demo.push.api;

public final class R {

    public static final class string {
        public static int bind_tips = com.mpaas.demo.push.R.string.bind_tips;
        public static int init_tips = com.mpaas.demo.push.R.string.init_tips;
        public static int operation_result = com.mpaas.demo.push.R.string.operation_result;
        public static int push_bind = com.mpaas.demo.push.R.string.push_bind;
        public static int push_init = com.mpaas.demo.push.R.string.push_init;
        public static int push_title = com.mpaas.demo.push.R.string.push_title;
        public static int push_unbind = com.mpaas.demo.push.R.string.push_unbind;
        public static int push_uploadThirdToken = com.mpaas.demo.push.R.string.push_uploadThirdToken;
        public static int unbind_tips = com.mpaas.demo.push.R.string.unbind_tips;
        public static int uploadThirdToken_tips = com.mpaas.demo.push.R.string.uploadThirdToken_tips;
        public static int use_default_msg = com.mpaas.demo.push.R.string.use_default_msg;
    }

    public static final class layout {
        public static int activity_landing = com.mpaas.demo.push.R.layout.activity_landing;
        public static int activity_setting = com.mpaas.demo.push.R.layout.activity_setting;
        public static int mp_push_demo_activity_main = com.mpaas.demo.push.R.layout.mp_push_demo_activity_main;
    }

    public static final class id {
        public static int btn_bind = com.mpaas.demo.push.R.id.btn_bind;
        public static int btn_init = com.mpaas.demo.push.R.id.btn_init;
        public static int btn_unbind = com.mpaas.demo.push.R.id.btn_unbind;
        public static int btn_uploadThirdToken = com.mpaas.demo.push.R.id.btn_uploadThirdToken;
        public static int params = com.mpaas.demo.push.R.id.params;
        public static int pushTitle = com.mpaas.demo.push.R.id.pushTitle;
        public static int result_view = com.mpaas.demo.push.R.id.result_view;
        public static int setting = com.mpaas.demo.push.R.id.setting;
        public static int tv_bindTips = com.mpaas.demo.push.R.id.tv_bindTips;
        public static int tv_initTips = com.mpaas.demo.push.R.id.tv_initTips;
        public static int tv_unBindTips = com.mpaas.demo.push.R.id.tv_unBindTips;
        public static int tv_uploadThirdTokenTips = com.mpaas.demo.push.R.id.tv_uploadThirdTokenTips;
        public static int uri = com.mpaas.demo.push.R.id.uri;
        public static int use_default_push = com.mpaas.demo.push.R.id.use_default_push;
    }
}

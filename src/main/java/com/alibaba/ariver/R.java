package com.alibaba.ariver;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int dotColor = 0x7f0401d9;
        public static final int tabBackground = 0x7f0407a1;
        public static final int tabIndicatorColor = 0x7f0407a9;
        public static final int tabIndicatorHeight = 0x7f0407ac;
        public static final int tabIndicatorScrollable = 0x7f0407ad;
        public static final int tabMaxWidth = 0x7f0407b0;
        public static final int tabMinWidth = 0x7f0407b1;
        public static final int tabPadding = 0x7f0407b3;
        public static final int tabSelectedTextColor = 0x7f0407bb;
        public static final int tabTextAppearance = 0x7f0407be;
        public static final int tabTextColor = 0x7f0407c0;

        private attr() {
        }
    }

    public static final class color {
        /**
         * 本地调试控制台背景色
         */
        public static final int console_container_background = 0x7f060201;
        /**
         * 本地调试控制台切换按钮背景色
         */
        public static final int console_toggle_button_background = 0x7f060202;
        /**
         * remote-debug: 默认debug模态框背景色
         */
        public static final int default_remote_debug_modal_bg_color = 0x7f060216;
        /**
         * trace-debug: 默认 debug 模态框 背景色
         */
        public static final int default_trace_debug_modal_bg_color = 0x7f060219;
        /**
         * remote-debug: 调试过程中退出按钮颜色
         */
        public static final int remote_debug_state_exit_button_color = 0x7f0604c6;
        /**
         * trace-debug: 调试过程中退出按钮颜色
         */
        public static final int trace_debug_state_exit_button_color = 0x7f06055a;

        private color() {
        }
    }

    public static final class dimen {
        public static final int ariver_tabbar_height = 0x7f0700dd;
        public static final int ariver_tabbar_tab_icon = 0x7f0700de;
        public static final int ariver_tabbar_tab_large_icon = 0x7f0700df;
        /**
         * 默认title高度
         */
        public static final int ariver_title_height = 0x7f0700e0;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ariver_tabbar_badge = 0x7f08015d;
        public static final int ariver_tabbar_default_img = 0x7f08015e;
        public static final int remote_debug_exit_btn_bg = 0x7f080877;
        public static final int trace_debug_exit_btn_bg = 0x7f080a4f;

        private drawable() {
        }
    }

    public static final class id {
        /**
         * tab图标旁边的badge view
         */
        public static final int ariver_tabbar_item_badge = 0x7f0a010d;
        /**
         * tab图标旁边dot view
         */
        public static final int ariver_tabbar_item_dot_view = 0x7f0a010e;
        public static final int ariver_tabbar_item_text = 0x7f0a010f;
        public static final int remote_debug_exit = 0x7f0a0d74;
        public static final int remote_debug_text = 0x7f0a0d75;

        private id() {
        }
    }

    public static final class layout {
        /**
         * TabLayout 的 Tab 单项布局
         */
        public static final int ariver_tabbar_item = 0x7f0d00b4;
        public static final int remote_debug_modal = 0x7f0d03ca;
        public static final int trace_debug_modal = 0x7f0d0413;

        private layout() {
        }
    }

    public static final class raw {
        /**
         * dom size strtegy profile file
         */
        public static final int dom_size = 0x7f110005;
        /**
         * dom structure strtegy profile file
         */
        public static final int dom_structure = 0x7f110006;
        public static final int images = 0x7f110019;
        /**
         * rvtool inject script
         */
        public static final int rvtools_inject_js = 0x7f110025;
        public static final int single_image = 0x7f110028;
        /**
         * v8 worker.js
         */
        public static final int workerjs_v8 = 0x7f110031;
        /**
         * multi-thread worker.js
         */
        public static final int workerjs_worker = 0x7f110032;

        private raw() {
        }
    }

    public static final class string {
        /**
         * 权限授予：内存卡
         */
        public static final int api_error_no_storage_permission = 0x7f1201b0;
        public static final int app_name = 0x7f1201b1;
        public static final int ariver_engine_api_authorization_error = 0x7f120217;
        public static final int ariver_engine_api_forbidden_error = 0x7f120218;
        public static final int ariver_engine_api_user_not_grant = 0x7f120219;
        public static final int ariver_jsapi_appinfo_mepty = 0x7f12021a;
        public static final int ariver_jsapi_cancel = 0x7f12021b;
        public static final int ariver_jsapi_choosedate = 0x7f12021c;
        public static final int ariver_jsapi_choosetime = 0x7f12021d;
        public static final int ariver_jsapi_date_longterm = 0x7f12021e;
        public static final int ariver_jsapi_datecancel = 0x7f12021f;
        public static final int ariver_jsapi_datevalid = 0x7f120220;
        public static final int ariver_jsapi_download_fail = 0x7f120221;
        public static final int ariver_jsapi_install_fail = 0x7f120222;
        public static final int ariver_jsapi_invalid_api_params = 0x7f120223;
        public static final int ariver_jsapi_ok = 0x7f120224;
        public static final int ariver_jsapi_page_exited = 0x7f120225;
        public static final int ariver_jsapi_page_exited_render_is_empty = 0x7f120226;
        public static final int ariver_jsapi_push_window_in_trans_window = 0x7f120227;
        public static final int ariver_jsapi_unauthorized_user_info = 0x7f120228;
        public static final int ariver_jsapi_websocket_already_exist = 0x7f120229;
        public static final int ariver_resource_download_error = 0x7f12022a;
        public static final int ariver_resource_network_is_dismatch = 0x7f12022b;
        public static final int ariver_resource_none_subpackage_mode = 0x7f12022c;
        public static final int ariver_resource_parse_error = 0x7f12022d;
        public static final int ariver_websocket_already_connected = 0x7f12022e;
        public static final int ariver_websocket_cannot_send_until_connection_is_open = 0x7f12022f;
        public static final int ariver_websocket_connection_timeout = 0x7f120230;
        public static final int ariver_websocket_error_writing_to_stream = 0x7f120231;
        public static final int ariver_websocket_invalid_sec_ws_accept_resp = 0x7f120232;
        public static final int ariver_websocket_not_wss = 0x7f120233;
        public static final int ariver_websocket_placeholder = 0x7f120234;
        public static final int ariver_websocket_server_spec_sec_ws_proto_not_req = 0x7f120235;
        public static final int ariver_websocket_ssl_handshake_error = 0x7f120236;
        public static final int ariver_websocket_unable_alloc_mem_to_read = 0x7f120237;
        public static final int ariver_websocket_unknow_error = 0x7f120238;
        public static final int ariver_websocket_url_empty = 0x7f120239;
        public static final int ariver_websocket_url_invalid = 0x7f12023a;
        public static final int console_toggle_button_text = 0x7f12033a;
        /**
         * Common error when app destroyed unexpectedly.
         */
        public static final int fatal_msg = 0x7f120429;
        public static final int remote_debug_exit = 0x7f120b52;
        public static final int tiny_apologize_for_the_delay = 0x7f120dcd;
        public static final int tiny_being_init_authorization_panel = 0x7f120dcf;
        public static final int tiny_remote_debug_connect_interrupt = 0x7f120dd5;
        public static final int tiny_remote_debug_connected = 0x7f120dd6;
        public static final int tiny_remote_debug_connecting = 0x7f120dd7;
        public static final int tiny_remote_debug_disconnected = 0x7f120dd8;
        public static final int tiny_remote_debug_exit_cancel = 0x7f120dd9;
        public static final int tiny_remote_debug_exit_confirm = 0x7f120dda;
        public static final int tiny_remote_debug_exit_dialog_title = 0x7f120ddb;
        public static final int tiny_remote_debug_hit_break_point = 0x7f120ddc;
        public static final int tiny_remote_debug_no_network = 0x7f120ddd;
        public static final int tiny_request_bluetooth_permission = 0x7f120dde;
        public static final int tiny_request_camera_permission = 0x7f120ddf;
        public static final int tiny_request_clipboard_permission = 0x7f120de0;
        public static final int tiny_request_contact_permission = 0x7f120de1;
        public static final int tiny_request_location_permission = 0x7f120de2;
        public static final int tiny_request_maincity_permission = 0x7f120de3;
        public static final int tiny_request_photo_permission = 0x7f120de4;
        public static final int tiny_request_record_permission = 0x7f120de5;
        /**
         * Common error when server busy.
         */
        public static final int tiny_server_busy_error = 0x7f120de6;
        public static final int tiny_trace_debug_connect_interrupt = 0x7f120de7;
        public static final int tiny_trace_debug_connected = 0x7f120de8;
        public static final int tiny_trace_debug_connecting = 0x7f120de9;
        public static final int tiny_trace_debug_disconnected = 0x7f120dea;
        public static final int tiny_trace_debug_experience_connect_interrupt = 0x7f120deb;
        public static final int tiny_trace_debug_experience_connected = 0x7f120dec;
        public static final int tiny_trace_debug_experience_disconnected = 0x7f120ded;
        public static final int tiny_trace_debug_network_connect_interrupt = 0x7f120dee;
        public static final int tiny_trace_debug_network_connected = 0x7f120def;
        public static final int tiny_trace_debug_network_disconnected = 0x7f120df0;
        public static final int tiny_user_cancel_authorization = 0x7f120df2;
        public static final int trace_debug_exit = 0x7f120e28;

        private string() {
        }
    }

    public static final class styleable {
        public static final int H5TabLayout_tabBackground = 0;
        public static final int H5TabLayout_tabIndicatorColor = 1;
        public static final int H5TabLayout_tabIndicatorHeight = 2;
        public static final int H5TabLayout_tabIndicatorScrollable = 3;
        public static final int H5TabLayout_tabMaxWidth = 4;
        public static final int H5TabLayout_tabMinWidth = 5;
        public static final int H5TabLayout_tabPadding = 6;
        public static final int H5TabLayout_tabSelectedTextColor = 7;
        public static final int H5TabLayout_tabTextAppearance = 8;
        public static final int H5TabLayout_tabTextColor = 9;
        public static final int RVTabDotView_dotColor = 0;

        /** Attributes that can be used with a H5TabLayout.
         * <p>Includes the following styleable attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #H5TabLayout_tabBackground com.alibaba.ariver:tabBackground}</code></td><td></td></tr>
         * <tr><td><code>{@link #H5TabLayout_tabIndicatorColor com.alibaba.ariver:tabIndicatorColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #H5TabLayout_tabIndicatorHeight com.alibaba.ariver:tabIndicatorHeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #H5TabLayout_tabIndicatorScrollable com.alibaba.ariver:tabIndicatorScrollable}</code></td><td></td></tr>
         * <tr><td><code>{@link #H5TabLayout_tabMaxWidth com.alibaba.ariver:tabMaxWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #H5TabLayout_tabMinWidth com.alibaba.ariver:tabMinWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #H5TabLayout_tabPadding com.alibaba.ariver:tabPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #H5TabLayout_tabSelectedTextColor com.alibaba.ariver:tabSelectedTextColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #H5TabLayout_tabTextAppearance com.alibaba.ariver:tabTextAppearance}</code></td><td></td></tr>
         * <tr><td><code>{@link #H5TabLayout_tabTextColor com.alibaba.ariver:tabTextColor}</code></td><td></td></tr>
         * </table>
         */
        public static final int[] H5TabLayout = {
                0x7f0407a1, 0x7f0407a9, 0x7f0407ac, 0x7f0407ad,
                0x7f0407b0, 0x7f0407b1, 0x7f0407b3, 0x7f0407bb,
                0x7f0407be, 0x7f0407c0
        };
        /** Attributes that can be used with a RVTabDotView.
         * <p>Includes the following styleable attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #RVTabDotView_dotColor com.alibaba.ariver:dotColor}</code></td><td></td></tr>
         * </table>
         * @see #RVTabDotView_dotColor
         */
        public static final int[] RVTabDotView = {
                0x7f0401d9
        };

        private styleable() {
        }
    }

    public static final class anim {
        public static final int ariver_fragment_translate_in_left_default = 0x7f010030;
        public static final int ariver_fragment_translate_in_right_default = 0x7f010031;
        public static final int ariver_fragment_translate_out_left_default = 0x7f010032;
        public static final int ariver_fragment_translate_out_right_default = 0x7f010033;

        private anim() {
        }
    }
}

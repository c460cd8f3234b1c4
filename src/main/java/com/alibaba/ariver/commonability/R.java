package com.alibaba.ariver.commonability;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int custom_callout_black_style_arrow_color = 2131100166;
        public static final int custom_callout_black_style_desc_color = 2131100167;
        public static final int custom_callout_black_style_split_color = 2131100168;
        public static final int custom_callout_black_style_time_color = 2131100169;
        public static final int custom_callout_black_style_time_unit_color = 2131100170;
        public static final int custom_callout_white_style_arrow_color = 2131100171;
        public static final int custom_callout_white_style_desc_color = 2131100172;
        public static final int custom_callout_white_style_split_color = 2131100173;
        public static final int custom_callout_white_style_time_color = 2131100174;
        public static final int custom_callout_white_style_time_unit_color = 2131100175;

        private color() {
        }
    }

    public static final class layout {
        public static final int custom_callout_layout = 2131558671;
        public static final int custom_callout_title_style_layout = 2131558672;
        public static final int custom_callout_white_style_layout = 2131558673;
        public static final int default_callout_layout = 2131558678;
        public static final int item_map_debug_log_list = 2131558831;
        public static final int layout_map_debug_layer = 2131558874;
        public static final int layout_map_debug_panel = 2131558875;
        public static final int marker_icon_from_view = 2131558922;
        public static final int marker_icon_from_view_style_4 = 2131558923;
        public static final int node_tree_item_layout = 2131559003;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int amap_down = 2131231010;
        public static final int amap_end = 2131231011;
        public static final int amap_start = 2131231012;
        public static final int amap_switch = 2131231013;
        public static final int amap_through = 2131231014;
        public static final int amap_up = 2131231015;
        public static final int bg_map_debug_btn = 2131231131;
        public static final int bg_map_debug_tab_item = 2131231132;
        public static final int custom_callout_right_arrow_black = 2131231265;
        public static final int custom_callout_right_arrow_white = 2131231266;
        public static final int dark_bg = 2131231268;
        public static final int ic_map_debug_logo = 2131231710;
        public static final int infowindow_bg = 2131231919;
        public static final int location = 2131231957;
        public static final int map_texture = 2131231991;
        public static final int map_texture_transparent = 2131231992;
        public static final int marker = 2131231993;
        public static final int node_tree_item_bg = 2131232076;
        public static final int white_bg = 2131233808;

        private drawable() {
        }
    }

    public static final class id {
        public static final int clear_log = 2131362506;
        public static final int close = 2131362513;
        public static final int close_data = 2131362518;
        public static final int copy_data = 2131362614;
        public static final int copy_log = 2131362615;
        public static final int custom_callout_container = 2131362668;
        public static final int custom_callout_desc = 2131362669;
        public static final int custom_callout_left_layout = 2131362670;
        public static final int custom_callout_left_value = 2131362671;
        public static final int custom_callout_left_value_unit = 2131362672;
        public static final int custom_callout_right_arrow = 2131362673;
        public static final int custom_callout_right_desc = 2131362674;
        public static final int custom_callout_split_line = 2131362675;
        public static final int custom_callout_sub_desc = 2131362676;
        public static final int data_content = 2131362692;
        public static final int data_tree = 2131362693;
        public static final int icon_from_view_animation = 2131363332;
        public static final int icon_from_view_icon = 2131363333;
        public static final int icon_from_view_str = 2131363334;
        public static final int id_icon = 2131363376;
        public static final int id_label = 2131363377;
        public static final int log = 2131364197;
        public static final int log_content = 2131364198;
        public static final int log_list = 2131364199;
        public static final int log_tab = 2131364200;
        public static final int logo = 2131364213;
        public static final int main_content = 2131364245;
        public static final int main_tab = 2131364249;
        public static final int mask = 2131364266;
        public static final int title = 2131365887;

        private id() {
        }
    }

    public static final class string {
        public static final int h5_add_contact_create = 2131887204;
        public static final int h5_add_contact_update = 2131887205;
        public static final int h5_add_contact_wechat = 2131887206;
        public static final int tiny_nfc_service_name = 2131889620;

        private string() {
        }
    }
}

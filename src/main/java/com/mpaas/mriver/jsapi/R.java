package com.mpaas.mriver.jsapi;

public final class R {
    private R() {}

    public static final class array {
        public static final int city_multi_pinyin = 2130903048;

        private array() {}
    }

    public static final class color {
        public static final int citylist_item_TextColorBlack = 2131099892;
        public static final int citylist_item_click_color = 2131099893;
        public static final int citylist_item_default_color = 2131099894;
        public static final int client_bg = 2131099906;
        public static final int mr_color_search_input_bg = 2131100531;
        public static final int mr_color_search_input_icon = 2131100532;
        public static final int mr_poi_snippet = 2131100533;
        public static final int mr_poi_title = 2131100534;
        public static final int regionlist_bg = 2131100867;
        public static final int regionlist_divider = 2131100868;
        public static final int regionlist_selected_region = 2131100869;
        public static final int switch_tab_text_color_click = 2131100956;
        public static final int switch_tab_text_color_default = 2131100957;

        private color() {}
    }

    public static final class dimen {
        public static final int MR_BL_LARGE = 2131165257;
        public static final int MR_BL_SMALL = 2131165258;
        public static final int MR_SEARCH_BAR_HINT_HEIGHT = 2131165259;

        private dimen() {}
    }

    public static final class drawable {
        public static final int mr_cursor_drawable = 2131232022;
        public static final int mr_item_bg = 2131232023;
        public static final int mr_item_highlight_bg = 2131232024;
        public static final int mr_item_hot_city_bg = 2131232025;
        public static final int mr_item_hot_city_bg_highlight = 2131232026;
        public static final int mr_item_hot_city_bg_normal = 2131232027;
        public static final int mr_item_normal_bg = 2131232028;
        public static final int mr_search_bar_input_2dp_corner_bg = 2131232029;
        public static final int mriver_map_custom_info_bubble = 2131232035;
        public static final int mriver_map_marker = 2131232036;
        public static final int mriver_nav_goto = 2131232038;

        private drawable() {}
    }

    public static final class id {
        public static final int badge = 2131362137;
        public static final int blade = 2131362188;
        public static final int city = 2131362458;
        public static final int container = 2131362570;
        public static final int gridLayout = 2131363092;
        public static final int list = 2131364007;
        public static final int map_container = 2131364257;
        public static final int page = 2131364568;
        public static final int page_index = 2131364569;
        public static final int pois = 2131364750;
        public static final int search_bar = 2131365488;
        public static final int search_bar_layout = 2131365489;
        public static final int search_bg = 2131365490;
        public static final int search_clear_btn = 2131365494;
        public static final int search_icon = 2131365499;
        public static final int search_input_box = 2131365500;
        public static final int search_no_result = 2131365503;
        public static final int snippet = 2131365623;
        public static final int text = 2131365785;
        public static final int title = 2131365887;
        public static final int titleBar = 2131365888;
        public static final int title_bar = 2131365897;

        private id() {}
    }

    public static final class layout {
        public static final int mr_activity_chooselocation = 2131558947;
        public static final int mr_activity_city_select = 2131558948;
        public static final int mr_item_city = 2131558949;
        public static final int mr_item_footer = 2131558950;
        public static final int mr_item_hot_city = 2131558951;
        public static final int mr_item_hotcities = 2131558952;
        public static final int mr_item_poi = 2131558953;
        public static final int mr_item_section = 2131558954;
        public static final int mr_search_bar_layout = 2131558955;
        public static final int mriver_activity_map = 2131558957;
        public static final int mriver_activity_page_list = 2131558958;
        public static final int mriver_item_page_image = 2131558960;
        public static final int mriver_view_info_window = 2131558970;

        private layout() {}
    }

    public static final class string {
        public static final int city_search_box_hint = 2131886879;
        public static final int cityselect_search_no_result = 2131886881;
        public static final int h5_save_image_failed = 2131887315;
        public static final int h5_save_image_to = 2131887316;
        public static final int h5_save_to_phone = 2131887318;
        public static final int h5_server_error = 2131887328;
        public static final int h5p_select_photo_from_album = 2131887354;
        public static final int h5p_take_picture = 2131887356;
        public static final int mr_baidu_map = 2131887915;
        public static final int mr_baidu_map_not_installed = 2131887916;
        public static final int mr_city_select = 2131887917;
        public static final int mr_iconfont_cancel = 2131887930;
        public static final int mr_iconfont_search = 2131887931;
        public static final int mr_locate_in_progress = 2131887932;
        public static final int mr_location_failure = 2131887933;
        public static final int mr_location_perm_required = 2131887934;
        public static final int mr_poiselect_search_hint_2 = 2131887935;
        public static final int mriver_amap = 2131887936;
        public static final int str_default_choose_img = 2131889344;

        private string() {}
    }
}

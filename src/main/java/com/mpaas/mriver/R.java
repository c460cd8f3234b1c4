package com.mpaas.mriver;

public final class R {

    public static final class anim {
        public static final int mriver_slide_in_left = 2130772094;
        public static final int mriver_slide_in_no_anim = 2130772095;
        public static final int mriver_slide_in_right = 2130772096;
        public static final int mriver_slide_out_left = 2130772097;
        public static final int mriver_slide_out_no_anim = 2130772098;
        public static final int mriver_slide_out_right = 2130772099;
        public static final int mriver_tiny_menu_in = 2130772100;
        public static final int mriver_tiny_menu_out = 2130772101;

        private anim() {
        }
    }

    public static final class attr {
        public static final int layout_auto_not_change = 2130969702;

        private attr() {
        }
    }

    public static final class color {
        public static final int h5_transparent = 2131100275;
        public static final int mriver_console_toggle_button_background = 2131100535;
        public static final int mriver_default_menu_bg = 2131100536;
        public static final int mriver_menu_action_text_color = 2131100537;
        public static final int mriver_menu_item_text_color = 2131100538;
        public static final int mriver_nav_bar = 2131100539;
        public static final int mriver_nav_bar_bottomline = 2131100540;
        public static final int mriver_provider = 2131100541;
        public static final int mriver_provider_text = 2131100542;
        public static final int mriver_title_bar_icon_color = 2131100543;
        public static final int mriver_web_loading_bottom_tip_text = 2131100546;
        public static final int mriver_web_loading_default_bg = 2131100547;
        public static final int mriver_web_loading_dot_dark_new = 2131100548;
        public static final int mriver_web_loading_dot_light_new = 2131100549;
        public static final int mriver_web_loading_text = 2131100550;
        public static final int mriver_white = 2131100551;
        public static final int mrv_console_toggle_button_background = 2131100552;
        public static final int tiny_menu_item_add_to_home = 2131100996;
        public static final int tiny_menu_item_backHome = 2131100997;
        public static final int tiny_menu_item_default = 2131100999;
        public static final int tiny_menu_item_favorite = 2131101000;
        public static final int tiny_menu_item_message = 2131101001;
        public static final int tiny_menu_item_relaunch = 2131101002;
        public static final int tiny_menu_item_share = 2131101003;
        public static final int tiny_menu_item_shortcut = 2131101004;

        private color() {
        }
    }

    public static final class dimen {
        public static final int mriver_loading_back_button_width = 2131165871;
        public static final int mriver_loading_bottom_tip_height = 2131165872;
        public static final int mriver_loading_bottom_tip_margin_bottom = 2131165873;
        public static final int mriver_loading_bottom_tip_width = 2131165874;
        public static final int mriver_loading_dot_margin = 2131165875;
        public static final int mriver_loading_dot_margin_top = 2131165876;
        public static final int mriver_loading_dot_size = 2131165877;
        public static final int mriver_loading_icon_margin_top = 2131165878;
        public static final int mriver_loading_icon_size = 2131165879;
        public static final int mriver_loading_title_height = 2131165880;
        public static final int mriver_loading_title_margin_top = 2131165881;
        public static final int mriver_loading_title_width = 2131165882;
        public static final int mriver_loading_titlebar_height = 2131165883;
        public static final int mriver_nav_button_text = 2131165884;
        public static final int mriver_nav_subtitle_text = 2131165885;
        public static final int mriver_nav_title_text = 2131165886;
        public static final int mriver_right_view_divider_padding = 2131165887;
        public static final int mriver_right_view_divider_width = 2131165888;
        public static final int mriver_right_view_icon_size = 2131165889;
        public static final int mriver_right_view_margin_horizontal = 2131165890;
        public static final int mriver_right_view_margin_vertical = 2131165891;
        public static final int mriver_right_view_width = 2131165892;
        public static final int mriver_right_view_width_one_button = 2131165893;
        public static final int mriver_title_height = 2131165894;
        public static final int mriver_title_nav_back_icon_size = 2131165895;
        public static final int tiny_modal_menu_height = 2131166466;
        public static final int tiny_modal_menu_item_first_padding = 2131166467;
        public static final int tiny_modal_menu_item_width = 2131166468;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int mriver_close_btn_bg = 2131232030;
        public static final int mriver_close_btn_bg_white = 2131232031;
        public static final int mriver_default_loading_icon = 2131232032;
        public static final int mriver_loading_bg = 2131232033;
        public static final int mriver_loading_view_bg = 2131232034;
        public static final int mriver_menu_item_bg = 2131232037;
        public static final int mriver_title_bar_progress = 2131232039;
        public static final int mriver_title_bar_progress_bg = 2131232040;
        public static final int mriver_title_bar_progress_bg_white = 2131232041;
        public static final int mriver_title_bar_progress_white = 2131232042;
        public static final int mriver_title_btn_bg_r_left = 2131232043;
        public static final int mriver_title_btn_bg_r_right = 2131232044;
        public static final int mriver_toast_exception = 2131232045;
        public static final int mriver_toast_false = 2131232046;
        public static final int mriver_toast_ok = 2131232047;
        public static final int mriver_wv_progress = 2131232048;
        public static final int tiny_modal_menu_bg = 2131233327;
        public static final int tiny_modal_menu_item_bg = 2131233328;

        private drawable() {
        }
    }

    public static final class id {
        public static final int about_icon = 2131361865;
        public static final int adView = 2131361965;
        public static final int close_menu = 2131362520;
        public static final int content_id = 2131362599;
        public static final int empty_close_view = 2131362828;
        public static final int fragment_container = 2131363059;
        public static final int h5_bt_image = 2131363142;
        public static final int h5_bt_image1 = 2131363143;
        public static final int h5_bt_options = 2131363144;
        public static final int h5_bt_options1 = 2131363145;
        public static final int h5_bt_text = 2131363146;
        public static final int h5_bt_text1 = 2131363147;
        public static final int h5_embed_title_search = 2131363164;
        public static final int h5_embed_title_search_stub = 2131363165;
        public static final int h5_h_divider = 2131363180;
        public static final int h5_h_divider_intitle = 2131363181;
        public static final int h5_iv_bg_image = 2131363182;
        public static final int h5_ll_lv_nav_title = 2131363189;
        public static final int h5_ll_lv_title_loading = 2131363191;
        public static final int h5_ll_title = 2131363192;
        public static final int h5_ll_title_stub = 2131363193;
        public static final int h5_loading_body = 2131363194;
        public static final int h5_loading_message = 2131363195;
        public static final int h5_loading_progress = 2131363196;
        public static final int h5_lv_nav_back_loading = 2131363199;
        public static final int h5_nav_close = 2131363212;
        public static final int h5_nav_loading_loading = 2131363215;
        public static final int h5_nav_options = 2131363217;
        public static final int h5_nav_options1 = 2131363218;
        public static final int h5_pb_progress = 2131363220;
        public static final int h5_pullrefresh_loading = 2131363227;
        public static final int h5_pullrefresh_progress = 2131363228;
        public static final int h5_rl_title = 2131363230;
        public static final int h5_rl_title_bar = 2131363231;
        public static final int h5_status_bar_adjust_view = 2131363238;
        public static final int h5_title_bar = 2131363246;
        public static final int h5_title_bar_layout = 2131363247;
        public static final int h5_tv_nav_back = 2131363250;
        public static final int h5_tv_nav_back_to_home = 2131363251;
        public static final int h5_tv_title = 2131363256;
        public static final int h5_tv_title_img = 2131363257;
        public static final int h5_web_content = 2131363260;
        public static final int height = 2131363277;
        public static final int margin = 2131364259;
        public static final int marginBottom = 2131364260;
        public static final int marginLeft = 2131364261;
        public static final int marginRight = 2131364262;
        public static final int marginTop = 2131364263;
        public static final int menu_action_content = 2131364293;
        public static final int menu_action_text = 2131364294;
        public static final int menu_area = 2131364295;
        public static final int menu_content = 2131364298;
        public static final int menu_item_font_icon = 2131364302;
        public static final int menu_item_img_icon = 2131364303;
        public static final int menu_item_text = 2131364304;
        public static final int menu_title = 2131364306;
        public static final int mr_content_img_stub = 2131364408;
        public static final int mr_nav_loading = 2131364409;
        public static final int mr_nav_loading_stub = 2131364410;
        public static final int mr_pc_container = 2131364411;
        public static final int padding = 2131364561;
        public static final int paddingBottom = 2131364562;
        public static final int paddingLeft = 2131364563;
        public static final int paddingRight = 2131364564;
        public static final int paddingTop = 2131364565;
        public static final int refresh_overView = 2131365193;
        public static final int splash_container = 2131365638;
        public static final int stub_pb_progress = 2131365668;
        public static final int tab_container = 2131365732;
        public static final int textSize = 2131365796;
        public static final int tiny_app_desc = 2131365842;
        public static final int tiny_app_empty_view_close = 2131365843;
        public static final int tiny_app_enter_icon = 2131365844;
        public static final int tiny_app_enter_title_icon = 2131365845;
        public static final int tiny_app_icon = 2131365846;
        public static final int tiny_app_menu_bottom = 2131365847;
        public static final int tiny_app_menu_close = 2131365848;
        public static final int tiny_app_menu_top = 2131365849;
        public static final int tiny_app_name = 2131365850;
        public static final int tiny_app_score = 2131365851;
        public static final int tiny_app_score_container = 2131365852;
        public static final int tiny_app_score_divider = 2131365853;
        public static final int tiny_app_score_number_of_people = 2131365854;
        public static final int tiny_app_score_star = 2131365855;
        public static final int tiny_app_slogan = 2131365856;
        public static final int tiny_app_slogan_container = 2131365857;
        public static final int tiny_menu_item_icon_container = 2131365859;
        public static final int tiny_menu_item_iconfont = 2131365860;
        public static final int tiny_menu_item_image = 2131365861;
        public static final int tiny_menu_item_layout = 2131365862;
        public static final int tiny_menu_item_title = 2131365863;
        public static final int tiny_menu_modal_dialog_header = 2131365864;
        public static final int tiny_menu_modal_dialog_layout = 2131365865;
        public static final int tiny_menu_red_dot = 2131365866;
        public static final int tiny_menu_red_dot_number = 2131365867;
        public static final int tiny_menu_red_dot_tips = 2131365868;
        public static final int tiny_menu_title_area = 2131365869;
        public static final int width = 2131366909;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_mriver_main = 2131558878;
        public static final int mr_title_nav_loading = 2131558956;
        public static final int mriver_content_image_bg = 2131558959;
        public static final int mriver_loading = 2131558961;
        public static final int mriver_loading_fragment = 2131558962;
        public static final int mriver_loading_view = 2131558963;
        public static final int mriver_menu_item = 2131558964;
        public static final int mriver_menu_layout_xml = 2131558965;
        public static final int mriver_page_content = 2131558966;
        public static final int mriver_page_progress = 2131558967;
        public static final int mriver_pull_header = 2131558968;
        public static final int mriver_title_bar = 2131558969;
        public static final int tiny_modal_menu_dialog = 2131559440;
        public static final int tiny_modal_menu_item = 2131559441;

        private layout() {
        }
    }

    public static final class string {
        public static final int audio_loading = 2131886651;
        public static final int bar_back_to_home = 2131886706;
        public static final int default_music_list_title = 2131886940;
        public static final int menu_item_about = 2131887839;
        public static final int menu_item_add_to_desktop = 2131887840;
        public static final int menu_item_add_to_home = 2131887841;
        public static final int menu_item_back_to_home = 2131887842;
        public static final int menu_item_complaint = 2131887843;
        public static final int menu_item_debug = 2131887844;
        public static final int menu_item_default = 2131887845;
        public static final int menu_item_favorite_icon_font_unicode = 2131887846;
        public static final int menu_item_feedback = 2131887847;
        public static final int menu_item_message = 2131887848;
        public static final int menu_item_official_feedback = 2131887849;
        public static final int menu_item_performance = 2131887850;
        public static final int menu_item_share = 2131887851;
        public static final int menu_item_unfavorite_icon_font_unicode = 2131887852;
        public static final int menu_mini_about_icon = 2131887853;
        public static final int menu_my_favorite_tiny_app = 2131887857;
        public static final int menu_setting_icon = 2131887860;
        public static final int modal_menu_item_about = 2131887891;
        public static final int modal_menu_item_add_to_home = 2131887892;
        public static final int modal_menu_item_alipayHome = 2131887893;
        public static final int modal_menu_item_custom_service = 2131887894;
        public static final int modal_menu_item_desktop_shortcut = 2131887895;
        public static final int modal_menu_item_empty_star = 2131887896;
        public static final int modal_menu_item_favorite = 2131887897;
        public static final int modal_menu_item_feedback = 2131887898;
        public static final int modal_menu_item_full_star = 2131887899;
        public static final int modal_menu_item_go_to_homepage = 2131887900;
        public static final int modal_menu_item_half_star = 2131887901;
        public static final int modal_menu_item_half_star_filled = 2131887902;
        public static final int modal_menu_item_message = 2131887903;
        public static final int modal_menu_item_order = 2131887904;
        public static final int modal_menu_item_refresh = 2131887905;
        public static final int modal_menu_item_remove_from_home = 2131887906;
        public static final int modal_menu_item_setting = 2131887907;
        public static final int modal_menu_item_share = 2131887908;
        public static final int more_recent_app_back_to_tiny_home = 2131887913;
        public static final int mriver_bar_back_to_home = 2131887937;
        public static final int mriver_close = 2131887938;
        public static final int mriver_console_toggle_button_text = 2131887939;
        public static final int mriver_iconfont_cancel = 2131887940;
        public static final int mriver_intergrate_setting = 2131887941;
        public static final int mriver_loading_txt = 2131887942;
        public static final int mriver_menu_item_about = 2131887943;
        public static final int mriver_menu_item_add_to_desktop = 2131887944;
        public static final int mriver_menu_item_add_to_home = 2131887945;
        public static final int mriver_menu_item_back_to_home = 2131887946;
        public static final int mriver_menu_item_complaint = 2131887947;
        public static final int mriver_menu_item_debug = 2131887948;
        public static final int mriver_menu_item_default = 2131887949;
        public static final int mriver_menu_item_feedback = 2131887950;
        public static final int mriver_menu_item_message = 2131887951;
        public static final int mriver_menu_item_performance = 2131887952;
        public static final int mriver_menu_item_share = 2131887953;
        public static final int mriver_menu_mini_about_icon = 2131887954;
        public static final int mriver_menu_mini_bluetooth = 2131887955;
        public static final int mriver_menu_mini_location = 2131887956;
        public static final int mriver_menu_mini_record = 2131887957;
        public static final int mriver_menu_mini_video = 2131887958;
        public static final int mriver_menu_recording = 2131887959;
        public static final int mriver_menu_setting_icon = 2131887960;
        public static final int mriver_menu_text_back_to_home = 2131887961;
        public static final int mriver_menu_text_share = 2131887962;
        public static final int mriver_menu_use_bluetooth = 2131887963;
        public static final int mriver_menu_use_location = 2131887964;
        public static final int mriver_menu_video = 2131887965;
        public static final int mriver_more = 2131887966;
        public static final int mriver_network_poor = 2131887967;
        public static final int mriver_plugin_unauthorized = 2131887968;
        public static final int mriver_pull_can_refresh = 2131887969;
        public static final int mriver_refreshing = 2131887970;
        public static final int mriver_release_to_refresh = 2131887971;
        public static final int mriver_request_confirm = 2131887972;
        public static final int mriver_request_deny = 2131887973;
        public static final int mriver_splash_view_dialog_quit = 2131887974;
        public static final int mriver_splash_view_dialog_wait = 2131887975;
        public static final int mriver_tiny_menu_arrow_icon_font = 2131887976;
        public static final int mriver_title_close_icon_font_unicode = 2131887977;
        public static final int mriver_title_more_icon_font_unicode = 2131887978;
        public static final int state_error = 2131889309;
        public static final int str_audio_playing_icon = 2131889318;
        public static final int str_current_playing = 2131889341;
        public static final int str_default_time = 2131889345;
        public static final int str_is_playing = 2131889437;
        public static final int str_music_playing = 2131889442;
        public static final int str_no_name_song = 2131889449;
        public static final int str_playing_unknow_song_name = 2131889462;
        public static final int tiny_menu_arrow_icon_font = 2131889618;

        private string() {
        }
    }

    public static final class style {
        public static final int MriverPopMenuAnim = 2131951925;
        public static final int Mriver_Tiny_Pop_Menu_Style = 2131951926;
        public static final int mriver_loading_style = 2131952560;
        public static final int mriver_pop_menu_style = 2131952561;
        public static final int mriver_tablauncher_theme = 2131952562;
        public static final int mriver_wb_progress = 2131952564;

        private style() {
        }
    }

    public static final class styleable {
        public static final int AutoLayout_Layout_layout_auto_not_change = 0;
        public static final int[] AutoLayout_Layout = {2130969702};

        private styleable() {
        }
    }

    private R() {
    }
}

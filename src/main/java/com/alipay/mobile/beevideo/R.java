package com.alipay.mobile.beevideo;

/** @noinspection ALL*/
public final class R {
    private R() {}

    public static final class color {
        public static final int thin_progress_thumb = 2131100993;
        public static final int watermark_border_text = 2131101150;

        private color() {}
    }
    public static final class dimen {
        public static final int exclusive_watermark_height = 2131165630;
        public static final int exclusive_watermark_width = 2131165631;
        public static final int register_num_textsize = 2131166336;
        public static final int watermark_height = 2131166573;
        public static final int watermark_margin_right = 2131166574;
        public static final int watermark_margin_top = 2131166575;
        public static final int watermark_width = 2131166576;

        private dimen() {}
    }
    public static final class string {
        public static final int app_name = 2131886513;
        public static final int str_brightness = 2131889322;
        public static final int str_continue_play = 2131889333;
        public static final int str_failed_network_error = 2131889399;
        public static final int str_failed_other_reason = 2131889400;
        public static final int str_retry = 2131889470;
        public static final int str_start_play_video = 2131889502;
        public static final int str_stop_play_video = 2131889503;
        public static final int str_using_mobile_network = 2131889507;
        public static final int str_using_mobile_network_with_size = 2131889508;
        public static final int str_using_mobile_network_without_size = 2131889509;
        public static final int str_video_thumb = 2131889513;
        public static final int str_volume = 2131889518;

        private string() {}
    }
    public static final class layout {
        public static final int activity_youku_player_test = 2131558481;
        public static final int layout_adjust_play_speed_view = 2131558856;
        public static final int layout_bee_player_wrapper = 2131558857;
        public static final int layout_bee_video_player_view = 2131558858;
        public static final int layout_buffering_view = 2131558859;
        public static final int layout_center_gesture_prompt = 2131558861;
        public static final int layout_center_toolbar = 2131558862;
        public static final int layout_close_btn_view = 2131558863;
        public static final int layout_live_push_view = 2131558873;
        public static final int layout_mf_live_player_view = 2131558876;
        public static final int layout_mobilenet_prompt = 2131558877;
        public static final int layout_network_hint = 2131558879;
        public static final int layout_place_holder = 2131558882;
        public static final int layout_player_activity = 2131558883;
        public static final int layout_player_content_security = 2131558884;
        public static final int layout_player_err_hint = 2131558885;
        public static final int layout_player_poster = 2131558886;
        public static final int layout_player_slice_progress = 2131558887;
        public static final int layout_player_toolbar = 2131558888;
        public static final int layout_player_watermark = 2131558889;
        public static final int layout_player_watermark_container = 2131558890;
        public static final int layout_top_toolbar_view = 2131558895;
        public static final int layout_youku_player_view = 2131558896;

        private layout() {}
    }
    public static final class id {
        public static final int bee_player_view = 2131362178;
        public static final int fl_bee_player_view_container = 2131362992;
        public static final int fl_container = 2131362999;
        public static final int fl_play_view_container = 2131363011;
        public static final int fl_player_container = 2131363012;
        public static final int fl_stream_play_content = 2131363022;
        public static final int iv_bottom_mute_btn = 2131363701;
        public static final int iv_bottom_play_btn = 2131363702;
        public static final int iv_center_play_btn = 2131363713;
        public static final int iv_cover_play = 2131363727;
        public static final int iv_cover_poster = 2131363728;
        public static final int iv_full_screen_btn = 2131363747;
        public static final int iv_place_holder = 2131363819;
        public static final int iv_prompt = 2131363830;
        public static final int iv_top_back_btn = 2131363876;
        public static final int iv_top_finish_play = 2131363877;
        public static final int license_num = 2131363994;
        public static final int ll_continue_play = 2131364074;
        public static final int ll_control_bar = 2131364075;
        public static final int ll_error_hint = 2131364082;
        public static final int ll_hint_text = 2131364093;
        public static final int ll_right_controller = 2131364127;
        public static final int ll_speed_container = 2131364142;
        public static final int ll_watermark_container = 2131364162;
        public static final int pb_buffering = 2131364630;
        public static final int rl_container = 2131365319;
        public static final int rl_cover_poster = 2131365321;
        public static final int rl_player_poster = 2131365349;
        public static final int rl_time_progress = 2131365363;
        public static final int rl_volume_brightness = 2131365383;
        public static final int rl_watermark = 2131365384;
        public static final int sb_line_progress = 2131365441;
        public static final int sb_progress = 2131365442;
        public static final int sb_progress_control = 2131365443;
        public static final int tex_view = 2131365784;
        public static final int tv_adjust_speed = 2131366203;
        public static final int tv_error_hint = 2131366308;
        public static final int tv_mobile_network_hint = 2131366382;
        public static final int tv_prompt = 2131366448;
        public static final int tv_time_progress = 2131366519;
        public static final int tv_video_duration = 2131366551;
        public static final int tv_video_played_time = 2131366552;
        public static final int water_mark = 2131366835;
        public static final int youku_num = 2131366937;

        private id() {}
    }
    public static final class drawable {
        public static final int exclusive_water_mark = 2131231328;
        public static final int ic_play_error = 2131231721;
        public static final int ic_refresh = 2131231724;
        public static final int ic_seek_dot = 2131231728;
        public static final int ic_stream_video_shadow = 2131231734;
        public static final int ic_stream_video_shadow2 = 2131231735;
        public static final int ic_video_brightness = 2131231759;
        public static final int ic_video_pause = 2131231762;
        public static final int ic_video_play = 2131231764;
        public static final int ic_video_top_shadow = 2131231767;
        public static final int ic_video_volume = 2131231768;
        public static final int play_water_mark = 2131232443;
        public static final int video_bottom_seekbar_progress = 2131233722;
        public static final int video_center_gesture = 2131233724;
        public static final int video_mobile_prompt_btn = 2131233725;
        public static final int video_pause = 2131233726;
        public static final int video_play = 2131233727;
        public static final int video_thin_progress = 2131233729;

        private drawable() {}
    }
    public static final class style {
        public static final int mp_beevideo_sty_video_progress_seek = 2131952557;

        private style() {}
    }
}

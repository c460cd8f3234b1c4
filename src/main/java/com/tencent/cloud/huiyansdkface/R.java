package com.tencent.cloud.huiyansdkface;

/**
 * Mirrors the resource ids of the facelivesdk module under this package.
 */
public final class R {

    private R() {
    }

    public static final class attr {
        public static int wbcfCustomDialogNoBtnTextColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfCustomDialogNoBtnTextColor;

        public static int wbcfCustomDialogTextColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfCustomDialogTextColor;
        public static int wbcfCustomDialogTitleTextColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfCustomDialogTitleTextColor;
        public static int wbcfCustomDialogYesBtnTextColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfCustomDialogYesBtnTextColor;
        public static int wbcfCustomerLongTipBg = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfCustomerLongTipBg;
        public static int wbcfCustomerLongTipTextColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfCustomerLongTipTextColor;
        public static int wbcfFaceResultBgColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfFaceResultBgColor;
        public static int wbcfFaceResultFailIcon = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfFaceResultFailIcon;
        public static int wbcfFaceResultSuccessIcon = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfFaceResultSuccessIcon;
        public static int wbcfFaceResultTitleColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfFaceResultTitleColor;
        public static int wbcfFaceVerifyBgColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfFaceVerifyBgColor;
        public static int wbcfProtocolBBottomTextColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfProtocolBBottomTextColor;

        public static int wbcfProtocolBTitleBg = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfProtocolBTitleBg;
        public static int wbcfProtocolBTitleImg = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfProtocolBTitleImg;
        public static int wbcfProtocolBTitleTextColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfProtocolBTitleTextColor;
        public static int wbcfProtocolBtnTextColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfProtocolBtnTextColor;
        public static int wbcfProtocolNameTextColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfProtocolNameTextColor;
        public static int wbcfProtocolTextColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfProtocolTextColor;
        public static int wbcfProtocolTitleColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfProtocolTitleColor;
        public static int wbcfReasonTextColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfReasonTextColor;
        public static int wbcfResultBtnBg = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfResultBtnBg;
        public static int wbcfResultQuitBtnTextColor = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfResultQuitBtnTextColor;
        public static int wbcfResultYesBtnBg = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfResultYesBtnBg;
        public static int wbcfTitleBarBg = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcfTitleBarBg;
        public static int wbcf_bar_title = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcf_bar_title;
        public static int wbcf_left_image = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcf_left_image;
        public static int wbcf_left_image_visible = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcf_left_image_visible;
        public static int wbcf_left_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcf_left_text;
        public static int wbcf_right_image_visible = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcf_right_image_visible;

        public static int wbcf_right_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.attr.wbcf_right_text;

        private attr() {
        }
    }

    public static final class color {
        public static int wbcf_black_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_black_text;
        public static int wbcf_button_color_press = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_button_color_press;
        public static int wbcf_custom_auth_back_tint = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_auth_back_tint;
        public static int wbcf_custom_auth_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_auth_bg;
        public static int wbcf_custom_auth_btn_checked_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_auth_btn_checked_bg;
        public static int wbcf_custom_auth_btn_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_auth_btn_text;

        public static int wbcf_custom_auth_btn_unchecked_bg =
                com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_auth_btn_unchecked_bg;

        public static int wbcf_custom_auth_name_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_auth_name_text;
        public static int wbcf_custom_auth_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_auth_text;
        public static int wbcf_custom_auth_title = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_auth_title;
        public static int wbcf_custom_auth_title_bar = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_auth_title_bar;
        public static int wbcf_custom_border = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_border;
        public static int wbcf_custom_border_error = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_border_error;
        public static int wbcf_custom_cancel_btn_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_cancel_btn_bg;
        public static int wbcf_custom_customer_tip_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_customer_tip_text;
        public static int wbcf_custom_dialog_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_dialog_bg;
        public static int wbcf_custom_dialog_left_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_dialog_left_text;
        public static int wbcf_custom_dialog_right_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_dialog_right_text;
        public static int wbcf_custom_dialog_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_dialog_text;

        public static int wbcf_custom_dialog_title_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_dialog_title_text;
        public static int wbcf_custom_initial_border = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_initial_border;
        public static int wbcf_custom_long_tip_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_long_tip_bg;
        public static int wbcf_custom_long_tip_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_long_tip_text;
        public static int wbcf_custom_result_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_result_bg;
        public static int wbcf_custom_result_quit_btn_text =
                com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_result_quit_btn_text;
        public static int wbcf_custom_result_reason_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_result_reason_text;
        public static int wbcf_custom_result_title = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_result_title;
        public static int wbcf_custom_tips_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_tips_text;
        public static int wbcf_custom_tips_text_error = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_tips_text_error;
        public static int wbcf_custom_verify_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_verify_bg;
        public static int wbcf_custom_yes_btn_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_custom_yes_btn_bg;
        public static int wbcf_customer_long_tip_bg_black =
                com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_customer_long_tip_bg_black;
        public static int wbcf_customer_long_tip_bg_white =
                com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_customer_long_tip_bg_white;
        public static int wbcf_customer_tip_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_customer_tip_text;
        public static int wbcf_customer_tip_white = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_customer_tip_white;
        public static int wbcf_gray_gap = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_gray_gap;

        public static int wbcf_guide_black_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_guide_black_bg;
        public static int wbcf_guide_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_guide_text;
        public static int wbcf_guide_text_black = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_guide_text_black;
        public static int wbcf_initial_border = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_initial_border;

        public static int wbcf_light_tint_color = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_light_tint_color;

        public static int wbcf_protocol_bg_blue = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_protocol_bg_blue;
        public static int wbcf_protocol_bg_blue_white = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_protocol_bg_blue_white;
        public static int wbcf_protocol_title_text_blue = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_protocol_title_text_blue;
        public static int wbcf_protocol_title_text_blue_white =
                com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_protocol_title_text_blue_white;
        public static int wbcf_protocol_unchecked = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_protocol_unchecked;
        public static int wbcf_red = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_red;
        public static int wbcf_red_white = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_red_white;

        public static int wbcf_sdk_base_blue = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_sdk_base_blue;
        public static int wbcf_sdk_light_blue = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_sdk_light_blue;

        public static int wbcf_translucent_background = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_translucent_background;
        public static int wbcf_white = com.tencent.cloud.huiyansdkface.facelivesdk.R.color.wbcf_white;

        private color() {
        }
    }

    public static final class dimen {
        public static int wbcf_protocol_bottom_text_margin = com.tencent.cloud.huiyansdkface.facelivesdk.R.dimen.wbcf_protocol_bottom_text_margin;
        public static int wbcf_protocol_text_b_size = com.tencent.cloud.huiyansdkface.facelivesdk.R.dimen.wbcf_protocol_text_b_size;
        public static int wbcf_protocol_title_size = com.tencent.cloud.huiyansdkface.facelivesdk.R.dimen.wbcf_protocol_title_size;
        public static int wbcf_protocol_txt_size = com.tencent.cloud.huiyansdkface.facelivesdk.R.dimen.wbcf_protocol_txt_size;

        public static int wbcf_size1 = com.tencent.cloud.huiyansdkface.facelivesdk.R.dimen.wbcf_size1;
        public static int wbcf_size2 = com.tencent.cloud.huiyansdkface.facelivesdk.R.dimen.wbcf_size2;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int wbcf_button_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_button_bg;
        public static int wbcf_checkbox_style = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_checkbox_style;
        public static int wbcf_custom_auth_btn_checked = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_custom_auth_btn_checked;

        public static int wbcf_custom_auth_btn_unchecked = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_custom_auth_btn_unchecked;
        public static int wbcf_custom_long_tip_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_custom_long_tip_bg;
        public static int wbcf_custom_result_cancel_btn = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_custom_result_cancel_btn;
        public static int wbcf_custom_result_yes_btn = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_custom_result_yes_btn;
        public static int wbcf_customer_long_tip_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_customer_long_tip_bg;
        public static int wbcf_customer_long_tip_bg_white =
                com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_customer_long_tip_bg_white;

        public static int wbcf_protocol_btn_checked = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_protocol_btn_checked;

        public static int wbcf_protocol_btn_unchecked = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_protocol_btn_unchecked;
        public static int wbcf_protocol_text_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_protocol_text_bg;
        public static int wbcf_protocol_text_bg_white = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_protocol_text_bg_white;

        public static int wbcf_round_corner_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_round_corner_bg;
        public static int wbcf_round_corner_bg_cancel = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_round_corner_bg_cancel;
        public static int wbcf_round_corner_bg_cancel_white =
                com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_round_corner_bg_cancel_white;

        public static int wbcf_round_corner_bg_press = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_round_corner_bg_press;
        public static int wbcf_round_corner_dialog_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.drawable.wbcf_round_corner_dialog_bg;

        private drawable() {
        }
    }

    public static final class id {
        public static int complete_button = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.complete_button;

        public static int exit_button = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.exit_button;
        public static int fail_info = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.fail_info;
        public static int reason = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.reason;
        public static int reason2 = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.reason2;
        public static int reason3 = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.reason3;
        public static int reasonLl = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.reasonLl;
        public static int retry_button = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.retry_button;
        public static int tip_type = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.tip_type;
        public static int title_bar_rl = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.title_bar_rl;
        public static int verify_result_fail = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.verify_result_fail;

        public static int verify_result_sucess = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.verify_result_sucess;
        public static int wbcf_back_rl = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_back_rl;
        public static int wbcf_bar_title = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_bar_title;
        public static int wbcf_button_no = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_button_no;
        public static int wbcf_button_yes = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_button_yes;
        public static int wbcf_change_cam_facing = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_change_cam_facing;

        public static int wbcf_command_height = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_command_height;
        public static int wbcf_contain = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_contain;
        public static int wbcf_customer_long_tip = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_customer_long_tip;
        public static int wbcf_customer_long_tip_bg = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_customer_long_tip_bg;
        public static int wbcf_customer_tip = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_customer_tip;
        public static int wbcf_dialog_tip = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_dialog_tip;
        public static int wbcf_dialog_title = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_dialog_title;
        public static int wbcf_fragment_container = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_fragment_container;

        public static int wbcf_left_button = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_left_button;
        public static int wbcf_left_image = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_left_image;
        public static int wbcf_left_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_left_text;
        public static int wbcf_light_height = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_light_height;

        public static int wbcf_light_percent_tv = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_light_percent_tv;
        public static int wbcf_light_pyr_tv = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_light_pyr_tv;
        public static int wbcf_live_back = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_live_back;
        public static int wbcf_live_preview_bottom = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_live_preview_bottom;

        public static int wbcf_live_preview_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_live_preview_layout;
        public static int wbcf_live_preview_mask = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_live_preview_mask;
        public static int wbcf_live_tip_tv = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_live_tip_tv;
        public static int wbcf_protocal_btn = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocal_btn;

        public static int wbcf_protocal_center_rl = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocal_center_rl;
        public static int wbcf_protocal_iv_a = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocal_iv_a;
        public static int wbcf_protocal_iv_b = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocal_iv_b;
        public static int wbcf_protocal_title_bar = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocal_title_bar;

        public static int wbcf_protocol_back = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocol_back;
        public static int wbcf_protocol_bottom_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocol_bottom_text;
        public static int wbcf_protocol_cb = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocol_cb;
        public static int wbcf_protocol_confirm = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocol_confirm;
        public static int wbcf_protocol_confirm_b = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocol_confirm_b;
        public static int wbcf_protocol_detail_ll = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocol_detail_ll;
        public static int wbcf_protocol_detail_ll_b = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocol_detail_ll_b;
        public static int wbcf_protocol_left_button = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocol_left_button;
        public static int wbcf_protocol_title_a = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocol_title_a;
        public static int wbcf_protocol_title_b = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocol_title_b;
        public static int wbcf_protocol_title_img = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocol_title_img;
        public static int wbcf_protocol_title_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocol_title_text;
        public static int wbcf_protocol_webview = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_protocol_webview;
        public static int wbcf_right_button = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_right_button;
        public static int wbcf_right_image = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_right_image;
        public static int wbcf_right_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_right_text;
        public static int wbcf_root_view = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_root_view;
        public static int wbcf_statusbar_view = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_statusbar_view;

        public static int wbcf_title_bar = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_title_bar;

        public static int wbcf_translucent_view = com.tencent.cloud.huiyansdkface.facelivesdk.R.id.wbcf_translucent_view;


        private id() {
        }
    }

    public static final class layout {
        public static int wbcf_base_fragment_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R.layout.wbcf_base_fragment_layout;
        public static int wbcf_dialog_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R.layout.wbcf_dialog_layout;
        public static int wbcf_face_guide_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R.layout.wbcf_face_guide_layout;
        public static int wbcf_face_protocol_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R.layout.wbcf_face_protocol_layout;
        public static int wbcf_face_verify_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R.layout.wbcf_face_verify_layout;

        public static int wbcf_fragment_face_live = com.tencent.cloud.huiyansdkface.facelivesdk.R.layout.wbcf_fragment_face_live;
        public static int wbcf_title_bar_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R.layout.wbcf_title_bar_layout;
        public static int wbcf_verify_result_layout = com.tencent.cloud.huiyansdkface.facelivesdk.R.layout.wbcf_verify_result_layout;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int wbcf_back = com.tencent.cloud.huiyansdkface.facelivesdk.R.mipmap.wbcf_back;
        public static int wbcf_change_camera_facing = com.tencent.cloud.huiyansdkface.facelivesdk.R.mipmap.wbcf_change_camera_facing;

        public static int wbcf_custom_result_fail_icon = com.tencent.cloud.huiyansdkface.facelivesdk.R.mipmap.wbcf_custom_result_fail_icon;

        public static int wbcf_custom_result_success_icon = com.tencent.cloud.huiyansdkface.facelivesdk.R.mipmap.wbcf_custom_result_success_icon;

        public static int wbcf_protocal = com.tencent.cloud.huiyansdkface.facelivesdk.R.mipmap.wbcf_protocal;
        public static int wbcf_protocal_b = com.tencent.cloud.huiyansdkface.facelivesdk.R.mipmap.wbcf_protocal_b;

        public static int wbcf_protocal_save_black = com.tencent.cloud.huiyansdkface.facelivesdk.R.mipmap.wbcf_protocal_save_black;
        public static int wbcf_protocal_save_white = com.tencent.cloud.huiyansdkface.facelivesdk.R.mipmap.wbcf_protocal_save_white;
        public static int wbcf_protocol_checked = com.tencent.cloud.huiyansdkface.facelivesdk.R.mipmap.wbcf_protocol_checked;

        public static int wbcf_protocol_uncheck = com.tencent.cloud.huiyansdkface.facelivesdk.R.mipmap.wbcf_protocol_uncheck;
        public static int wbcf_verify_fail = com.tencent.cloud.huiyansdkface.facelivesdk.R.mipmap.wbcf_verify_fail;
        public static int wbcf_verify_fail_white = com.tencent.cloud.huiyansdkface.facelivesdk.R.mipmap.wbcf_verify_fail_white;

        public static int wbcf_verify_success = com.tencent.cloud.huiyansdkface.facelivesdk.R.mipmap.wbcf_verify_success;
        public static int wbcf_verify_success_white = com.tencent.cloud.huiyansdkface.facelivesdk.R.mipmap.wbcf_verify_success_white;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int wbcf_blinking = com.tencent.cloud.huiyansdkface.facelivesdk.R.raw.wbcf_blinking;
        public static int wbcf_keep_face_in = com.tencent.cloud.huiyansdkface.facelivesdk.R.raw.wbcf_keep_face_in;
        public static int wbcf_open_mouth = com.tencent.cloud.huiyansdkface.facelivesdk.R.raw.wbcf_open_mouth;
        public static int wbcf_shake_head = com.tencent.cloud.huiyansdkface.facelivesdk.R.raw.wbcf_shake_head;

        private raw() {
        }
    }

    public static final class string {
        public static int wbcf_error_msg = com.tencent.cloud.huiyansdkface.facelivesdk.R.string.wbcf_error_msg;
        public static int wbcf_light_get_pic_failed = com.tencent.cloud.huiyansdkface.facelivesdk.R.string.wbcf_light_get_pic_failed;
        public static int wbcf_no_try = com.tencent.cloud.huiyansdkface.facelivesdk.R.string.wbcf_no_try;
        public static int wbcf_open_camera_permission = com.tencent.cloud.huiyansdkface.facelivesdk.R.string.wbcf_open_camera_permission;
        public static int wbcf_quit_verify = com.tencent.cloud.huiyansdkface.facelivesdk.R.string.wbcf_quit_verify;
        public static int wbcf_request_fail = com.tencent.cloud.huiyansdkface.facelivesdk.R.string.wbcf_request_fail;
        public static int wbcf_sure = com.tencent.cloud.huiyansdkface.facelivesdk.R.string.wbcf_sure;

        public static int wbcf_try_again = com.tencent.cloud.huiyansdkface.facelivesdk.R.string.wbcf_try_again;

        public static int wbcf_verify_failed = com.tencent.cloud.huiyansdkface.facelivesdk.R.string.wbcf_verify_failed;
        public static int wbcf_verify_success = com.tencent.cloud.huiyansdkface.facelivesdk.R.string.wbcf_verify_success;


        private string() {
        }
    }

    public static final class style {
        public static int WbcfAlertButton = com.tencent.cloud.huiyansdkface.facelivesdk.R.style.WbcfAlertButton;
        public static int wbcfFaceProtocolThemeBlack = com.tencent.cloud.huiyansdkface.facelivesdk.R.style.wbcfFaceProtocolThemeBlack;

        public static int wbcfFaceProtocolThemeCustom = com.tencent.cloud.huiyansdkface.facelivesdk.R.style.wbcfFaceProtocolThemeCustom;

        public static int wbcfFaceProtocolThemeWhite = com.tencent.cloud.huiyansdkface.facelivesdk.R.style.wbcfFaceProtocolThemeWhite;
        public static int wbcfFaceThemeBlack = com.tencent.cloud.huiyansdkface.facelivesdk.R.style.wbcfFaceThemeBlack;

        public static int wbcfFaceThemeCustom = com.tencent.cloud.huiyansdkface.facelivesdk.R.style.wbcfFaceThemeCustom;
        public static int wbcfFaceThemeWhite = com.tencent.cloud.huiyansdkface.facelivesdk.R.style.wbcfFaceThemeWhite;
        public static int wbcf_white_text_16sp_style = com.tencent.cloud.huiyansdkface.facelivesdk.R.style.wbcf_white_text_16sp_style;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] WbcfTitleBarAttr = com.tencent.cloud.huiyansdkface.facelivesdk.R.styleable.WbcfTitleBarAttr;
        public static int WbcfTitleBarAttr_wbcf_left_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.styleable.WbcfTitleBarAttr_wbcf_left_text;
        public static int WbcfTitleBarAttr_wbcf_right_text = com.tencent.cloud.huiyansdkface.facelivesdk.R.styleable.WbcfTitleBarAttr_wbcf_right_text;
        public static int WbcfTitleBarAttr_wbcf_bar_title = com.tencent.cloud.huiyansdkface.facelivesdk.R.styleable.WbcfTitleBarAttr_wbcf_bar_title;
        public static int WbcfTitleBarAttr_wbcf_left_image = com.tencent.cloud.huiyansdkface.facelivesdk.R.styleable.WbcfTitleBarAttr_wbcf_left_image;
        public static int WbcfTitleBarAttr_wbcf_left_image_visible = com.tencent.cloud.huiyansdkface.facelivesdk.R.styleable.WbcfTitleBarAttr_wbcf_left_image_visible;
        public static int WbcfTitleBarAttr_wbcf_right_image_visible = com.tencent.cloud.huiyansdkface.facelivesdk.R.styleable.WbcfTitleBarAttr_wbcf_right_image_visible;


        private styleable() {
        }
    }
}

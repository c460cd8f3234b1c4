package com.alipay.mobile.beecapture;

public final class R
{
  private R()
  {
  }

  public static final class anim
  {
    public static final int mp_beecapture_effect_select_pop_down;
    public static final int mp_beecapture_record_count_down_bar;
    public static final int mp_beecaptuer_effect_select_pop_up;

    static
    {
      mp_beecaptuer_effect_select_pop_up = 2130772091;
      mp_beecapture_effect_select_pop_down = 2130772092;
      mp_beecapture_record_count_down_bar = 2130772093;
    }

    private anim()
    {
    }
  }

  public static final class color
  {
    public static final int captureBlue;
    public static final int colorLandscapeBarBg;
    public static final int colorPortraitBarBg;
    public static final int colorRecordCancel;
    public static final int colorRecordNormal;
    public static final int colorRed = 2131099917;
    public static final int colorWhite;
    public static final int default_cover_color = 2131100178;
    public static final int default_drawable_color = 2131100180;
    public static final int effect_package_bg = 2131100232;
    public static final int et_hint_color = 2131100240;
    public static final int feed_content_user_name_color = 2131100251;
    public static final int feed_message_left_text_delete = 2131100252;
    public static final int feed_message_left_text_normal = 2131100253;
    public static final int feed_option_seprator = 2131100254;
    public static final int filter_et_bg = 2131100256;
    public static final int filter_genericbtn_color = 2131100257;
    public static final int filter_selected_color;
    public static final int filter_unselected_color;
    public static final int home_feed_name_link_pressed = 2131100457;
    public static final int home_feed_text_pressed = 2131100458;
    public static final int home_header_seprator_line = 2131100459;
    public static final int item_update_bg_normal = 2131100474;
    public static final int item_update_bg_pressed = 2131100475;
    public static final int life_emotion_line_color = 2131100479;
    public static final int life_item_text_color = 2131100480;
    public static final int life_item_unknown_back_color = 2131100481;
    public static final int life_item_unknown_text_color = 2131100482;
    public static final int list_background = 2131100486;
    public static final int list_divider = 2131100487;
    public static final int list_footer_normal = 2131100488;
    public static final int list_footer_pressed = 2131100489;
    public static final int list_selected = 2131100491;
    public static final int live_entrance_bg = 2131100492;
    public static final int option_menu_normal = 2131100628;
    public static final int option_menu_pressed = 2131100629;
    public static final int option_str_color = 2131100630;
    public static final int option_str_pressed_color = 2131100631;
    public static final int personal_text_type_bg_color = 2131100651;
    public static final int press_cover_color = 2131100752;
    public static final int press_personal_text_type_bg_color = 2131100753;
    public static final int record_btn_inside = 2131100865;
    public static final int record_console_bg = 2131100866;
    public static final int send_to_activity_name = 2131100929;
    public static final int send_to_activity_permissions_tip = 2131100930;
    public static final int send_to_activity_tip = 2131100931;
    public static final int send_to_bg = 2131100932;
    public static final int seprator_line = 2131100933;
    public static final int social_searchTextColor = 2131100947;
    public static final int social_searchTextColorHT = 2131100948;
    public static final int social_search_Blue = 2131100949;
    public static final int social_search_BlueHT = 2131100950;
    public static final int textBlack = 2131100971;
    public static final int textBlack_username_shadow = 2131100972;
    public static final int textColorRed;
    public static final int text_color_grey = 2131100987;
    public static final int text_color_red = 2131100988;
    public static final int title_resource_alpha = 2131101006;
    public static final int tl_edit_line_color = 2131101009;
    public static final int tl_home_background = 2131101010;
    public static final int tl_homeline_edit_color = 2131101011;
    public static final int tl_life_personal_bg = 2131101012;
    public static final int tl_life_personal_list_pull_bg = 2131101013;
    public static final int tl_reply_bg = 2131101014;

    static
    {
      captureBlue = 2131099879;
      colorLandscapeBarBg = 2131099910;
      colorPortraitBarBg = 2131099912;
      colorRecordCancel = 2131099915;
      colorRecordNormal = 2131099916;
      colorWhite = 2131099919;
      filter_selected_color = 2131100258;
      filter_unselected_color = 2131100259;
      textColorRed = 2131100973;
    }

    private color()
    {
    }
  }

  public static final class dimen
  {
    public static final int cancel_record_distance;
    public static final int capture_console_height = 2131165492;
    public static final int circle_radius;
    public static final int di_bottom_control_height = 2131165597;
    public static final int di_center_tip_height;
    public static final int di_center_tip_margin;
    public static final int di_landscape_left_control_panel_width;
    public static final int di_landscape_top_control_panel_height;
    public static final int di_portrait_extend_hint_height;
    public static final int di_preview_action_btn_gap = 2131165604;
    public static final int di_preview_action_btn_w_h = 2131165605;
    public static final int di_top_control_height;
    public static final int drawable_ring_size = 2131165623;
    public static final int latest_record_margin_left = 2131165848;
    public static final int record_btn_diameter = 2131166332;
    public static final int record_btn_inside_bg = 2131166333;
    public static final int record_btn_inside_corner_to = 2131166334;
    public static final int record_btn_inside_rec = 2131166335;
    public static final int ring_radius;
    public static final int ring_width;
    public static final int target_circle_radius;
    public static final int target_ring_radius;
    public static final int target_ring_width;

    static
    {
      cancel_record_distance = 2131165488;
      circle_radius = 2131165500;
      di_center_tip_height = 2131165598;
      di_center_tip_margin = 2131165599;
      di_landscape_left_control_panel_width = 2131165601;
      di_landscape_top_control_panel_height = 2131165602;
      di_portrait_extend_hint_height = 2131165603;
      di_top_control_height = 2131165606;
      ring_radius = 2131166340;
      ring_width = 2131166341;
      target_circle_radius = 2131166421;
      target_ring_radius = 2131166422;
      target_ring_width = 2131166423;
    }

    private dimen()
    {
    }
  }

  public static final class drawable
  {
    public static final int beauty_seek = 2131231119;
    public static final int bg_capture_tips = 2131231121;
    public static final int bg_effect;
    public static final int capture_indicator = 2131231213;
    public static final int dr_latest_record_media = 2131231299;
    public static final int dr_preview_btn_bg_normal;
    public static final int dr_preview_btn_bg_selected;
    public static final int drawable_default;
    public static final int ic_beauty_off;
    public static final int ic_beauty_on;
    public static final int ic_beauty_seek_thumb = 2131231658;
    public static final int ic_camera_prepare = 2131231663;
    public static final int ic_capture_normal = 2131231665;
    public static final int ic_capture_pressed = 2131231666;
    public static final int ic_change_camera = 2131231667;
    public static final int ic_clear;
    public static final int ic_close_panel = 2131231681;
    public static final int ic_download = 2131231687;
    public static final int ic_effect = 2131231690;
    public static final int ic_filter = 2131231694;
    public static final int ic_flash_off;
    public static final int ic_flash_on;
    public static final int ic_no_face = 2131231715;
    public static final int ic_record_disabled = 2131231723;
    public static final int ic_scan_effect;
    public static final int ic_take_picture = 2131231736;
    public static final int ic_ue_clear = 2131231752;
    public static final int ic_ue_close_pannel = 2131231753;
    public static final int ic_ue_i_konw = 2131231754;
    public static final int ic_used;
    public static final int ic_used_selected;
    public static final int selector_capture_v2_btn = 2131233078;
    public static final int transeparent = 2131233360;
    public static final int video_tips_common_bg;
    public static final int video_tips_waring_bg;

    static
    {
      bg_effect = 2131231126;
      dr_preview_btn_bg_normal = 2131231301;
      dr_preview_btn_bg_selected = 2131231302;
      drawable_default = 2131231312;
      ic_beauty_off = 2131231656;
      ic_beauty_on = 2131231657;
      ic_clear = 2131231680;
      ic_flash_off = 2131231695;
      ic_flash_on = 2131231696;
      ic_scan_effect = 2131231727;
      ic_used = 2131231755;
      ic_used_selected = 2131231756;
      video_tips_common_bg = 2131233730;
      video_tips_waring_bg = 2131233731;
    }

    private drawable()
    {
    }
  }

  public static final class id
  {
    public static final int bottomBar;
    public static final int bt_latest_record_entry;
    public static final int btnEffectSelect;
    public static final int btnEffectSelect2;
    public static final int btnFilter;
    public static final int btnRecord;
    public static final int btn_capture;
    public static final int cameraContainer;
    public static final int capture_mask;
    public static final int clear = 2131362498;
    public static final int clearHint = 2131362500;
    public static final int control_panel;
    public static final int coverView;
    public static final int effectGuide;
    public static final int effectIKnow;
    public static final int effectSelectView;
    public static final int effect_list;
    public static final int filterList;
    public static final int filterSelectView;
    public static final int fl_center_image_container;
    public static final int guideViewStub;
    public static final int hideHint = 2131363290;
    public static final int hidePannel = 2131363291;
    public static final int indicator_capture;
    public static final int indicator_video;
    public static final int ivBack;
    public static final int ivBeauty;
    public static final int ivCameraPrepare;
    public static final int ivChangeCamera;
    public static final int ivDownload;
    public static final int ivEffect;
    public static final int ivFilter;
    public static final int ivFlash;
    public static final int ivHideFilterPanel;
    public static final int ivHidePanel;
    public static final int ivNoFace;
    public static final int ivPackage;
    public static final int iv_capture_image;
    public static final int iv_flash;
    public static final int iv_focus;
    public static final int iv_guide;
    public static final int iv_preview;
    public static final int iv_sample;
    public static final int iv_scan_effect;
    public static final int llOptions;
    public static final int ll_action_btn_zone;
    public static final int mode_index = 2131364383;
    public static final int package_list;
    public static final int portrait_content_container;
    public static final int previewIv;
    public static final int progress;
    public static final int pure_tip_panel;
    public static final int recordProgress;
    public static final int rl_capture_content;
    public static final int rl_landscape_content;
    public static final int rl_portrait_capture_content;
    public static final int takeAgain;
    public static final int takePicture;
    public static final int tips;
    public static final int tips_common;
    public static final int title;
    public static final int title_panel;
    public static final int top_tips;
    public static final int tvFilterName;
    public static final int tvTitle;
    public static final int tv_center_tip = 2131366252;
    public static final int tv_scene;
    public static final int tv_tips;
    public static final int usePhoto;
    public static final int v_full_screen_top_place_holder;
    public static final int v_left_mask;
    public static final int videoRecord;

    static
    {
      bottomBar = 2131362200;
      bt_latest_record_entry = 2131362233;
      btnEffectSelect = 2131362243;
      btnEffectSelect2 = 2131362244;
      btnFilter = 2131362245;
      btnRecord = 2131362252;
      btn_capture = 2131362260;
      cameraContainer = 2131362312;
      capture_mask = 2131362341;
      control_panel = 2131362608;
      coverView = 2131362642;
      effectGuide = 2131362821;
      effectIKnow = 2131362822;
      effectSelectView = 2131362823;
      effect_list = 2131362824;
      filterList = 2131362962;
      filterSelectView = 2131362963;
      fl_center_image_container = 2131362997;
      guideViewStub = 2131363104;
      indicator_capture = 2131363498;
      indicator_video = 2131363499;
      ivBack = 2131363612;
      ivBeauty = 2131363616;
      ivCameraPrepare = 2131363620;
      ivChangeCamera = 2131363623;
      ivDownload = 2131363633;
      ivEffect = 2131363635;
      ivFilter = 2131363638;
      ivFlash = 2131363639;
      ivHideFilterPanel = 2131363641;
      ivHidePanel = 2131363642;
      ivNoFace = 2131363655;
      ivPackage = 2131363657;
      iv_capture_image = 2131363709;
      iv_flash = 2131363742;
      iv_focus = 2131363743;
      iv_guide = 2131363759;
      iv_preview = 2131363827;
      iv_sample = 2131363841;
      iv_scan_effect = 2131363842;
      llOptions = 2131364030;
      ll_action_btn_zone = 2131364046;
      package_list = 2131364559;
      portrait_content_container = 2131364772;
      previewIv = 2131364781;
      progress = 2131364797;
      pure_tip_panel = 2131364844;
      recordProgress = 2131365137;
      rl_capture_content = 2131365317;
      rl_landscape_content = 2131365339;
      rl_portrait_capture_content = 2131365352;
      takeAgain = 2131365768;
      takePicture = 2131365769;
      tips = 2131365880;
      tips_common = 2131365884;
      title = 2131365887;
      title_panel = 2131365941;
      top_tips = 2131366003;
      tvFilterName = 2131366081;
      tvTitle = 2131366188;
      tv_scene = 2131366476;
      tv_tips = 2131366526;
      usePhoto = 2131366595;
      v_full_screen_top_place_holder = 2131366676;
      v_left_mask = 2131366677;
      videoRecord = 2131366716;
    }

    private id()
    {
    }
  }

  public static final class layout
  {
    public static final int activity_capture_v2;
    public static final int activity_capture_v2_landscape;
    public static final int activity_landscape_capture_preview;
    public static final int activity_portait_capture_preview;
    public static final int activity_portrait_capture_extend;
    public static final int mp_beecapture_activity_capture;
    public static final int mp_beecapture_activity_capture_for_car_insurance;
    public static final int mp_beecapture_activity_record_preview;
    public static final int mp_beecapture_guide_view = 2131558933;
    public static final int view_capture_btn;
    public static final int view_center_tips;
    public static final int view_effect_item;
    public static final int view_effect_package_item;
    public static final int view_effect_select;
    public static final int view_filter_item;
    public static final int view_filter_select;
    public static final int view_guide;
    public static final int view_title_bar;
    public static final int view_title_bar_landscape = 2131559750;

    static
    {
      activity_capture_v2 = 2131558433;
      activity_capture_v2_landscape = 2131558434;
      activity_landscape_capture_preview = 2131558442;
      activity_portait_capture_preview = 2131558452;
      activity_portrait_capture_extend = 2131558453;
      mp_beecapture_activity_capture = 2131558930;
      mp_beecapture_activity_capture_for_car_insurance = 2131558931;
      mp_beecapture_activity_record_preview = 2131558932;
      view_capture_btn = 2131559693;
      view_center_tips = 2131559698;
      view_effect_item = 2131559710;
      view_effect_package_item = 2131559711;
      view_effect_select = 2131559712;
      view_filter_item = 2131559715;
      view_filter_select = 2131559716;
      view_guide = 2131559721;
      view_title_bar = 2131559749;
    }

    private layout()
    {
    }
  }

  public static final class string
  {
    public static final int back = 2131886696;
    public static final int cancel = 2131886815;
    public static final int capture;
    public static final int clear_water_mark;
    public static final int confirm;
    public static final int filter_name_heibai = 2131887148;
    public static final int filter_name_rixi = 2131887149;
    public static final int filter_name_tianmei = 2131887150;
    public static final int filter_name_yuanpian = 2131887151;
    public static final int flashlight_closed;
    public static final int flashlight_opend;
    public static final int latest_14day_video = 2131887739;
    public static final int latest_used;
    public static final int loading = 2131887770;
    public static final int no_face_detected = 2131888142;
    public static final int open_filter_panel = 2131888182;
    public static final int open_water_mark_panel = 2131888191;
    public static final int record_again;
    public static final int record_video = 2131888940;
    public static final int remove_filter_panel = 2131888979;
    public static final int remove_guide = 2131888980;
    public static final int remove_water_mark_panel = 2131888981;
    public static final int send = 2131889242;
    public static final int str_add_one_more;
    public static final int str_done;
    public static final int switch_to_back_camera;
    public static final int switch_to_front_camera;
    public static final int take_photo = 2131889561;
    public static final int tips_beauty_off;
    public static final int tips_beauty_on;
    public static final int tips_camera_error;
    public static final int tips_leave_to_cancel;
    public static final int tips_mic_error;
    public static final int tips_press_to_record = 2131889657;
    public static final int tips_record_too_short;
    public static final int tips_sdcard_error;
    public static final int tips_sdcard_not_enough;
    public static final int tips_take_pic_error;
    public static final int tips_unable_to_flush;
    public static final int tips_up_to_cancel;
    public static final int turn_off_beauty;
    public static final int turn_off_flash;
    public static final int turn_on_beauty;
    public static final int turn_on_flash;
    public static final int use_photo = 2131889809;
    public static final int video;
    public static final int video_tips_double_click;

    static
    {
      capture = 2131886823;
      clear_water_mark = 2131886884;
      confirm = 2131886901;
      flashlight_closed = 2131887157;
      flashlight_opend = 2131887158;
      latest_used = 2131887740;
      record_again = 2131888939;
      str_add_one_more = 2131889313;
      str_done = 2131889391;
      switch_to_back_camera = 2131889556;
      switch_to_front_camera = 2131889557;
      tips_beauty_off = 2131889652;
      tips_beauty_on = 2131889653;
      tips_camera_error = 2131889654;
      tips_leave_to_cancel = 2131889655;
      tips_mic_error = 2131889656;
      tips_record_too_short = 2131889658;
      tips_sdcard_error = 2131889659;
      tips_sdcard_not_enough = 2131889660;
      tips_take_pic_error = 2131889661;
      tips_unable_to_flush = 2131889662;
      tips_up_to_cancel = 2131889663;
      turn_off_beauty = 2131889757;
      turn_off_flash = 2131889758;
      turn_on_beauty = 2131889759;
      turn_on_flash = 2131889760;
      video = 2131890257;
      video_tips_double_click = 2131890264;
    }

    private string()
    {
    }
  }

  public static final class style
  {
    public static final int sty_capture_preview_action_btn = 2131952593;

    private style()
    {
    }
  }
}

package com.alipay.mobile.map;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {
    }

    public static final int dark_bg = 2131231268;
    public static final int infowindow_bg = 2131231919;
    public static final int location;
    public static final int map_texture;
    public static final int map_texture_transparent;
    public static final int marker;
    public static final int white_bg = 2131233808;

    static {
      location = 2131231957;
      map_texture = 2131231991;
      map_texture_transparent = 2131231992;
      marker = 2131231993;
    }


    public static final int amap_down;
    public static final int amap_end;
    public static final int amap_start;
    public static final int amap_switch;
    public static final int amap_through;
    public static final int amap_up;

    static {
      amap_down = 2131231010;
      amap_end = 2131231011;
      amap_start = 2131231012;
      amap_switch = 2131231013;
      amap_through = 2131231014;
      amap_up = 2131231015;
    }
  }

  public static final class layout {
    private layout() {
    }


    public static final int mp_mpaas_map_custom_callout_layout;
    public static final int mp_mpaas_map_custom_callout_white_style_layout;
    public static final int mp_mpaas_map_default_callout_layout;
    public static final int mp_mpaas_map_marker_icon_from_view;

    static {
      mp_mpaas_map_custom_callout_layout = 2131558934;
      mp_mpaas_map_custom_callout_white_style_layout = 2131558935;
      mp_mpaas_map_default_callout_layout = 2131558936;
      mp_mpaas_map_marker_icon_from_view = 2131558937;
    }
  }

  /**
   * Resource ids.
   */
  public static final class id {

    public static final int custom_callout_container;
    public static final int custom_callout_desc;
    public static final int custom_callout_left_layout;
    public static final int custom_callout_left_value;
    public static final int custom_callout_left_value_unit;
    public static final int custom_callout_right_arrow;
    public static final int custom_callout_right_desc;
    public static final int custom_callout_split_line;

    static {
      custom_callout_container = 2131362668;
      custom_callout_desc = 2131362669;
      custom_callout_left_layout = 2131362670;
      custom_callout_left_value = 2131362671;
      custom_callout_left_value_unit = 2131362672;
      custom_callout_right_arrow = 2131362673;
      custom_callout_right_desc = 2131362674;
      custom_callout_split_line = 2131362675;
    }


    public static final int icon_from_view_icon;
    public static final int icon_from_view_str;

    static {
      icon_from_view_icon = 2131363333;
      icon_from_view_str = 2131363334;
    }

    private id() {
    }
  }

  public static final class color {
    private color() {}


    public static final int custom_callout_black_style_arrow_color = 2131100166;
    public static final int custom_callout_black_style_desc_color = 2131100167;
    public static final int custom_callout_black_style_split_color = 2131100168;
    public static final int custom_callout_black_style_time_color = 2131100169;
    public static final int custom_callout_black_style_time_unit_color = 2131100170;
    public static final int custom_callout_white_style_arrow_color;
    public static final int custom_callout_white_style_desc_color = 2131100172;
    public static final int custom_callout_white_style_split_color;
    public static final int custom_callout_white_style_time_color;
    public static final int custom_callout_white_style_time_unit_color;

    static {
      custom_callout_white_style_arrow_color = 2131100171;
      custom_callout_white_style_split_color = 2131100173;
      custom_callout_white_style_time_color = 2131100174;
      custom_callout_white_style_time_unit_color = 2131100175;
    }


  }
}

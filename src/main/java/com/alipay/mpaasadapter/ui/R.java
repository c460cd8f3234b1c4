package com.alipay.mpaasadapter.ui;

public final class R {
	private R(){}
	public static final class color {
		public static final int TextColorBlack = 2131099712;
		public static final int citylist_item_click_color = 2131099893;
		public static final int citylist_item_default_color = 2131099894;
		public static final int colorEnableFalse = 2131099909;
		public static final int emotion_btn_gray = 2131100233;
		public static final int emotion_btn_white = 2131100234;
		public static final int h5_web_loading_bottom_tip_text = 2131100276;
		public static final int h5_web_loading_default_bg = 2131100277;
		public static final int h5_web_loading_dot_dark = 2131100278;
		public static final int h5_web_loading_dot_dark_new = 2131100279;
		public static final int h5_web_loading_dot_light = 2131100280;
		public static final int h5_web_loading_dot_light_new = 2131100281;
		public static final int h5_web_loading_text = 2131100282;
		public static final int launcher_title_bar_bg = 2131100477;
		public static final int list_line_color = 2131100490;
		public static final int permission_dialog_color = 2131100650;
		public static final int poi_snippet = 2131100738;
		public static final int poi_title = 2131100739;
		public static final int search_text_color_dark = 2131100920;
		public static final int text_light_gray = 2131100989;
		public static final int tf_default_click_color = 2131100991;
		public static final int tf_default_item_color = 2131100992;
		public static final int white = 2131101213;

		private color(){}
	}
	public static final class id{
		public static final int blade=2131362188;
        public static final int  map_container  =      2131364257; 
        public static final int title=2131365887;
        public static final int list=2131364007;
        public static final int city=2131362458;
        public static final int pois=2131364750;
        public static final int container=2131362570;
        public static final int title_bar=2131365897;
        
        public static final int snippet = 2131365623;
        public static final int badge = 2131362137;
        public static final int text = 2131365785;
        public static final int gridLayout = 2131363092;

        private id(){}
	}
	public static final class layout{
		  public static final int view_info_window=2131559725;
		  public static final int activity_chooselocation=2131558437;
		  public static final int activity_city_select=2131558438;
		  public static final int item_hotcities=2131558830;
		  public static final int item_section=2131558847;
		  public static final int item_city=2131558826;
		  public static final int item_poi=2131558837;
		  public static final int item_hot_city=2131558829;
		  public static final int activity_h5map=2131558441;
		  public static final int item_footer=2131558828;

		  private layout(){}
	}

	
	  public static final class dimen {
	        public static final int BL_LARGE = 2131165255;
	        public static final int BL_SMALL = 2131165256;
	        public static final int default_left_margin = 2131165539;
	        public static final int default_left_margin15px =2131165540;
	        public static final int default_left_margin20px =2131165541;
	        public static final int default_right_margin = 2131165544;
	        public static final int default_right_margin15px = 2131165545;
	        public static final int default_row_margin = 2131165546;
	        public static final int default_sub_row_margin = 2131165547;
	        public static final int default_top_margin = 2131165548;
	        public static final int icon_height = 2131165813;
	        public static final int icon_width = 2131165814;
	        public static final int default_left_margin30px =2131165542;
	        public static final int lifepay_letters_item_fontsize=2131165849;
	        public static final int lifepay_letters_item_little_fontsize=2131165850;
	        public static final int h5_loading_back_button_width =2131165687;

	        public static final int h5_loading_titlebar_height =2131165705;
	        public static final int h5_loading_icon_size =2131165699;

	        public static final int h5_loading_icon_margin_top =2131165698;

	        public static final int h5_loading_title_width =2131165704;

	        public static final int h5_loading_title_height =2131165700;

	        public static final int h5_loading_title_margin_left =2131165701;

	        public static final int h5_loading_title_margin_top =2131165702;

	        public static final int h5_loading_divider_height =2131165691;

	        public static final int h5_loading_divider_width =2131165692;

	        public static final int h5_loading_bottom_tip_height =2131165688;

	        public static final int h5_loading_bottom_tip_margin_bottom =2131165689;

	        public static final int h5_loading_bottom_tip_width =2131165690;

	        public static final int h5_loading_title_margin_top_new =2131165703;

	        public static final int titlemenu_margin_right =2131166473;
	        public static final int home_title_search_btn_height=2131165812;
	        public static final int expression_min_width =2131165667;
	        public static final int h5_loading_dot_margin =2131165693;

	        public static final int h5_loading_dot_margin_center =2131165694;

	        public static final int h5_loading_dot_size =2131165697;

	        public static final int h5_loading_dot_margin_top =2131165695;

	        public static final int h5_loading_dot_margin_top_new =2131165696;

	        private dimen(){}
	    }
	    public static final class drawable {
	    	public static final int custom_info_bubble = 2131231267;
	        public static final int marker = 2131231993;
	        public static final int item_bg=2131231922;
	        public static final int item_highlight_bg=2131231923;
	        public static final int item_hot_city_bg=2131231924;
	        public static final int item_hot_city_bg_highlight=2131231925;
	        public static final int item_hot_city_bg_normal=2131231926;
	        public static final int item_normal_bg=2131231927;
	        
	        public static final int location=2131231957;
	        public static final int default_commonbiz_loading_icon = 2131231272;
	        public static final int icon_goto = 2131231817;

	        private drawable(){}
	    }
	    
	    public static final class string {
	        public static final int baidu_map = 2131886697;
	        public static final int amap=2131886509;
	        public static final int baidu_map_not_installed = 2131886698;
	        public static final int city_select=2131886880;
	        public static final int hot=2131887461;
	        public static final int current=2131886930;
	        public static final int current_city=2131886931;
	        public static final int hot_city=2131887462;
	        public static final int get_location_auth_failed=2131887172;
	        public static final int get_location_failed=2131887173;
	        public static final int get_location_net_failed=2131887174;
	        
	        public static final int locate_failed=2131887775;
	        public static final int locate_failed_auth=2131887776;
	        public static final int locate_failed_gps=2131887777;
	        public static final int locate_in_progress=2131887778;
	        public static final int locate_net_error=2131887779;
	        public static final int locate_timeout=2131887780;
	        public static final int location_failure=2131887781;
	        public static final int location_perm_required=2131887782;
	        public static final int notagreeuseloc=2131888165;

	        public static final  int webar_permission_camera_allow =2131890374;

	        public static final  int webar_permission_camera_content =2131890375;

	        public static final  int webar_permission_camera_deny =2131890376;

	        public static final  int webar_permission_camera_title=2131890377;

	        private string(){}
	    }
}

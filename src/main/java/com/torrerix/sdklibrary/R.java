package com.torrerix.sdklibrary;

public final class R {
	public static final class anim {
		public static final int umeng_socialize_fade_in = 0x7f050020;
		public static final int umeng_socialize_fade_out = 0x7f050021;
		public static final int umeng_socialize_shareboard_animation_in = 0x7f050022;
		public static final int umeng_socialize_shareboard_animation_out = 0x7f050023;
		public static final int umeng_socialize_slide_in_from_bottom = 0x7f050024;
		public static final int umeng_socialize_slide_out_from_bottom = 0x7f050025;
	}

	public static final class color {
		public static final int umeng_socialize_color_group = 0x7f0c0184;
		public static final int umeng_socialize_comments_bg = 0x7f0c0185;
		public static final int umeng_socialize_divider = 0x7f0c0186;
		public static final int umeng_socialize_edit_bg = 0x7f0c0187;
		public static final int umeng_socialize_grid_divider_line = 0x7f0c0188;
		public static final int umeng_socialize_list_item_bgcolor = 0x7f0c0189;
		public static final int umeng_socialize_list_item_textcolor = 0x7f0c018a;
		public static final int umeng_socialize_text_friends_list = 0x7f0c018b;
		public static final int umeng_socialize_text_share_content = 0x7f0c018c;
		public static final int umeng_socialize_text_time = 0x7f0c018d;
		public static final int umeng_socialize_text_title = 0x7f0c018e;
		public static final int umeng_socialize_text_ucenter = 0x7f0c018f;
		public static final int umeng_socialize_ucenter_bg = 0x7f0c0190;
	}

	public static final class dimen {
		public static final int alphabet_size = 0x7f090051;

		public static final int umeng_socialize_pad_window_height = 0x7f09012d;
		public static final int umeng_socialize_pad_window_width = 0x7f09012e;
	}

	public static final class drawable {
		public static final int cqyslogo;
		public static final int huainan_hy = 0x7f0200c3;
		public static final int huainanicon = 0x7f0200c5;
		public static final int huainantm = 0x7f0200c6;
		public static final int ic_launcher = 0x7f0200d4;
		public static final int sina_web_default = 0x7f02015c;
		public static final int sqyy_phone = 0x7f02015f;
		public static final int umeng_socia_lize_bind_bg = 0x7f02016c;
		public static final int umeng_socialize_action_back = 0x7f02016d;
		public static final int umeng_socialize_action_back_normal = 0x7f02016e;
		public static final int umeng_socialize_action_back_selected = 0x7f02016f;
		public static final int umeng_socialize_at_button = 0x7f020170;
		public static final int umeng_socialize_at_normal = 0x7f020171;
		public static final int umeng_socialize_at_selected = 0x7f020172;
		public static final int umeng_socialize_button_blue = 0x7f020173;
		public static final int umeng_socialize_button_grey = 0x7f020174;
		public static final int umeng_socialize_button_grey_blue = 0x7f020175;
		public static final int umeng_socialize_button_login = 0x7f020176;
		public static final int umeng_socialize_button_login_normal = 0x7f020177;
		public static final int umeng_socialize_button_login_pressed = 0x7f020178;
		public static final int umeng_socialize_button_red = 0x7f020179;
		public static final int umeng_socialize_button_red_blue = 0x7f02017a;
		public static final int umeng_socialize_button_white = 0x7f02017b;
		public static final int umeng_socialize_button_white_blue = 0x7f02017c;
		public static final int umeng_socialize_default_avatar = 0x7f02017d;
		public static final int umeng_socialize_douban_off = 0x7f02017e;
		public static final int umeng_socialize_douban_on = 0x7f02017f;
		public static final int umeng_socialize_facebook = 0x7f020180;
		public static final int umeng_socialize_fetch_image = 0x7f020181;
		public static final int umeng_socialize_follow_check = 0x7f020182;
		public static final int umeng_socialize_follow_off = 0x7f020183;
		public static final int umeng_socialize_follow_on = 0x7f020184;
		public static final int umeng_socialize_google = 0x7f020185;
		public static final int umeng_socialize_light_bar_bg = 0x7f020186;
		public static final int umeng_socialize_light_bar_bg_pad = 0x7f020187;
		public static final int umeng_socialize_location_ic = 0x7f020188;
		public static final int umeng_socialize_location_off = 0x7f020189;
		public static final int umeng_socialize_location_on = 0x7f02018a;
		public static final int umeng_socialize_nav_bar_bg = 0x7f02018b;
		public static final int umeng_socialize_nav_bar_bg_pad = 0x7f02018c;
		public static final int umeng_socialize_oauth_check = 0x7f02018d;
		public static final int umeng_socialize_oauth_check_off = 0x7f02018e;
		public static final int umeng_socialize_oauth_check_on = 0x7f02018f;
		public static final int umeng_socialize_qq_off = 0x7f020190;
		public static final int umeng_socialize_qq_on = 0x7f020191;
		public static final int umeng_socialize_qzone_off = 0x7f020192;
		public static final int umeng_socialize_qzone_on = 0x7f020193;
		public static final int umeng_socialize_refersh = 0x7f020194;
		public static final int umeng_socialize_renren_off = 0x7f020195;
		public static final int umeng_socialize_renren_on = 0x7f020196;
		public static final int umeng_socialize_search_icon = 0x7f020197;
		public static final int umeng_socialize_shape_solid_black = 0x7f020198;
		public static final int umeng_socialize_shape_solid_grey = 0x7f020199;
		public static final int umeng_socialize_share_music = 0x7f02019a;
		public static final int umeng_socialize_share_pic = 0x7f02019b;
		public static final int umeng_socialize_share_to_button = 0x7f02019c;
		public static final int umeng_socialize_share_transparent_corner = 0x7f02019d;
		public static final int umeng_socialize_share_video = 0x7f02019e;
		public static final int umeng_socialize_shareboard_item_background = 0x7f02019f;
		public static final int umeng_socialize_sidebar_normal = 0x7f0201a0;
		public static final int umeng_socialize_sidebar_selected = 0x7f0201a1;
		public static final int umeng_socialize_sidebar_selector = 0x7f0201a2;
		public static final int umeng_socialize_sina_off = 0x7f0201a3;
		public static final int umeng_socialize_sina_on = 0x7f0201a4;
		public static final int umeng_socialize_sms_off = 0x7f0201a5;
		public static final int umeng_socialize_sms_on = 0x7f0201a6;
		public static final int umeng_socialize_title_back_bt = 0x7f0201a7;
		public static final int umeng_socialize_title_back_bt_normal = 0x7f0201a8;
		public static final int umeng_socialize_title_back_bt_selected = 0x7f0201a9;
		public static final int umeng_socialize_title_right_bt = 0x7f0201aa;
		public static final int umeng_socialize_title_right_bt_normal = 0x7f0201ab;
		public static final int umeng_socialize_title_right_bt_selected = 0x7f0201ac;
		public static final int umeng_socialize_title_tab_button_left = 0x7f0201ad;
		public static final int umeng_socialize_title_tab_button_right = 0x7f0201ae;
		public static final int umeng_socialize_title_tab_left_normal = 0x7f0201af;
		public static final int umeng_socialize_title_tab_left_pressed = 0x7f0201b0;
		public static final int umeng_socialize_title_tab_right_normal = 0x7f0201b1;
		public static final int umeng_socialize_title_tab_right_pressed = 0x7f0201b2;
		public static final int umeng_socialize_twitter = 0x7f0201b3;
		public static final int umeng_socialize_tx_off = 0x7f0201b4;
		public static final int umeng_socialize_tx_on = 0x7f0201b5;
		public static final int umeng_socialize_wechat = 0x7f0201b6;
		public static final int umeng_socialize_wechat_gray = 0x7f0201b7;
		public static final int umeng_socialize_window_shadow_pad = 0x7f0201b8;
		public static final int umeng_socialize_wxcircle = 0x7f0201b9;
		public static final int umeng_socialize_wxcircle_gray = 0x7f0201ba;
		public static final int umeng_socialize_x_button = 0x7f0201bb;
		public static final int xcicon = 0x7f0201c9;

		// assigned at class init, so it is not inlined as a compile-time constant
		static {
			cqyslogo = 0x7f0200a3;
		}
	}

	public static final class id {
		/** 进度条指示器 */
		public static final int progress_bar_parent = 0x7f0e02cf;
		public static final int umeng_socialize_alert_body = 0x7f0e02bc;
		public static final int umeng_socialize_alert_button = 0x7f0e02be;
		public static final int umeng_socialize_alert_footer = 0x7f0e02bd;
		public static final int umeng_socialize_avatar_imv = 0x7f0e02b2;
		public static final int umeng_socialize_bind_cancel = 0x7f0e02c5;
		public static final int umeng_socialize_bind_douban = 0x7f0e02c3;
		public static final int umeng_socialize_bind_no_tip = 0x7f0e02c4;
		public static final int umeng_socialize_bind_qzone = 0x7f0e02bf;
		public static final int umeng_socialize_bind_renren = 0x7f0e02c2;
		public static final int umeng_socialize_bind_sina = 0x7f0e02c1;
		public static final int umeng_socialize_bind_tel = 0x7f0e02c0;
		public static final int umeng_socialize_first_area = 0x7f0e02c8;
		public static final int umeng_socialize_first_area_title = 0x7f0e02c7;
		public static final int umeng_socialize_follow = 0x7f0e02cd;
		public static final int umeng_socialize_follow_check = 0x7f0e02ce;
		public static final int umeng_socialize_follow_layout = 0x7f0e02d3;
		public static final int umeng_socialize_full_alert_dialog_divider = 0x7f0e02cb;
		public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f0e02b4;
		public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f0e02b6;
		public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f0e02b5;
		public static final int umeng_socialize_list_fds = 0x7f0e02af;
		public static final int umeng_socialize_list_fds_root = 0x7f0e02b1;
		public static final int umeng_socialize_list_progress = 0x7f0e02b0;
		public static final int umeng_socialize_list_recently_fds_root = 0x7f0e02ae;
		public static final int umeng_socialize_location_ic = 0x7f0e02d5;
		public static final int umeng_socialize_location_progressbar = 0x7f0e02d6;
		public static final int umeng_socialize_platforms_lv = 0x7f0e02b9;
		public static final int umeng_socialize_platforms_lv_second = 0x7f0e02ba;
		public static final int umeng_socialize_second_area = 0x7f0e02ca;
		public static final int umeng_socialize_second_area_title = 0x7f0e02c9;
		public static final int umeng_socialize_share_at = 0x7f0e02d7;
		public static final int umeng_socialize_share_bottom_area = 0x7f0e02d2;
		public static final int umeng_socialize_share_edittext = 0x7f0e02dc;
		public static final int umeng_socialize_share_image = 0x7f0e02d8;
		public static final int umeng_socialize_share_info = 0x7f0e02b8;
		public static final int umeng_socialize_share_location = 0x7f0e02d4;
		public static final int umeng_socialize_share_previewImg = 0x7f0e02d9;
		public static final int umeng_socialize_share_previewImg_progressbar = 0x7f0e02db;
		public static final int umeng_socialize_share_previewImg_remove = 0x7f0e02da;
		public static final int umeng_socialize_share_root = 0x7f0e02d0;
		public static final int umeng_socialize_share_titlebar = 0x7f0e02d1;
		public static final int umeng_socialize_share_word_num = 0x7f0e02dd;
		public static final int umeng_socialize_shareboard_image = 0x7f0e02de;
		public static final int umeng_socialize_shareboard_pltform_name = 0x7f0e02df;
		public static final int umeng_socialize_spinner_img = 0x7f0e02e0;
		public static final int umeng_socialize_spinner_txt = 0x7f0e02e1;
		public static final int umeng_socialize_switcher = 0x7f0e02ad;
		public static final int umeng_socialize_text_view = 0x7f0e02b3;
		public static final int umeng_socialize_tipinfo = 0x7f0e02bb;
		public static final int umeng_socialize_title = 0x7f0e02b7;
		public static final int umeng_socialize_title_bar_leftBt = 0x7f0e02e2;
		public static final int umeng_socialize_title_bar_middleTv = 0x7f0e02e3;
		public static final int umeng_socialize_title_bar_middle_tab = 0x7f0e02e4;
		public static final int umeng_socialize_title_bar_rightBt = 0x7f0e02e7;
		public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f0e02e8;
		public static final int umeng_socialize_title_middle_left = 0x7f0e02e5;
		public static final int umeng_socialize_title_middle_right = 0x7f0e02e6;
		public static final int umeng_socialize_titlebar = 0x7f0e02cc;
		public static final int umeng_xp_ScrollView = 0x7f0e02c6;
		public static final int webView = 0x7f0e01ad;
	}

	public static final class layout {
		public static final int umeng_bak_at_list = 0x7f0400b4;
		public static final int umeng_bak_at_list_item = 0x7f0400b5;
		public static final int umeng_bak_platform_item_simple = 0x7f0400b6;
		public static final int umeng_bak_platform_selector_dialog = 0x7f0400b7;
		public static final int umeng_socialize_base_alert_dialog = 0x7f0400b8;
		public static final int umeng_socialize_base_alert_dialog_button = 0x7f0400b9;
		public static final int umeng_socialize_bind_select_dialog = 0x7f0400ba;
		public static final int umeng_socialize_failed_load_page = 0x7f0400bb;
		public static final int umeng_socialize_full_alert_dialog = 0x7f0400bc;
		public static final int umeng_socialize_full_alert_dialog_item = 0x7f0400bd;
		public static final int umeng_socialize_full_curtain = 0x7f0400be;
		public static final int umeng_socialize_oauth_dialog = 0x7f0400bf;
		public static final int umeng_socialize_post_share = 0x7f0400c0;
		public static final int umeng_socialize_shareboard_item = 0x7f0400c1;
		public static final int umeng_socialize_simple_spinner_item = 0x7f0400c2;
		public static final int umeng_socialize_titile_bar = 0x7f0400c3;
	}

	/**
	 * 字符串定义
	 * 
	 **/
	public static final class string {

		public static final int app_name = 0x7f08003b;
		public static final int pull_to_refresh_pull_label = 0x7f08005f;
		public static final int pull_to_refresh_refreshing_label = 0x7f080060;
		public static final int pull_to_refresh_release_label = 0x7f080061;
		public static final int pull_to_refresh_tap_label = 0x7f080062;
		public static final int umeng_example_home_btn_plus = 0x7f080064;
		public static final int umeng_socialize_back = 0x7f080065;
		public static final int umeng_socialize_cancel_btn_str = 0x7f080066;
		public static final int umeng_socialize_comment = 0x7f080067;
		public static final int umeng_socialize_comment_detail = 0x7f080068;
		public static final int umeng_socialize_content_hint = 0x7f080069;
		public static final int umeng_socialize_friends = 0x7f08006a;
		public static final int umeng_socialize_img_des = 0x7f08006b;
		public static final int umeng_socialize_login = 0x7f08006c;
		public static final int umeng_socialize_login_qq = 0x7f08006d;
		public static final int umeng_socialize_mail = 0x7f08006e;
		public static final int umeng_socialize_msg_hor = 0x7f08006f;
		public static final int umeng_socialize_msg_min = 0x7f080070;
		public static final int umeng_socialize_msg_sec = 0x7f080071;
		public static final int umeng_socialize_near_At = 0x7f080072;
		public static final int umeng_socialize_network_break_alert = 0x7f080073;
		public static final int umeng_socialize_send = 0x7f080074;
		public static final int umeng_socialize_send_btn_str = 0x7f080075;
		public static final int umeng_socialize_share = 0x7f080076;
		public static final int umeng_socialize_share_content = 0x7f080077;
		public static final int umeng_socialize_sina = 0x7f080078;
		public static final int umeng_socialize_sms = 0x7f080079;
		public static final int umeng_socialize_text_add_custom_platform = 0x7f08007a;
		public static final int umeng_socialize_text_alipay_key = 0x7f08007b;
		public static final int umeng_socialize_text_authorize = 0x7f08007c;
		public static final int umeng_socialize_text_choose_account = 0x7f08007d;
		public static final int umeng_socialize_text_comment_hint = 0x7f08007e;
		public static final int umeng_socialize_text_douban_key = 0x7f08007f;
		public static final int umeng_socialize_text_evernote_key = 0x7f080080;
		public static final int umeng_socialize_text_facebook_key = 0x7f080081;
		public static final int umeng_socialize_text_flickr_key = 0x7f080082;
		public static final int umeng_socialize_text_foursquare_key = 0x7f080083;
		public static final int umeng_socialize_text_friend_list = 0x7f080084;
		public static final int umeng_socialize_text_googleplus_key = 0x7f080085;
		public static final int umeng_socialize_text_instagram_key = 0x7f080086;
		public static final int umeng_socialize_text_kakao_key = 0x7f080087;
		public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f080088;
		public static final int umeng_socialize_text_line_key = 0x7f080089;
		public static final int umeng_socialize_text_linkedin_key = 0x7f08008a;
		public static final int umeng_socialize_text_loading_message = 0x7f08008b;
		public static final int umeng_socialize_text_login_fail = 0x7f08008c;
		public static final int umeng_socialize_text_pinterest_key = 0x7f08008d;
		public static final int umeng_socialize_text_pocket_key = 0x7f08008e;
		public static final int umeng_socialize_text_qq_key = 0x7f08008f;
		public static final int umeng_socialize_text_qq_zone_key = 0x7f080090;
		public static final int umeng_socialize_text_renren_key = 0x7f080091;
		public static final int umeng_socialize_text_sina_key = 0x7f080092;
		public static final int umeng_socialize_text_tencent_key = 0x7f080093;
		public static final int umeng_socialize_text_tencent_no_connection = 0x7f080094;
		public static final int umeng_socialize_text_tencent_no_install = 0x7f080095;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f080096;
		public static final int umeng_socialize_text_tencent_version_no_match = 0x7f080097;
		public static final int umeng_socialize_text_tumblr_key = 0x7f080098;
		public static final int umeng_socialize_text_twitter_key = 0x7f080099;
		public static final int umeng_socialize_text_ucenter = 0x7f08009a;
		public static final int umeng_socialize_text_unauthorize = 0x7f08009b;
		public static final int umeng_socialize_text_visitor = 0x7f08009c;
		public static final int umeng_socialize_text_waitting = 0x7f08009d;
		public static final int umeng_socialize_text_waitting_message = 0x7f08009e;
		public static final int umeng_socialize_text_waitting_qq = 0x7f08009f;
		public static final int umeng_socialize_text_waitting_qzone = 0x7f0800a0;
		public static final int umeng_socialize_text_waitting_redirect = 0x7f0800a1;
		public static final int umeng_socialize_text_waitting_share = 0x7f0800a2;
		public static final int umeng_socialize_text_waitting_weixin = 0x7f0800a3;
		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0800a4;
		public static final int umeng_socialize_text_waitting_yixin = 0x7f0800a5;
		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0800a6;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f0800a7;
		public static final int umeng_socialize_text_weixin_key = 0x7f0800a8;
		public static final int umeng_socialize_text_whatsapp_key = 0x7f0800a9;
		public static final int umeng_socialize_text_ydnote_key = 0x7f0800aa;
		public static final int umeng_socialize_text_yixin_key = 0x7f0800ab;
		public static final int umeng_socialize_text_yixincircle_key = 0x7f0800ac;
		public static final int umeng_socialize_tip_blacklist = 0x7f0800ad;
		public static final int umeng_socialize_tip_loginfailed = 0x7f0800ae;
		public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0800af;
		public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0800b0;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0a00a5;
		public static final int AppTheme = 0x7f0a00a6;
		public static final int Theme_UMDefault = 0x7f0a0119;
		public static final int Theme_UMDialog = 0x7f0a011a;
		public static final int umeng_socialize_action_bar_item_im = 0x7f0a01c4;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f0a01c5;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f0a01c6;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f0a01c7;
		public static final int umeng_socialize_dialog_animations = 0x7f0a01c8;
		public static final int umeng_socialize_divider = 0x7f0a01c9;
		public static final int umeng_socialize_edit_padding = 0x7f0a01ca;
		public static final int umeng_socialize_list_item = 0x7f0a01cb;
		public static final int umeng_socialize_popup_dialog = 0x7f0a01cc;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f0a01cd;
		public static final int umeng_socialize_shareboard_animation = 0x7f0a01ce;
	}
}

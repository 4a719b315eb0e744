package com.umeng.sharesdk;

public final class R {

	private R() {
	}

	public static final class color {

		public static final int umeng_socialize_color_group = 0x7f050174;
		public static final int umeng_socialize_comments_bg = 0x7f050175;
		public static final int umeng_socialize_divider = 0x7f050176;
		public static final int umeng_socialize_edit_bg = 0x7f050177;
		public static final int umeng_socialize_grid_divider_line = 0x7f050178;
		public static final int umeng_socialize_list_item_bgcolor = 0x7f050179;
		public static final int umeng_socialize_list_item_textcolor = 0x7f05017a;
		public static final int umeng_socialize_shareactivity = 0x7f05017b;
		public static final int umeng_socialize_shareactivitydefault = 0x7f05017c;
		public static final int umeng_socialize_text_friends_list = 0x7f05017d;
		public static final int umeng_socialize_text_share_content = 0x7f05017e;
		public static final int umeng_socialize_text_time = 0x7f05017f;
		public static final int umeng_socialize_text_title = 0x7f050180;
		public static final int umeng_socialize_text_ucenter = 0x7f050181;
		public static final int umeng_socialize_ucenter_bg = 0x7f050182;
		public static final int umeng_socialize_web_bg = 0x7f050183;

		private color() {
		}
	}

	public static final class dimen {

		public static final int alphabet_size = 0x7f060078;
		public static final int umeng_socialize_pad_window_height = 0x7f0601da;
		public static final int umeng_socialize_pad_window_width = 0x7f0601db;

		private dimen() {
		}
	}

	public static final class drawable {
		public static final int umeng_socialize_back_icon = 0x7f07039a;
		public static final int umeng_socialize_btn_bg = 0x7f07039b;
		public static final int umeng_socialize_copy = 0x7f07039c;
		public static final int umeng_socialize_copyurl = 0x7f07039d;
		public static final int umeng_socialize_delete = 0x7f07039e;
		public static final int umeng_socialize_edit_bg = 0x7f07039f;
		public static final int umeng_socialize_fav = 0x7f0703a0;
		public static final int umeng_socialize_menu_default = 0x7f0703a1;
		public static final int umeng_socialize_more = 0x7f0703a2;
		public static final int umeng_socialize_qq = 0x7f0703a3;
		public static final int umeng_socialize_qzone = 0x7f0703a4;
		public static final int umeng_socialize_share_music = 0x7f0703a5;
		public static final int umeng_socialize_share_video = 0x7f0703a6;
		public static final int umeng_socialize_share_web = 0x7f0703a7;
		public static final int umeng_socialize_sina = 0x7f0703a8;
		public static final int umeng_socialize_wechat = 0x7f0703a9;
		public static final int umeng_socialize_wxcircle = 0x7f0703aa;

		private drawable() {
		}
	}

	public static final class id {

		public static final int progress_bar_parent = 0x7f0803d2;
		public static final int root = 0x7f080410;
		public static final int socialize_image_view = 0x7f08049d;
		public static final int socialize_text_view = 0x7f08049e;
		public static final int umeng_back = 0x7f0805f5;
		public static final int umeng_del = 0x7f0805f6;
		public static final int umeng_image_edge = 0x7f0805f7;
		public static final int umeng_share_btn = 0x7f0805f8;
		public static final int umeng_share_icon = 0x7f0805f9;
		public static final int umeng_socialize_follow = 0x7f0805fa;
		public static final int umeng_socialize_follow_check = 0x7f0805fb;
		public static final int umeng_socialize_share_bottom_area = 0x7f0805fc;
		public static final int umeng_socialize_share_edittext = 0x7f0805fd;
		public static final int umeng_socialize_share_titlebar = 0x7f0805fe;
		public static final int umeng_socialize_share_word_num = 0x7f0805ff;
		public static final int umeng_socialize_titlebar = 0x7f080600;
		public static final int umeng_title = 0x7f080601;
		public static final int umeng_web_title = 0x7f080602;
		public static final int webView = 0x7f080621;

		private id() {
		}
	}

	public static final class layout {
		public static final int socialize_share_menu_item = 0x7f0b01ab;
		public static final int umeng_socialize_oauth_dialog = 0x7f0b01c1;
		public static final int umeng_socialize_share = 0x7f0b01c2;

		private layout() {
		}
	}

	public static final class string {

		public static final int app_name = 0x7f0f0041;
		public static final int umeng_example_home_btn_plus = 0x7f0f02f4;
		public static final int umeng_socialize_cancel_btn_str = 0x7f0f02f5;
		public static final int umeng_socialize_content_hint = 0x7f0f02f6;
		public static final int umeng_socialize_female = 0x7f0f02f7;
		public static final int umeng_socialize_mail = 0x7f0f02f8;
		public static final int umeng_socialize_male = 0x7f0f02f9;
		public static final int umeng_socialize_send_btn_str = 0x7f0f02fa;
		public static final int umeng_socialize_share = 0x7f0f02fb;
		public static final int umeng_socialize_sharetodouban = 0x7f0f02fc;
		public static final int umeng_socialize_sharetolinkin = 0x7f0f02fd;
		public static final int umeng_socialize_sharetorenren = 0x7f0f02fe;
		public static final int umeng_socialize_sharetosina = 0x7f0f02ff;
		public static final int umeng_socialize_sharetotencent = 0x7f0f0300;
		public static final int umeng_socialize_sharetotwitter = 0x7f0f0301;
		public static final int umeng_socialize_sina = 0x7f0f0302;
		public static final int umeng_socialize_sms = 0x7f0f0303;
		public static final int umeng_socialize_text_add_custom_platform = 0x7f0f0304;
		public static final int umeng_socialize_text_alipay_key = 0x7f0f0305;
		public static final int umeng_socialize_text_dingding_key = 0x7f0f0306;
		public static final int umeng_socialize_text_douban_key = 0x7f0f0307;
		public static final int umeng_socialize_text_dropbox_key = 0x7f0f0308;
		public static final int umeng_socialize_text_evernote_key = 0x7f0f0309;
		public static final int umeng_socialize_text_facebook_key = 0x7f0f030a;
		public static final int umeng_socialize_text_facebookmessager_key = 0x7f0f030b;
		public static final int umeng_socialize_text_flickr_key = 0x7f0f030c;
		public static final int umeng_socialize_text_foursquare_key = 0x7f0f030d;
		public static final int umeng_socialize_text_googleplus_key = 0x7f0f030e;
		public static final int umeng_socialize_text_instagram_key = 0x7f0f030f;
		public static final int umeng_socialize_text_kakao_key = 0x7f0f0310;
		public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f0f0311;
		public static final int umeng_socialize_text_line_key = 0x7f0f0312;
		public static final int umeng_socialize_text_linkedin_key = 0x7f0f0313;
		public static final int umeng_socialize_text_more_key = 0x7f0f0314;
		public static final int umeng_socialize_text_pinterest_key = 0x7f0f0315;
		public static final int umeng_socialize_text_pocket_key = 0x7f0f0316;
		public static final int umeng_socialize_text_qq_key = 0x7f0f0317;
		public static final int umeng_socialize_text_qq_zone_key = 0x7f0f0318;
		public static final int umeng_socialize_text_renren_key = 0x7f0f0319;
		public static final int umeng_socialize_text_sina_key = 0x7f0f031a;
		public static final int umeng_socialize_text_tencent_key = 0x7f0f031b;
		public static final int umeng_socialize_text_tumblr_key = 0x7f0f031c;
		public static final int umeng_socialize_text_twitter_key = 0x7f0f031d;
		public static final int umeng_socialize_text_vkontakte_key = 0x7f0f031e;
		public static final int umeng_socialize_text_waitting_share = 0x7f0f031f;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f0f0320;
		public static final int umeng_socialize_text_weixin_fav_key = 0x7f0f0321;
		public static final int umeng_socialize_text_weixin_key = 0x7f0f0322;
		public static final int umeng_socialize_text_wenxin_fav = 0x7f0f0323;
		public static final int umeng_socialize_text_whatsapp_key = 0x7f0f0324;
		public static final int umeng_socialize_text_ydnote_key = 0x7f0f0325;
		public static final int umeng_socialize_text_yixin_key = 0x7f0f0326;
		public static final int umeng_socialize_text_yixincircle_key = 0x7f0f0327;

		private string() {
		}
	}

	public static final class style {
		public static final int Theme_UMDefault = 0x7f1001f1;
		public static final int umeng_socialize_popup_dialog = 0x7f1002e3;

		private style() {
		}
	}
}

package com.veltevio.ode.yeshen;

public final class R {

	public static final class string {
		public static final int JPUSH_APPKEY = 2131034117;
		public static final int app_name = 2131034118;
		public static final int exit_game_cancel_btn = 2131034112;
		public static final int exit_game_content = 2131034113;
		public static final int exit_game_ok_btn =2131034114;
		public static final int exit_game_title=2131034115;
		public static final int input_placeholder = 2131034116;

	}
	
	public static final class mipmap {
		public static final int icon = 2130903040;
	}

	public static final class layout {

		public static final int editbox_root = 2130968576;
		public static final int gp_activity_main = 2130968584;
		public static final int jpush_popwin_layout = 2130968577;
		public static final int jpush_webview_layout = 2130968578;
		public static final int splash=2130968579;
		public static final int surface_root = 2130968580;
		public static final int test = 2130968581;
		public static final int videoview = 2130968582;
		public static final int webview=2130968583;
	}
	
    public static final class id {
        public static final int actionbarLayoutId = 2131165189;
        public static final int btn_close = 2131165203;
        public static final int fullWebView = 2131165194;
        public static final int gp_btn_invoke_exit = 2131165214;
        public static final int gp_btn_invoke_init_and_login = 2131165212;
        public static final int gp_btn_invoke_login_info = 2131165218;
        public static final int gp_btn_invoke_sdk_version = 2131165217;
        public static final int gp_btn_invoke_switch_mode = 2131165219;
        public static final int gp_btn_logout = 2131165216;
        public static final int gp_btn_switch_test_server_release_server = 2131165220;
        public static final int gp_buy_btn = 2131165213;
        public static final int gp_goto_login_btn = 2131165215;
        public static final int gp_item_count = 2131165209;
        public static final int gp_item_description = 2131165207;
        public static final int gp_item_id = 2131165208;
        public static final int gp_item_name = 2131165206;
        public static final int gp_price = 2131165211;
        public static final int gp_serial_number = 2131165210;
        public static final int gp_tv_log = 2131165221;
        public static final int imageView1 = 2131165202;
        public static final int imgRichpushBtnBack = 2131165191;
        public static final int imgView = 2131165192;
        public static final int img_load = 2131165195;
        public static final int info_view=2131165196;
        public static final int tv1=2131165197;
        public static final int tv2 = 2131165198;
        public static final int tv3 = 2131165199;
        public static final int mBtnDone = 2131165186;
        public static final int mInputEditText = 2131165185;
        public static final int mTextViewTitle = 2131165184;
        public static final int popLayoutId = 2131165187;
        public static final int progressBar = 2131165205;
        public static final int rlRichpushTitleBar = 2131165190;
        public static final int root = 2131165201;
        public static final int tvRichpushTitle = 2131165193;
        public static final int videoView = 2131165200;
        public static final int webView = 2131165204;
        public static final int wvPopwin = 2131165188;
    }

    public static final class drawable {
        public static final int bg = 2130837504;
        public static final int gp_ic_launcher = 2130837509;
        public static final int ic_richpush_actionbar_back = 2130837505;
        public static final int ic_richpush_actionbar_divider = 2130837506;
        public static final int img_load=2130837507;
        public static final int  richpush_btn_selector=2130837508;
    }


    public static final class style {
        public static final int MyDialogStyle = 2131099648;
        public static final int Theme_Transparent = 2131099649;
    }


    public static final class attr {

    }
}

package com.example.lntsdktest;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int codeText = 2130903184;
        public static final int codeTextColor = 2130903185;
        public static final int codeTextSize = 2130903186;
    }
    public static final class color {
        private color() {}

        public static final int black = 2131034160;
        public static final int white = 2131034482;
    }
    public static final class drawable {
        private drawable() {}

        public static final int lntsdk_back = 2131165463;
        public static final int sharkey_library_lnt_btn_blue_bg_normal_radius = 2131165664;
        public static final int sharkey_library_lnt_btn_blue_bg_not_available_radius = 2131165665;
        public static final int sharkey_library_lnt_btn_blue_bg_pressed_radius = 2131165666;
        public static final int sharkey_library_lnt_btn_orange_bg_normal_radius = 2131165667;
        public static final int sharkey_library_lnt_btn_orange_bg_not_available_radius = 2131165668;
        public static final int sharkey_library_lnt_btn_orange_bg_pressed_radius = 2131165669;
        public static final int sharkey_library_lnt_edittext_edge = 2131165670;
        public static final int sharkey_library_lnt_selector_button_blue_radius = 2131165671;
        public static final int sharkey_library_lnt_selector_button_orange_radius = 2131165672;
    }
    public static final class id {
        private id() {}

        public static final int btn_ok = 2131230809;
        public static final int ll_back = 2131231127;
        public static final int met_lnt_verify_code = 2131231168;
        public static final int resend_confirmation_code_click = 2131231276;
        public static final int resend_confirmation_code_count = 2131231277;
        public static final int resend_confirmation_code_not_click = 2131231278;
        public static final int tv_userid_mobile = 2131231652;
    }
    public static final class layout {
        private layout() {}

        public static final int sharkey_library_lnt_userinfosync_layout = 2131427526;
    }
    public static final class string {
        private string() {}

        public static final int app_name = 2131558590;
        public static final int lntsdk_btn_return = 2131558851;
        public static final int lntsdk_net_work_not_use = 2131558852;
    }
    public static final class styleable {
        private styleable() {}

        public static final int[] Lntsdk_CustomCodeView = { 2130903184, 2130903185, 2130903186 };
        public static final int Lntsdk_CustomCodeView_codeText = 0;
        public static final int Lntsdk_CustomCodeView_codeTextColor = 1;
        public static final int Lntsdk_CustomCodeView_codeTextSize = 2;
    }
}

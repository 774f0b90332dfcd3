package me.sysalor.android;

public final class R {

    public static final class drawable {
        public static final int com_taobao_tae_sdk_root_cer = 2130837570;
        public static final int com_taobao_tae_sdk_simple_toast_bg = 2130837571;
        public static final int com_taobao_tae_sdk_web_view_title_bar_back = 2130837572;
        public static final int tae_sdk_login_qr_title_corner = 2130837616;
        public static final int yw_1222 = 2130837620;
    }

    public static final class id {
        public static final int com_taobao_tae_sdk_progress_dialog_body = 2131558531;
        public static final int com_taobao_tae_sdk_progress_dialog_message = 2131558532;
        public static final int com_taobao_tae_sdk_web_view_title_bar = 2131558533;
        public static final int com_taobao_tae_sdk_web_view_title_bar_back_button = 2131558534;
        public static final int com_taobao_tae_sdk_web_view_title_bar_title = 2131558535;
        public static final int tae_sdk_qr_login_button_close = 2131558603;
        public static final int tae_sdk_login_qr_button_password = 2131558606;
        public static final int tae_sdk_login_qr_button_scan = 2131558605;
        public static final int tae_sdk_login_qr_side_bar = 2131558604;
        public static final int tae_sdk_login_qr_text_taobao = 2131558602;
        public static final int tae_sdk_login_qr_title_bar = 2131558601;
        public static final int tae_sdk_login_qr_web_view = 2131558607;
    }

    public static final class layout {
        public static final int com_taobao_tae_sdk_progress_dialog = 2130968607;
        public static final int com_taobao_tae_sdk_web_view_activity = 2130968608;
        public static final int com_taobao_tae_sdk_web_view_title_bar = 2130968609;
        public static final int tae_sdk_login_qr_activity_layout = 2130968647;
    }

    public static final class string {
        public static final int com_taobao_tae_sdk_alert_message = 2131165206;
        public static final int com_taobao_tae_sdk_authorize_title = 2131165207;
        public static final int com_taobao_tae_sdk_cart_title = 2131165208;
        public static final int com_taobao_tae_sdk_loading_progress_message = 2131165209;
        public static final int com_taobao_tae_sdk_login_progress_message = 2131165210;
        public static final int com_taobao_tae_sdk_logout_fail_message = 2131165211;
        public static final int com_taobao_tae_sdk_network_not_available_message = 2131165212;
        public static final int com_taobao_tae_sdk_qr_login_title_bar_text = 2131165213;
        public static final int com_taobao_tae_sdk_system_exception = 2131165214;
        public static final int com_taobao_tae_sdk_trade_confirm_progress_message = 2131165215;
        public static final int com_taobao_tae_sdk_trade_title = 2131165216;
        public static final int tae_sdk_login_qr_icon_close = 2131165228;
        public static final int tae_sdk_login_qr_icon_taobao = 2131165229;
        public static final int tae_sdk_qr_login_icon_password = 2131165230;
        public static final int tae_sdk_qr_login_icon_scan = 2131165231;
    }

    public static final class style {
        public static final int tae_sdk_login_qr_activity_style = 2131296562;
    }

    public static final class color {
        public static final int tae_sdk_login_qr_colors_highlight = 2131492930;
    }
}

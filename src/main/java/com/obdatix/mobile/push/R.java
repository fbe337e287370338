package com.obdatix.mobile.push;

public final class R {
    public static final class color {
        public static final int emui_color_gray_1 = 2131099874;
        public static final int emui_color_gray_10 = 2131099875;
        public static final int emui_color_gray_7 = 2131099876;
        public static final int upsdk_blue_text_007dff = 2131100213;
        public static final int upsdk_category_button_select_pressed = 2131100214;
        public static final int upsdk_white = 2131100215;
    }

    public static final class dimen {
        public static final int emui_master_body_2 = 2131165397;
        public static final int emui_master_subtitle = 2131165398;
        public static final int margin_l = 2131165423;
        public static final int margin_m = 2131165424;
        public static final int margin_xs = 2131165425;
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2131231444;
        public static final int upsdk_cancel_bg = 2131231445;
        public static final int upsdk_cancel_normal = 2131231446;
        public static final int upsdk_cancel_pressed_bg = 2131231447;
        public static final int upsdk_third_download_bg = 2131231448;
        public static final int upsdk_update_all_button = 2131231449;
    }

    public static final class id {
        public static final int action = 2131296317;
        public static final int allsize_textview = 2131296351;
        public static final int appsize_textview = 2131296361;
        public static final int cancel_bg = 2131296441;
        public static final int cancel_imageview = 2131296443;
        public static final int content_layout = 2131296527;
        public static final int content_textview = 2131296530;
        public static final int divider = 2131296577;
        public static final int download_info_progress = 2131296583;
        public static final int enable_service_text = 2131296603;
        public static final int hms_message_text = 2131296689;
        public static final int hms_progress_bar = 2131296690;
        public static final int hms_progress_text = 2131296691;
        public static final int icon = 2131296698;
        public static final int line1 = 2131296839;
        public static final int name_layout = 2131296976;
        public static final int name_textview = 2131296977;
        public static final int right_btn = 2131297107;
        public static final int scroll_layout = 2131297149;
        public static final int size_layout = 2131297180;
        public static final int status_bar_latest_event_content = 2131297212;
        public static final int text = 2131297268;
        public static final int third_app_dl_progress_text = 2131297287;
        public static final int third_app_dl_progressbar = 2131297288;
        public static final int third_app_warn_text = 2131297289;
        public static final int title = 2131297298;
        public static final int version_layout = 2131297583;
        public static final int version_textview = 2131297584;
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131492895;
        public static final int hms_download_progress = 2131492958;
        public static final int hwpush_layout2 = 2131492968;
        public static final int upsdk_app_dl_progress_dialog = 2131496382;
        public static final int upsdk_ota_update_view = 2131496383;
    }

    public static final class string {
        public static final int app_name = 2131820573;
        public static final int hms_abort = 2131820626;
        public static final int hms_abort_message = 2131820627;
        public static final int hms_bindfaildlg_message = 2131820629;
        public static final int hms_bindfaildlg_title = 2131820630;
        public static final int hms_cancel = 2131820631;
        public static final int hms_check_failure = 2131820632;
        public static final int hms_check_no_update = 2131820633;
        public static final int hms_checking = 2131820634;
        public static final int hms_confirm = 2131820635;
        public static final int hms_download_failure = 2131820636;
        public static final int hms_download_no_space = 2131820637;
        public static final int hms_download_retry = 2131820638;
        public static final int hms_downloading = 2131820639;
        public static final int hms_downloading_loading = 2131820640;
        public static final int hms_downloading_new = 2131820641;
        public static final int hms_gamebox_name = 2131820642;
        public static final int hms_install = 2131820643;
        public static final int hms_install_message = 2131820644;
        public static final int hms_is_spoof = 2131820645;
        public static final int hms_push_channel = 2131820646;
        public static final int hms_retry = 2131820647;
        public static final int hms_spoof_hints = 2131820648;
        public static final int hms_update = 2131820649;
        public static final int hms_update_message = 2131820650;
        public static final int hms_update_message_new = 2131820651;
        public static final int hms_update_title = 2131820652;
        public static final int push_cat_body = 2131820902;
        public static final int push_cat_head = 2131820903;
        public static final int system_default_channel = 2131820921;
        public static final int upsdk_app_dl_installing = 2131821095;
        public static final int upsdk_app_download_info_new = 2131821096;
        public static final int upsdk_app_size = 2131821097;
        public static final int upsdk_app_version = 2131821098;
        public static final int upsdk_cancel = 2131821099;
        public static final int upsdk_checking_update_prompt = 2131821100;
        public static final int upsdk_choice_update = 2131821101;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131821102;
        public static final int upsdk_detail = 2131821103;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131821104;
        public static final int upsdk_install = 2131821105;
        public static final int upsdk_no_available_network_prompt_toast = 2131821106;
        public static final int upsdk_ota_app_name = 2131821107;
        public static final int upsdk_ota_cancel = 2131821108;
        public static final int upsdk_ota_force_cancel_new = 2131821109;
        public static final int upsdk_ota_notify_updatebtn = 2131821110;
        public static final int upsdk_ota_title = 2131821111;
        public static final int upsdk_storage_utils = 2131821112;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131821113;
        public static final int upsdk_third_app_dl_install_failed = 2131821114;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131821115;
        public static final int upsdk_update_check_no_new_version = 2131821116;
        public static final int upsdk_updating = 2131821117;
    }

    public static final class style {
        public static final int Base_Translucent = 2131886308;
        public static final int upsdkDlDialog = 2131886929;
    }
}

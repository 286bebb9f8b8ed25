package com.firebase.geofire;

public final class R {

    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int buttonSize = 2130968719;

        public static final int circleCrop = 2130968840;

        public static final int colorScheme = 2130968893;

        public static final int font = 2130969132;

        public static final int fontProviderAuthority = 2130969135;

        public static final int fontProviderCerts = 2130969136;

        public static final int fontProviderFetchStrategy = 2130969137;

        public static final int fontProviderFetchTimeout = 2130969138;

        public static final int fontProviderPackage = 2130969139;

        public static final int fontProviderQuery = 2130969140;

        public static final int fontStyle = 2130969142;

        public static final int fontWeight = 2130969144;

        public static final int imageAspectRatio = 2130969184;

        public static final int imageAspectRatioAdjust = 2130969185;

        public static final int scopeUris = 2130969542;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static final int common_google_signin_btn_text_dark = 2131099773;

        public static final int common_google_signin_btn_text_dark_default = 2131099774;

        public static final int common_google_signin_btn_text_dark_disabled = 2131099775;

        public static final int common_google_signin_btn_text_dark_focused = 2131099776;

        public static final int common_google_signin_btn_text_dark_pressed = 2131099777;

        public static final int common_google_signin_btn_text_light = 2131099778;

        public static final int common_google_signin_btn_text_light_default = 2131099779;

        public static final int common_google_signin_btn_text_light_disabled = 2131099780;

        public static final int common_google_signin_btn_text_light_focused = 2131099781;

        public static final int common_google_signin_btn_text_light_pressed = 2131099782;

        public static final int common_google_signin_btn_tint = 2131099783;

        public static final int notification_action_color_filter = 2131099931;

        public static final int notification_icon_bg_color = 2131099932;

        public static final int notification_material_background_media_default_color = 2131099933;

        public static final int primary_text_default_material_dark = 2131099959;

        public static final int ripple_material_light = 2131100310;

        public static final int secondary_text_default_material_dark = 2131100320;

        public static final int secondary_text_default_material_light = 2131100321;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165290;

        public static final int compat_button_inset_vertical_material = 2131165291;

        public static final int compat_button_padding_horizontal_material = 2131165292;

        public static final int compat_button_padding_vertical_material = 2131165293;

        public static final int compat_control_corner_material = 2131165294;

        public static final int notification_action_icon_size = 2131165632;

        public static final int notification_action_text_size = 2131165633;

        public static final int notification_big_circle_margin = 2131165634;

        public static final int notification_content_margin_start = 2131165635;

        public static final int notification_large_icon_height = 2131165636;

        public static final int notification_large_icon_width = 2131165637;

        public static final int notification_main_column_padding_top = 2131165638;

        public static final int notification_media_narrow_margin = 2131165639;

        public static final int notification_right_icon_size = 2131165640;

        public static final int notification_right_side_padding_top = 2131165641;

        public static final int notification_small_icon_background_padding = 2131165642;

        public static final int notification_small_icon_size_as_large = 2131165643;

        public static final int notification_subtext_size = 2131165644;

        public static final int notification_top_pad = 2131165645;

        public static final int notification_top_pad_large_text = 2131165646;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int common_full_open_on_phone = 2131230880;

        public static final int common_google_signin_btn_icon_dark = 2131230881;

        public static final int common_google_signin_btn_icon_dark_focused = 2131230882;

        public static final int common_google_signin_btn_icon_dark_normal = 2131230883;

        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230884;

        public static final int common_google_signin_btn_icon_disabled = 2131230885;

        public static final int common_google_signin_btn_icon_light = 2131230886;

        public static final int common_google_signin_btn_icon_light_focused = 2131230887;

        public static final int common_google_signin_btn_icon_light_normal = 2131230888;

        public static final int common_google_signin_btn_icon_light_normal_background = 2131230889;

        public static final int common_google_signin_btn_text_dark = 2131230890;

        public static final int common_google_signin_btn_text_dark_focused = 2131230891;

        public static final int common_google_signin_btn_text_dark_normal = 2131230892;

        public static final int common_google_signin_btn_text_dark_normal_background = 2131230893;

        public static final int common_google_signin_btn_text_disabled = 2131230894;

        public static final int common_google_signin_btn_text_light = 2131230895;

        public static final int common_google_signin_btn_text_light_focused = 2131230896;

        public static final int common_google_signin_btn_text_light_normal = 2131230897;

        public static final int common_google_signin_btn_text_light_normal_background = 2131230898;

        public static final int googleg_disabled_color_18 = 2131231003;

        public static final int googleg_standard_color_18 = 2131231004;

        public static final int notification_action_background = 2131231135;

        public static final int notification_bg = 2131231136;

        public static final int notification_bg_low = 2131231137;

        public static final int notification_bg_low_normal = 2131231138;

        public static final int notification_bg_low_pressed = 2131231139;

        public static final int notification_bg_normal = 2131231140;

        public static final int notification_bg_normal_pressed = 2131231141;

        public static final int notification_icon_background = 2131231142;

        public static final int notification_template_icon_bg = 2131231143;

        public static final int notification_template_icon_low_bg = 2131231144;

        public static final int notification_tile_bg = 2131231145;

        public static final int notify_panel_notification_icon_bg = 2131231146;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 2131361860;

        public static final int action_container = 2131361871;

        public static final int action_divider = 2131361873;

        public static final int action_image = 2131361874;

        public static final int action_text = 2131361880;

        public static final int actions = 2131361881;

        public static final int adjust_height = 2131361884;

        public static final int adjust_width = 2131361885;

        public static final int async = 2131361898;

        public static final int auto = 2131361899;

        public static final int blocking = 2131361919;

        public static final int cancel_action = 2131361991;

        public static final int chronometer = 2131362010;

        public static final int dark = 2131362071;

        public static final int end_padder = 2131362120;

        public static final int forever = 2131362217;

        public static final int icon = 2131362264;

        public static final int icon_group = 2131362265;

        public static final int icon_only = 2131362266;

        public static final int info = 2131362274;

        public static final int italic = 2131362278;

        public static final int light = 2131362327;

        public static final int line1 = 2131362328;

        public static final int line3 = 2131362329;

        public static final int media_actions = 2131362371;

        public static final int none = 2131362425;

        public static final int normal = 2131362426;

        public static final int notification_background = 2131362428;

        public static final int notification_main_column = 2131362429;

        public static final int notification_main_column_container = 2131362430;

        public static final int right_icon = 2131362506;

        public static final int right_side = 2131362507;

        public static final int standard = 2131362579;

        public static final int status_bar_latest_event_content = 2131362586;

        public static final int text = 2131362618;

        public static final int text2 = 2131362619;

        public static final int time = 2131362639;

        public static final int title = 2131362642;

        public static final int wide = 2131362732;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131427335;

        public static final int google_play_services_version = 2131427342;

        public static final int status_bar_notification_info_maxnum = 2131427367;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131558602;

        public static final int notification_action_tombstone = 2131558603;

        public static final int notification_media_action = 2131558604;

        public static final int notification_media_cancel_action = 2131558605;

        public static final int notification_template_big_media = 2131558606;

        public static final int notification_template_big_media_custom = 2131558607;

        public static final int notification_template_big_media_narrow = 2131558608;

        public static final int notification_template_big_media_narrow_custom = 2131558609;

        public static final int notification_template_custom_big = 2131558610;

        public static final int notification_template_icon_group = 2131558611;

        public static final int notification_template_lines_media = 2131558612;

        public static final int notification_template_media = 2131558613;

        public static final int notification_template_media_custom = 2131558614;

        public static final int notification_template_part_chronometer = 2131558615;

        public static final int notification_template_part_time = 2131558616;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886115;

        public static final int common_google_play_services_enable_button = 2131886184;

        public static final int common_google_play_services_enable_text = 2131886185;

        public static final int common_google_play_services_enable_title = 2131886186;

        public static final int common_google_play_services_install_button = 2131886187;

        public static final int common_google_play_services_install_text = 2131886188;

        public static final int common_google_play_services_install_title = 2131886189;

        public static final int common_google_play_services_notification_channel_name = 2131886190;

        public static final int common_google_play_services_notification_ticker = 2131886191;

        public static final int common_google_play_services_unknown_issue = 2131886192;

        public static final int common_google_play_services_unsupported_text = 2131886193;

        public static final int common_google_play_services_update_button = 2131886194;

        public static final int common_google_play_services_update_text = 2131886195;

        public static final int common_google_play_services_update_title = 2131886196;

        public static final int common_google_play_services_updating_text = 2131886197;

        public static final int common_google_play_services_wear_update_text = 2131886198;

        public static final int common_open_on_phone = 2131886199;

        public static final int common_signin_button_text = 2131886200;

        public static final int common_signin_button_text_long = 2131886201;

        public static final int status_bar_notification_info_overflow = 2131886625;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131952205;

        public static final int TextAppearance_Compat_Notification_Info = 2131952206;

        public static final int TextAppearance_Compat_Notification_Info_Media = 2131952207;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131952208;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131952209;

        public static final int TextAppearance_Compat_Notification_Media = 2131952210;

        public static final int TextAppearance_Compat_Notification_Time = 2131952211;

        public static final int TextAppearance_Compat_Notification_Time_Media = 2131952212;

        public static final int TextAppearance_Compat_Notification_Title = 2131952213;

        public static final int TextAppearance_Compat_Notification_Title_Media = 2131952214;

        public static final int Widget_Compat_NotificationActionContainer = 2131952539;

        public static final int Widget_Compat_NotificationActionText = 2131952540;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int FontFamily_fontProviderSystemFontFamily = 6;

        public static final int[] FontFamily = {
                2130969135, 2130969136, 2130969137, 2130969138,
                2130969139, 2130969140, 2130969141
        };

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontVariationSettings = 4;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_android_ttcIndex = 3;

        public static final int FontFamilyFont_font = 5;

        public static final int FontFamilyFont_fontStyle = 6;

        public static final int FontFamilyFont_fontVariationSettings = 7;

        public static final int FontFamilyFont_fontWeight = 8;

        public static final int FontFamilyFont_ttcIndex = 9;

        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143,
                16844144, 2130969132, 2130969142, 2130969143,
                2130969144, 2130969805
        };

        public static final int LoadingImageView_circleCrop = 0;

        public static final int LoadingImageView_imageAspectRatio = 1;

        public static final int LoadingImageView_imageAspectRatioAdjust = 2;

        public static final int[] LoadingImageView = {
                2130968840, 2130969184, 2130969185
        };

        public static final int SignInButton_buttonSize = 0;

        public static final int SignInButton_colorScheme = 1;

        public static final int SignInButton_scopeUris = 2;

        public static final int[] SignInButton = {
                2130968719, 2130968893, 2130969542
        };
    }
}

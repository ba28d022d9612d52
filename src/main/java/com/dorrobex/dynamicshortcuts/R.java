package com.dorrobex.dynamicshortcuts;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int font = 2130903044;
        public static final int fontProviderAuthority = 2130903045;
        public static final int fontProviderCerts = 2130903046;
        public static final int fontProviderFetchStrategy = 2130903047;
        public static final int fontProviderFetchTimeout = 2130903048;
        public static final int fontProviderPackage = 2130903049;
        public static final int fontProviderQuery = 2130903050;
        public static final int fontStyle = 2130903051;
        public static final int fontWeight = 2130903052;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2131034184;
        public static final int notification_icon_bg_color = 2131034185;
        public static final int notification_material_background_media_default_color = 2131034186;
        public static final int primary_text_default_material_dark = 2131034187;
        public static final int ripple_material_light = 2131034189;
        public static final int secondary_text_default_material_dark = 2131034190;
        public static final int secondary_text_default_material_light = 2131034191;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131099656;
        public static final int compat_button_inset_vertical_material = 2131099657;
        public static final int compat_button_padding_horizontal_material = 2131099658;
        public static final int compat_button_padding_vertical_material = 2131099659;
        public static final int compat_control_corner_material = 2131099660;
        public static final int notification_action_icon_size = 2131099693;
        public static final int notification_action_text_size = 2131099694;
        public static final int notification_big_circle_margin = 2131099695;
        public static final int notification_content_margin_start = 2131099696;
        public static final int notification_large_icon_height = 2131099697;
        public static final int notification_large_icon_width = 2131099698;
        public static final int notification_main_column_padding_top = 2131099699;
        public static final int notification_media_narrow_margin = 2131099700;
        public static final int notification_right_icon_size = 2131099701;
        public static final int notification_right_side_padding_top = 2131099702;
        public static final int notification_small_icon_background_padding = 2131099703;
        public static final int notification_small_icon_size_as_large = 2131099704;
        public static final int notification_subtext_size = 2131099705;
        public static final int notification_top_pad = 2131099706;
        public static final int notification_top_pad_large_text = 2131099707;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131165494;
        public static final int notification_bg = 2131165495;
        public static final int notification_bg_low = 2131165496;
        public static final int notification_bg_low_normal = 2131165497;
        public static final int notification_bg_low_pressed = 2131165498;
        public static final int notification_bg_normal = 2131165499;
        public static final int notification_bg_normal_pressed = 2131165500;
        public static final int notification_icon_background = 2131165501;
        public static final int notification_template_icon_bg = 2131165502;
        public static final int notification_template_icon_low_bg = 2131165503;
        public static final int notification_tile_bg = 2131165504;
        public static final int notify_panel_notification_icon_bg = 2131165505;
    }

    public static final class id {
        private id() {}

        public static final int action0 = 2131230720;
        public static final int action_container = 2131230721;
        public static final int action_divider = 2131230722;
        public static final int action_image = 2131230723;
        public static final int action_text = 2131230724;
        public static final int actions = 2131230726;
        public static final int async = 2131230751;
        public static final int blocking = 2131230765;
        public static final int cancel_action = 2131230800;
        public static final int chronometer = 2131230812;
        public static final int end_padder = 2131230878;
        public static final int forever = 2131230895;
        public static final int icon = 2131230904;
        public static final int icon_group = 2131230906;
        public static final int info = 2131230917;
        public static final int italic = 2131230922;
        public static final int line1 = 2131230958;
        public static final int line3 = 2131230959;
        public static final int media_actions = 2131230980;
        public static final int normal = 2131231000;
        public static final int notification_background = 2131231001;
        public static final int notification_main_column = 2131231002;
        public static final int notification_main_column_container = 2131231003;
        public static final int right_icon = 2131231071;
        public static final int right_side = 2131231074;
        public static final int status_bar_latest_event_content = 2131231139;
        public static final int text = 2131231147;
        public static final int text2 = 2131231148;
        public static final int time = 2131231151;
        public static final int title = 2131231155;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 2131296256;
        public static final int status_bar_notification_info_maxnum = 2131296257;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131361901;
        public static final int notification_action_tombstone = 2131361902;
        public static final int notification_media_action = 2131361903;
        public static final int notification_media_cancel_action = 2131361904;
        public static final int notification_template_big_media = 2131361905;
        public static final int notification_template_big_media_custom = 2131361906;
        public static final int notification_template_big_media_narrow = 2131361907;
        public static final int notification_template_big_media_narrow_custom = 2131361908;
        public static final int notification_template_custom_big = 2131361909;
        public static final int notification_template_icon_group = 2131361910;
        public static final int notification_template_lines_media = 2131361911;
        public static final int notification_template_media = 2131361912;
        public static final int notification_template_media_custom = 2131361913;
        public static final int notification_template_part_chronometer = 2131361914;
        public static final int notification_template_part_time = 2131361915;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131492924;
        public static final int status_bar_notification_info_overflow = 2131493338;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131558446;
        public static final int TextAppearance_Compat_Notification_Info = 2131558447;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558448;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558449;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558450;
        public static final int TextAppearance_Compat_Notification_Media = 2131558451;
        public static final int TextAppearance_Compat_Notification_Time = 2131558452;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558453;
        public static final int TextAppearance_Compat_Notification_Title = 2131558454;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558455;
        public static final int Widget_Compat_NotificationActionContainer = 2131558456;
        public static final int Widget_Compat_NotificationActionText = 2131558457;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = {
            2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050
        };

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {
            2130903044, 2130903051, 2130903052
        };

        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
    }
}

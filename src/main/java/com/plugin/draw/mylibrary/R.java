package com.plugin.draw.mylibrary;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130903082;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034157;
        public static final int notification_icon_bg_color = 2131034158;

        private color() {
        }
    }

    public static final class dimen {
        public static final int notification_action_icon_size = 2131099714;
        public static final int notification_action_text_size = 2131099715;
        public static final int notification_big_circle_margin = 2131099716;
        public static final int notification_content_margin_start = 2131099717;
        public static final int notification_large_icon_height = 2131099718;
        public static final int notification_large_icon_width = 2131099719;
        public static final int notification_main_column_padding_top = 2131099720;
        public static final int notification_media_narrow_margin = 2131099721;
        public static final int notification_right_icon_size = 2131099722;
        public static final int notification_right_side_padding_top = 2131099723;
        public static final int notification_small_icon_background_padding = 2131099724;
        public static final int notification_small_icon_size_as_large = 2131099725;
        public static final int notification_subtext_size = 2131099726;
        public static final int notification_top_pad = 2131099727;
        public static final int notification_top_pad_large_text = 2131099728;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165348;
        public static final int notification_bg = 2131165349;
        public static final int notification_bg_low = 2131165350;
        public static final int notification_bg_low_normal = 2131165351;
        public static final int notification_bg_low_pressed = 2131165352;
        public static final int notification_bg_normal = 2131165353;
        public static final int notification_bg_normal_pressed = 2131165354;
        public static final int notification_icon_background = 2131165355;
        public static final int notification_template_icon_bg = 2131165356;
        public static final int notification_template_icon_low_bg = 2131165357;
        public static final int notification_tile_bg = 2131165358;
        public static final int notify_panel_notification_icon_bg = 2131165359;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296289;
        public static final int action_divider = 2131296290;
        public static final int action_image = 2131296291;
        public static final int action_text = 2131296293;
        public static final int actions = 2131296294;
        public static final int always = 2131296351;
        public static final int bottom = 2131296377;
        public static final int chronometer = 2131296386;
        public static final int end = 2131296394;
        public static final int icon = 2131296409;
        public static final int icon_group = 2131296410;
        public static final int info = 2131296415;
        public static final int line1 = 2131296423;
        public static final int line3 = 2131296424;
        public static final int never = 2131296433;
        public static final int none = 2131296434;
        public static final int normal = 2131296435;
        public static final int notification_background = 2131296436;
        public static final int notification_main_column = 2131296437;
        public static final int notification_main_column_container = 2131296438;
        public static final int right_icon = 2131296450;
        public static final int right_side = 2131296451;
        public static final int text = 2131296475;
        public static final int text2 = 2131296476;
        public static final int time = 2131296478;
        public static final int title = 2131296479;
        public static final int top = 2131296480;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361804;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427366;
        public static final int notification_action_tombstone = 2131427367;
        public static final int notification_template_custom_big = 2131427368;
        public static final int notification_template_icon_group = 2131427369;
        public static final int notification_template_part_chronometer = 2131427370;
        public static final int notification_template_part_time = 2131427371;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755070;
        public static final int status_bar_notification_info_overflow = 2131755153;

        private string() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130903082};

        private styleable() {
        }
    }
}

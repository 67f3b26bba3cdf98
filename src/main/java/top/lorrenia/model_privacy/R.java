package top.lorrenia.model_privacy;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int fade_in = 2130772045;
        public static final int fade_out = 2130772046;
        public static final int slide_in_bottom = 2130772113;
        public static final int slide_in_center = 2130772114;
        public static final int slide_in_from_bottom = 2130772115;
        public static final int slide_in_from_end = 2130772116;
        public static final int slide_in_from_top = 2130772117;
        public static final int slide_in_top = 2130772118;
        public static final int slide_out_bottom = 2130772119;
        public static final int slide_out_center = 2130772120;
        public static final int slide_out_to_bottom = 2130772121;
        public static final int slide_out_to_end = 2130772122;
        public static final int slide_out_to_top = 2130772123;
        public static final int slide_out_top = 2130772124;
        public static final int slide_to_left_slow = 2130772126;
        public static final int splash_fade_in = 2130772128;
        public static final int splash_fade_out = 2130772129;
    }

    public static final class color {
        private color() {}

        public static final int black = 2131099714;
        public static final int color1b = 2131099758;
        public static final int color80 = 2131099769;
        public static final int ttt_color_333 = 2131100509;
        public static final int ttt_color_666 = 2131100510;
        public static final int ttt_color_999 = 2131100511;
        public static final int ttt_color_title = 2131100512;
        public static final int transparent = 2131100434;
        public static final int white = 2131100549;
    }

    public static final class drawable {
        private drawable() {}

        public static final int back_black = 2131230955;
        public static final int white_bg_5 = 2131232341;
        public static final int white_bg_5_trans = 2131232342;
        public static final int white_bg_origin = 2131232345;
    }

    public static final class id {
        private id() {}

        public static final int ivBack = 2131297289;
        public static final int llMain = 2131298532;
        public static final int tvClose = 2131299690;
        public static final int tvContent = 2131299693;
        public static final int tvSure = 2131299769;

        public static final int top_bar_other = 2131299144;
    }

    public static final class integer {
        private integer() {}

        public static final int animation_default_duration = 2131361794;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_web_cus = 2131492932;
        public static final int dialog_yinshi = 2131493116;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131820747;
    }

    public static final class style {
        private style() {}

        public static final int AnimBottom = 2131886087;
        public static final int AnimCenter = 2131886088;
        public static final int AnimFade = 2131886089;
        public static final int AnimTop = 2131886090;
        public static final int MyTheme = 2131886431;
        public static final int OblAppTheme_Fix = 2131886434;
        public static final int dialog_custom = 2131887041;
    }
}

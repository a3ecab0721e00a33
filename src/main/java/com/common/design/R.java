package com.common.design;

public final class R {

    public static final class anim {
        public static final int material_dialog_in_anim = 2131034130;
        public static final int material_dialog_out_anim = 2131034131;
    }

    public static final class attr {
        public static final int color_checked = 2130772261;
        public static final int color_tick = 2130772260;
        public static final int color_unchecked = 2130772262;
        public static final int color_unchecked_stroke = 2130772263;
        public static final int draw_circle = 2130772257;
        public static final int duration = 2130772258;
        public static final int enable = 2130772256;
        public static final int stroke_width = 2130772259;
    }

    public static final class color {
        public static final int black_de = 2131427342;
        public static final int card_shadow = 2131427354;
        public static final int colorPrimary = 2131427357;
    }

    public static final class dimen {
        public static final int action_button_height = 2131230799;
        public static final int action_button_min_width = 2131230800;
        public static final int action_button_padding_horizontal = 2131230801;
        public static final int action_button_text_size = 2131230802;
        public static final int content_title_paddingLeft = 2131230807;
    }

    public static final class drawable {
        public static final int bg_button_normal = 2130837587;
        public static final int bg_button_pressed = 2130837588;
        public static final int button = 2130837592;
        public static final int material_card = 2130837600;
    }

    public static final class id {
        public static final int btn_negative = 2131493439;
        public static final int btn_neutral = 2131493440;
        public static final int btn_positive = 2131493441;
        public static final int ll_bottom_layout = 2131493438;
        public static final int ll_content_layout = 2131493436;
        public static final int ll_material_layout = 2131493434;
        public static final int multi_choice_item_checkBox = 2131493443;
        public static final int multi_choice_item_title = 2131493444;
        public static final int single_choice_item_checkBox = 2131493445;
        public static final int single_choice_item_title = 2131493446;
        public static final int text = 2131493442;
        public static final int tv_message = 2131493437;
        public static final int tv_title = 2131493435;
    }

    public static final class layout {
        public static final int material_dialog_layout = 2130968720;
        public static final int material_dialog_list_item_layout = 2130968721;
        public static final int material_dialog_listview_layout = 2130968722;
        public static final int material_dialog_multi_choice_item_layout = 2130968723;
        public static final int material_dialog_single_choice_item_layout = 2130968724;
    }

    public static final class string {
        public static final int app_name = 2131165227;
        public static final int cancel = 2131165229;
        public static final int confirm = 2131165231;
    }

    public static final class style {
        public static final int ActionButton = 2131296415;
        public static final int MaterialDialogAnimation = 2131296466;
        public static final int MaterialDialogStyle = 2131296467;
    }

    public static final class styleable {
        public static final int SmoothCheckBox_color_checked = 5;
        public static final int SmoothCheckBox_color_tick = 4;
        public static final int SmoothCheckBox_color_unchecked = 6;
        public static final int SmoothCheckBox_color_unchecked_stroke = 7;
        public static final int SmoothCheckBox_draw_circle = 1;
        public static final int SmoothCheckBox_duration = 2;
        public static final int SmoothCheckBox_enable = 0;
        public static final int SmoothCheckBox_stroke_width = 3;
        public static final int[] SmoothCheckBox = {2130772256, 2130772257, 2130772258, 2130772259, 2130772260, 2130772261, 2130772262, 2130772263};
    }
}

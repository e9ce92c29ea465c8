package com.github.norvebex.colorwheel;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int asb_barSize = 2130968641;
        public static final int gsb_barCornersRadius = 2130969130;
        public static final int gsb_endColor = 2130969131;
        public static final int gsb_offset = 2130969132;
        public static final int gsb_orientation = 2130969133;
        public static final int gsb_startColor = 2130969134;
        public static final int tb_thumbColor = 2130969711;
        public static final int tb_thumbColorCircleScale = 2130969712;
        public static final int tb_thumbRadius = 2130969713;
        public static final int tb_thumbStrokeColor = 2130969714;

        private attr() {
        }
    }

    public static final class color {
        public static final int default_thumb_color = 2131099705;
        public static final int default_thumb_stroke_color = 2131099706;

        private color() {
        }
    }

    public static final class dimen {
        public static final int default_thumb_color_circle_scale = 2131165278;
        public static final int default_thumb_radius = 2131165279;

        private dimen() {
        }
    }

    public static final class id {
        public static final int horizontal = 2131362047;
        public static final int vertical = 2131362384;

        private id() {
        }
    }

    public static final class style {
        public static final int ColorWheelDefaultStyle = 2131951903;
        public static final int GradientSeekBarDefaultStyle = 2131951905;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorWheel = new int[]{attr.tb_thumbColor, attr.tb_thumbColorCircleScale,
                attr.tb_thumbRadius, attr.tb_thumbStrokeColor};
        public static final int ColorWheel_tb_thumbColor = 0;
        public static final int ColorWheel_tb_thumbColorCircleScale = 1;
        public static final int ColorWheel_tb_thumbRadius = 2;
        public static final int ColorWheel_tb_thumbStrokeColor = 3;
        public static final int[] GradientSeekBar = new int[]{attr.asb_barSize, attr.gsb_barCornersRadius,
                attr.gsb_endColor, attr.gsb_offset, attr.gsb_orientation, attr.gsb_startColor, attr.tb_thumbColor,
                attr.tb_thumbColorCircleScale, attr.tb_thumbRadius, attr.tb_thumbStrokeColor};
        public static final int GradientSeekBar_asb_barSize = 0;
        public static final int GradientSeekBar_gsb_barCornersRadius = 1;
        public static final int GradientSeekBar_gsb_endColor = 2;
        public static final int GradientSeekBar_gsb_offset = 3;
        public static final int GradientSeekBar_gsb_orientation = 4;
        public static final int GradientSeekBar_gsb_startColor = 5;
        public static final int GradientSeekBar_tb_thumbColor = 6;
        public static final int GradientSeekBar_tb_thumbColorCircleScale = 7;
        public static final int GradientSeekBar_tb_thumbRadius = 8;
        public static final int GradientSeekBar_tb_thumbStrokeColor = 9;

        private styleable() {
        }
    }
}

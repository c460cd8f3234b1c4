package com.cytavel.hlog;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }
    }

    public static final class bool {
        private bool() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class dimen {
        private dimen() {
        }
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class id {
        private id() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class layout {
        private layout() {
        }
    }

    public static final class string {
        private string() {
        }
    }

    public static final class style {
        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = new int[]{android.R.attr.color,
                android.R.attr.alpha, 2130968701};
        public static final int[] CoordinatorLayout = new int[]{2130969624,
                2130970491};
        public static final int[] CoordinatorLayout_Layout = new int[]{android.R.attr.layout_gravity,
                2130969700, 2130969701, 2130969703,
                2130969750, 2130969763,
                2130969764};
        public static final int[] FontFamily = new int[]{2130969151,
                2130969152, 2130969153,
                2130969154, 2130969155,
                2130969156, 2130969157};
        public static final int[] FontFamilyFont = new int[]{android.R.attr.font,
                android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex,
                android.R.attr.fontVariationSettings, 2130969149, 2130969158,
                2130969159, 2130969160, 2130970680};
        public static final int[] GradientColor = new int[]{android.R.attr.startColor,
                android.R.attr.endColor, android.R.attr.type,
                android.R.attr.centerX, android.R.attr.centerY,
                android.R.attr.gradientRadius, android.R.attr.tileMode,
                android.R.attr.centerColor, android.R.attr.startX,
                android.R.attr.startY, android.R.attr.endX,
                android.R.attr.endY};
        public static final int[] GradientColorItem = new int[]{android.R.attr.color,
                android.R.attr.offset};

        private styleable() {
        }
    }
}

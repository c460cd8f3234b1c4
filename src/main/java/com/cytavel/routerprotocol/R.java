package com.cytavel.routerprotocol;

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
        public static final int[] ColorStateListItem = {
                16843173, 16843551, 2130968701
        };
        public static final int[] CoordinatorLayout = {
                2130969624, 2130970491
        };
        public static final int[] CoordinatorLayout_Layout = {
                16842931, 2130969700, 2130969701, 2130969703, 2130969750, 2130969763, 2130969764
        };
        public static final int[] FontFamily = {
                2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157
        };
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130969149, 2130969158,
                2130969159, 2130969160, 2130970680
        };
        public static final int[] GradientColor = {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051
        };
        public static final int[] GradientColorItem = {
                16843173, 16844052
        };

        private styleable() {

        }
    }
}

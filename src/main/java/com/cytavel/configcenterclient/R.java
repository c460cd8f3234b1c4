package com.cytavel.configcenterclient;

public final class R {

    private R() {
    }

    public static final class anim {

        private anim() {
        }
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

        public static final int[] ActionBar;
        public static final int[] ActionBarLayout;
        public static final int[] ActionMenuItemView;
        public static final int[] ActionMenuView;
        public static final int[] ActionMode;
        public static final int[] ActivityChooserView;
        public static final int[] AlertDialog;
        public static final int[] AnimatedStateListDrawableCompat;
        public static final int[] AnimatedStateListDrawableItem;
        public static final int[] AnimatedStateListDrawableTransition;
        public static final int[] AppCompatImageView;
        public static final int[] AppCompatSeekBar;
        public static final int[] AppCompatTextHelper;
        public static final int[] AppCompatTextView;
        public static final int[] AppCompatTheme;
        public static final int[] ButtonBarLayout;
        public static final int[] ColorStateListItem;
        public static final int[] CompoundButton;
        public static final int[] CoordinatorLayout;
        public static final int[] CoordinatorLayout_Layout;
        public static final int[] DrawerArrowToggle;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;
        public static final int[] LinearLayoutCompat;
        public static final int[] LinearLayoutCompat_Layout;
        public static final int[] ListPopupWindow;
        public static final int[] MenuGroup;
        public static final int[] MenuItem;
        public static final int[] MenuView;
        public static final int[] PopupWindow;
        public static final int[] PopupWindowBackgroundState;
        public static final int[] RecycleListView;
        public static final int[] SearchView;
        public static final int[] Spinner;
        public static final int[] StateListDrawable;
        public static final int[] StateListDrawableItem;
        public static final int[] SwitchCompat;
        public static final int[] TextAppearance;
        public static final int[] Toolbar;
        public static final int[] View;
        public static final int[] ViewBackgroundHelper;
        public static final int[] ViewStubCompat;

        static {
            ActionBar = new int[]{
                    2130968745, 2130968753, 2130968754, 2130968962, 2130968963, 2130968964,
                    2130968965, 2130968966, 2130968967, 2130969021, 2130969040, 2130969041,
                    2130969074, 2130969224, 2130969230, 2130969486, 2130969487, 2130969507,
                    2130969536, 2130969586, 2130969862, 2130969960, 2130970036, 2130970045,
                    2130970046, 2130970504, 2130970507, 2130970634, 2130970645
            };
            ActionBarLayout = new int[]{
                    0x010100b3
            };
            ActionMenuItemView = new int[]{
                    0x0101013f
            };
            ActionMenuView = new int[0];
            ActionMode = new int[]{
                    2130968745, 2130968753, 2130968917, 2130969224, 2130970507, 2130970645
            };
            ActivityChooserView = new int[]{
                    2130969108, 2130969538
            };
            AlertDialog = new int[]{
                    0x010100f2, 2130968837, 2130968838, 2130969827, 2130969829, 2130969954,
                    2130970321, 2130970336
            };
            AnimatedStateListDrawableCompat = new int[]{
                    0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d
            };
            AnimatedStateListDrawableItem = new int[]{
                    0x010100d0, 0x01010199
            };
            AnimatedStateListDrawableTransition = new int[]{
                    0x01010199, 0x01010449, 0x0101044a, 0x0101044b
            };
            AppCompatImageView = new int[]{
                    0x01010119, 2130970409, 2130970627, 2130970628
            };
            AppCompatSeekBar = new int[]{
                    0x01010142, 2130970622, 2130970623, 2130970624
            };
            AppCompatTextHelper = new int[]{
                    0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392,
                    0x01010393
            };
            AppCompatTextView = new int[]{
                    0x01010034, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739,
                    2130969051, 2130969052, 2130969053, 2130969054, 2130969056, 2130969057,
                    2130969058, 2130969059, 2130969144, 2130969150, 2130969159, 2130969695,
                    2130969817, 2130970567, 2130970597
            };
            AppCompatTheme = new int[]{
                    0x01010057, 0x010100ae, 2130968602, 2130968603, 2130968604, 2130968605,
                    2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611,
                    2130968612, 2130968613, 2130968614, 2130968616, 2130968617, 2130968618,
                    2130968619, 2130968620, 2130968621, 2130968622, 2130968623, 2130968624,
                    2130968625, 2130968626, 2130968627, 2130968628, 2130968629, 2130968630,
                    2130968631, 2130968632, 2130968633, 2130968634, 2130968638, 2130968642,
                    2130968643, 2130968644, 2130968645, 2130968734, 2130968791, 2130968830,
                    2130968831, 2130968832, 2130968833, 2130968834, 2130968839, 2130968840,
                    2130968871, 2130968879, 2130968929, 2130968930, 2130968931, 2130968932,
                    2130968933, 2130968934, 2130968935, 2130968942, 2130968943, 2130968949,
                    2130968978, 2130969037, 2130969038, 2130969039, 2130969045, 2130969047,
                    2130969062, 2130969063, 2130969070, 2130969071, 2130969072, 2130969486,
                    2130969533, 2130969823, 2130969824, 2130969825, 2130969826, 2130969840,
                    2130969841, 2130969842, 2130969843, 2130969844, 2130969845, 2130969846,
                    2130969847, 2130969848, 2130969992, 2130969993, 2130969994, 2130970035,
                    2130970037, 2130970107, 2130970113, 2130970114, 2130970115, 2130970237,
                    2130970255, 2130970269, 2130970270, 2130970405, 2130970406, 2130970521,
                    2130970578, 2130970580, 2130970581, 2130970582, 2130970584, 2130970585,
                    2130970586, 2130970587, 2130970591, 2130970592, 2130970648, 2130970649,
                    2130970650, 2130970651, 2130970722, 2130970795, 2130970796, 2130970797,
                    2130970798, 2130970799, 2130970800, 2130970801, 2130970802, 2130970803,
                    2130970804
            };
            ButtonBarLayout = new int[]{
                    2130968700
            };
            ColorStateListItem = new int[]{
                    0x010101a5, 0x0101031f, 2130968701
            };
            CompoundButton = new int[]{
                    0x01010107, 2130968835, 2130968841, 2130968842
            };
            CoordinatorLayout = new int[]{
                    2130969624, 2130970491
            };
            CoordinatorLayout_Layout = new int[]{
                    0x010100b3, 2130969700, 2130969701, 2130969703, 2130969750, 2130969763, 2130969764
            };
            DrawerArrowToggle = new int[]{
                    2130968721, 2130968725, 2130968766, 2130968928, 2130969055, 2130969172,
                    2130970404, 2130970609
            };
            FontFamily = new int[]{
                    2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157
            };
            FontFamilyFont = new int[]{
                    0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 2130969149, 2130969158, 2130969159, 2130969160, 2130970680
            };
            GradientColor = new int[]{
                    0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4,
                    0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513
            };
            GradientColorItem = new int[]{
                    0x010101a5, 0x01010514
            };
            LinearLayoutCompat = new int[]{
                    0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 2130969041, 2130969046,
                    2130969940, 2130970315
            };
            LinearLayoutCompat_Layout = new int[]{
                    0x010100b3, 0x010100f4, 0x010100f5, 0x01010181
            };
            ListPopupWindow = new int[]{
                    0x010102ac, 0x010102ad
            };
            MenuGroup = new int[]{
                    0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0
            };
            MenuItem = new int[]{
                    0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df,
                    0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f,
                    2130968615, 2130968635, 2130968637, 2130968702, 2130968961, 2130969522,
                    2130969523, 2130969974, 2130970311, 2130970653
            };
            MenuView = new int[]{
                    0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130,
                    0x01010131, 2130970041, 2130970500
            };
            PopupWindow = new int[]{
                    0x01010176, 0x010102c9, 2130969982
            };
            PopupWindowBackgroundState = new int[]{
                    2130970485
            };
            RecycleListView = new int[]{
                    2130969983, 2130969989
            };
            SearchView = new int[]{
                    0x010100da, 0x0101011f, 0x01010220, 0x01010264, 2130968910, 2130968952, 2130969030, 2130969176,
                    2130969532, 2130969697, 2130970104, 2130970105, 2130970235, 2130970236, 2130970502, 2130970511,
                    2130970723
            };
            Spinner = new int[]{
                    0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 2130970036
            };
            StateListDrawable = new int[]{
                    0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d
            };
            StateListDrawableItem = new int[]{
                    0x01010199
            };
            SwitchCompat = new int[]{
                    0x01010124, 0x01010125, 0x01010142, 2130970319, 2130970407, 2130970518, 2130970520,
                    2130970522, 2130970615, 2130970616, 2130970617, 2130970672, 2130970677, 2130970678
            };
            TextAppearance = new int[]{
                    0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161,
                    0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585, 2130969150, 2130969159, 2130970567,
                    2130970597
            };
            Toolbar = new int[]{
                    0x010100af, 0x01010140, 2130968836, 2130968920, 2130968921, 2130968962, 2130968963,
                    2130968964, 2130968965, 2130968966, 2130968967, 2130969862, 2130969863, 2130969926,
                    2130969941, 2130969958, 2130969959, 2130970036, 2130970504, 2130970505, 2130970506,
                    2130970634, 2130970637, 2130970638, 2130970639, 2130970640, 2130970641, 2130970642,
                    2130970643, 2130970644
            };
            View = new int[]{
                    0x01010000, 0x010100da, 2130969985, 2130969988, 2130970607
            };
            ViewBackgroundHelper = new int[]{
                    0x010100d4, 2130968755, 2130968756
            };
            ViewStubCompat = new int[]{
                    0x010100d0, 0x010100f2, 0x010100f3
            };
        }

        private styleable() {
        }
    }

    public static final class xml {

        private xml() {
        }
    }
}

package com.cytavel.component.logger;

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
        public static final int[] ActionBar = {2130968745, 2130968753,
                2130968754, 2130968962, 2130968963, 2130968964, 2130968965,
                2130968966, 2130968967, 2130969021, 2130969040, 2130969041,
                2130969074, 2130969224, 2130969230, 2130969486, 2130969487,
                2130969507, 2130969536, 2130969586, 2130969862, 2130969960,
                2130970036, 2130970045, 2130970046, 2130970504, 2130970507,
                2130970634, 2130970645};
        public static final int[] ActionBarLayout = {16842931};
        public static final int[] ActionMenuItemView = {16843071};
        public static final int[] ActionMenuView = {};
        public static final int[] ActionMode = {2130968745, 2130968753,
                2130968917, 2130969224, 2130970507, 2130970645};
        public static final int[] ActivityChooserView = {2130969108,
                2130969538};
        public static final int[] AlertDialog = {16842994, 2130968837,
                2130968838, 2130969827, 2130969829, 2130969954, 2130970321,
                2130970336};
        public static final int[] AnimatedStateListDrawableCompat = {
                16843036, 16843156, 16843157, 16843158, 16843532,
                16843533};
        public static final int[] AnimatedStateListDrawableItem = {16842960,
                16843161};
        public static final int[] AnimatedStateListDrawableTransition = {
                16843161, 16843849, 16843850, 16843851};
        public static final int[] AppCompatImageView = {16843033,
                2130970409, 2130970627, 2130970628};
        public static final int[] AppCompatSeekBar = {16843074, 2130970622,
                2130970623, 2130970624};
        public static final int[] AppCompatTextHelper = {16842804,
                16843117, 16843118, 16843119, 16843120, 16843666,
                16843667};
        public static final int[] AppCompatTextView = {16842804, 2130968735,
                2130968736, 2130968737, 2130968738, 2130968739, 2130969051,
                2130969052, 2130969053, 2130969054, 2130969056, 2130969057,
                2130969058, 2130969059, 2130969144, 2130969150, 2130969159,
                2130969695, 2130969817, 2130970567, 2130970597};
        public static final int[] AppCompatTheme = {16842839, 16842926,
                2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
                2130968607, 2130968608, 2130968609, 2130968610, 2130968611,
                2130968612, 2130968613, 2130968614, 2130968616, 2130968617,
                2130968618, 2130968619, 2130968620, 2130968621, 2130968622,
                2130968623, 2130968624, 2130968625, 2130968626, 2130968627,
                2130968628, 2130968629, 2130968630, 2130968631, 2130968632,
                2130968633, 2130968634, 2130968638, 2130968642, 2130968643,
                2130968644, 2130968645, 2130968734, 2130968791, 2130968830,
                2130968831, 2130968832, 2130968833, 2130968834, 2130968839,
                2130968840, 2130968871, 2130968879, 2130968929, 2130968930,
                2130968931, 2130968932, 2130968933, 2130968934, 2130968935,
                2130968942, 2130968943, 2130968949, 2130968978, 2130969037,
                2130969038, 2130969039, 2130969045, 2130969047, 2130969062,
                2130969063, 2130969070, 2130969071, 2130969072, 2130969486,
                2130969533, 2130969823, 2130969824, 2130969825, 2130969826,
                2130969840, 2130969841, 2130969842, 2130969843, 2130969844,
                2130969845, 2130969846, 2130969847, 2130969848, 2130969992,
                2130969993, 2130969994, 2130970035, 2130970037, 2130970107,
                2130970113, 2130970114, 2130970115, 2130970237, 2130970255,
                2130970269, 2130970270, 2130970405, 2130970406, 2130970521,
                2130970578, 2130970580, 2130970581, 2130970582, 2130970584,
                2130970585, 2130970586, 2130970587, 2130970591, 2130970592,
                2130970648, 2130970649, 2130970650, 2130970651, 2130970722,
                2130970795, 2130970796, 2130970797, 2130970798, 2130970799,
                2130970800, 2130970801, 2130970802, 2130970803, 2130970804};
        public static final int[] ButtonBarLayout = {2130968700};
        public static final int[] ColorStateListItem = {16843173, 16843551,
                2130968701};
        public static final int[] CompoundButton = {16843015, 2130968835,
                2130968841, 2130968842};
        public static final int[] CoordinatorLayout = {2130969624,
                2130970491};
        public static final int[] CoordinatorLayout_Layout = {16842931,
                2130969700, 2130969701, 2130969703, 2130969750, 2130969763,
                2130969764};
        public static final int[] DrawerArrowToggle = {2130968721, 2130968725,
                2130968766, 2130968928, 2130969055, 2130969172, 2130970404,
                2130970609};
        public static final int[] FontFamily = {2130969151, 2130969152,
                2130969153, 2130969154, 2130969155, 2130969156, 2130969157};
        public static final int[] FontFamilyFont = {16844082, 16844083,
                16844095, 16844143, 16844144, 2130969149, 2130969158,
                2130969159, 2130969160, 2130970680};
        public static final int[] GradientColor = {16843165, 16843166,
                16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int[] LinearLayoutCompat = {16842927, 16842948,
                16843046, 16843047, 16843048, 2130969041, 2130969046,
                2130969940, 2130970315};
        public static final int[] LinearLayoutCompat_Layout = {16842931,
                16842996, 16842997, 16843137};
        public static final int[] ListPopupWindow = {16843436, 16843437};
        public static final int[] MenuGroup = {16842766, 16842960,
                16843156, 16843230, 16843231, 16843232};
        public static final int[] MenuItem = {16842754, 16842766,
                16842960, 16843014, 16843156, 16843230, 16843231,
                16843233, 16843234, 16843235, 16843236, 16843237,
                16843375, 2130968615, 2130968635, 2130968637, 2130968702,
                2130968961, 2130969522, 2130969523, 2130969974, 2130970311,
                2130970653};
        public static final int[] MenuView = {16842926, 16843052,
                16843053, 16843054, 16843055, 16843056, 16843057,
                2130970041, 2130970500};
        public static final int[] PopupWindow = {16843126, 16843465,
                2130969982};
        public static final int[] PopupWindowBackgroundState = {2130970485};
        public static final int[] RecycleListView = {2130969983, 2130969989};
        public static final int[] SearchView = {16842970, 16843039,
                16843296, 16843364, 2130968910, 2130968952, 2130969030,
                2130969176, 2130969532, 2130969697, 2130970104, 2130970105,
                2130970235, 2130970236, 2130970502, 2130970511, 2130970723};
        public static final int[] Spinner = {16842930, 16843126,
                16843131, 16843362, 2130970036};
        public static final int[] StateListDrawable = {16843036, 16843156,
                16843157, 16843158, 16843532, 16843533};
        public static final int[] StateListDrawableItem = {16843161};
        public static final int[] SwitchCompat = {16843044, 16843045,
                16843074, 2130970319, 2130970407, 2130970518, 2130970520,
                2130970522, 2130970615, 2130970616, 2130970617, 2130970672,
                2130970677, 2130970678};
        public static final int[] TextAppearance = {16842901, 16842902,
                16842903, 16842904, 16842906, 16842907, 16843105,
                16843106, 16843107, 16843108, 16843692, 16844165,
                2130969150, 2130969159, 2130970567, 2130970597};
        public static final int[] Toolbar = {16842927, 16843072,
                2130968836, 2130968920, 2130968921, 2130968962, 2130968963,
                2130968964, 2130968965, 2130968966, 2130968967, 2130969862,
                2130969863, 2130969926, 2130969941, 2130969958, 2130969959,
                2130970036, 2130970504, 2130970505, 2130970506, 2130970634,
                2130970637, 2130970638, 2130970639, 2130970640, 2130970641,
                2130970642, 2130970643, 2130970644};
        public static final int[] View = {16842752, 16842970, 2130969985,
                2130969988, 2130970607};
        public static final int[] ViewBackgroundHelper = {16842964,
                2130968755, 2130968756};
        public static final int[] ViewStubCompat = {16842960, 16842994,
                16842995};

        private styleable() {
        }
    }
}

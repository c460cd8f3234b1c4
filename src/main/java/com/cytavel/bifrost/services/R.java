package com.cytavel.bifrost.services;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}
    }

    public static final class array {
        private array() {}
    }

    public static final class attr {
        private attr() {}
    }

    public static final class bool {
        private bool() {}
    }

    public static final class color {
        private color() {}
    }

    public static final class dimen {
        private dimen() {}
    }

    public static final class drawable {
        private drawable() {}
    }

    public static final class id {
        private id() {}
    }

    public static final class integer {
        private integer() {}
    }

    public static final class layout {
        private layout() {}
    }

    public static final class raw {
        private raw() {}
    }

    public static final class string {
        private string() {}
    }

    public static final class style {
        private style() {}
    }

    public static final class styleable {
        public static int[] AUAssistLabelView = new int[] {
                2130969559
        };
        public static int[] AUBadgeView = new int[] {
                2130969567, 2130970598, 2130970599, 2130970600
        };
        public static int[] AUBladeView = new int[] {
                2130970318, 2130970654, 2130970655
        };
        public static int[] AUBubbleView = new int[] {
                2130968826, 2130968827
        };
        public static int[] AUCheckIcon = new int[] {
                2130968870, 2130970184
        };
        public static int[] AUDividerListView = new int[] {
                2130969042
        };
        public static int[] AUDragLoadingView = new int[] {
                2130969143, 2130970051
        };
        public static int[] AUHorizontalListView = new int[] {
                2130968900, 2130969050, 2130969853
        };
        public static int[] AUInputBox = new int[] {
                16843088, 2130968730, 2130969541, 2130969543, 2130969549, 2130969550, 2130969551, 2130969882, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890
                , 2130969891, 2130969892, 2130969932
        };
        public static int[] AULogoButton = new int[] {
                16842901, 16842904, 16842964, 16843087
        };
        public static int[] AUNumberKeyboardView = new int[] {
                2130969623, 2130970718
        };
        public static int[] AUPView = new int[] {
                2130969956
        };
        public static int[] AUPullLoadingView = new int[] {
                2130969167, 2130969168, 2130969169, 2130969170
        };
        public static int[] AUResultView = new int[] {
                2130969507, 2130969881, 2130970501, 2130970610
        };
        public static int[] AUScreenAdapt = new int[] {
                2130969557
        };
        public static int[] ActionBar = new int[] {
                2130968745, 2130968753, 2130968754, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130969021, 2130969040, 2130969041, 2130969074, 2130969224, 2130969230, 2130969486
                , 2130969487, 2130969507, 2130969536, 2130969586, 2130969862, 2130969960, 2130970036, 2130970045, 2130970046, 2130970504, 2130970507, 2130970634, 2130970645
        };
        public static int[] ActionBarLayout = new int[] {
                16842931
        };
        public static int[] ActionMenuItemView = new int[] {
                16843071
        };
        public static int[] ActionMode = new int[] {
                2130968745, 2130968753, 2130968917, 2130969224, 2130970507, 2130970645
        };
        public static int[] ActivityChooserView = new int[] {
                2130969108, 2130969538
        };
        public static int[] AlertDialog = new int[] {
                16842994, 2130968837, 2130968838, 2130969827, 2130969829, 2130969954, 2130970321, 2130970336
        };
        public static int[] AmountInputBox = new int[] {
                2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130969161, 2130969222, 2130969563
        };
        public static int[] AppCompatImageView = new int[] {
                16843033, 2130970409, 2130970627, 2130970628
        };
        public static int[] AppCompatSeekBar = new int[] {
                16843074, 2130970622, 2130970623, 2130970624
        };
        public static int[] AppCompatTextHelper = new int[] {
                16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
        };
        public static int[] AppCompatTextView = new int[] {
                16842804, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130969051, 2130969052, 2130969053, 2130969054, 2130969056, 2130969057, 2130969058, 2130969059, 2130969144, 2130969150
                , 2130969159, 2130969695, 2130969817, 2130970567, 2130970597
        };
        public static int[] AppCompatTheme = new int[] {
                16842839, 16842926, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968616
                , 2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968622, 2130968623, 2130968624, 2130968625, 2130968626, 2130968627, 2130968628, 2130968629, 2130968630, 2130968631, 2130968632
                , 2130968633, 2130968634, 2130968638, 2130968642, 2130968643, 2130968644, 2130968645, 2130968734, 2130968791, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968839, 2130968840
                , 2130968871, 2130968879, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968942, 2130968943, 2130968949, 2130968978, 2130969037, 2130969038, 2130969039
                , 2130969045, 2130969047, 2130969062, 2130969063, 2130969070, 2130969071, 2130969072, 2130969486, 2130969533, 2130969823, 2130969824, 2130969825, 2130969826, 2130969840, 2130969841, 2130969842
                , 2130969843, 2130969844, 2130969845, 2130969846, 2130969847, 2130969848, 2130969992, 2130969993, 2130969994, 2130970035, 2130970037, 2130970107, 2130970113, 2130970114, 2130970115, 2130970237
                , 2130970255, 2130970269, 2130970270, 2130970405, 2130970406, 2130970521, 2130970578, 2130970580, 2130970581, 2130970582, 2130970584, 2130970585, 2130970586, 2130970587, 2130970591, 2130970592
                , 2130970648, 2130970649, 2130970650, 2130970651, 2130970722, 2130970795, 2130970796, 2130970797, 2130970798, 2130970799, 2130970800, 2130970801, 2130970802, 2130970803, 2130970804
        };
        public static int[] AutoLayout_Layout = new int[] {
                2130969702
        };
        public static int[] ButtonAttr = new int[] {
                2130968901, 2130969065, 2130969066, 2130970043, 2130970044
        };
        public static int[] ButtonBarLayout = new int[] {
                2130968700
        };
        public static int[] CirclePageIndicator = new int[] {
                16842948, 16842964, 2130968865, 2130969142, 2130969990, 2130970108, 2130970392, 2130970494, 2130970495
        };
        public static int[] ColorStateListItem = new int[] {
                16843173, 16843551, 2130968701
        };
        public static int[] CompoundButton = new int[] {
                16843015, 2130968835, 2130968841, 2130968842
        };
        public static int[] CustomTheme = new int[] {
                2130969175
        };
        public static int[] DrawerArrowToggle = new int[] {
                2130968721, 2130968725, 2130968766, 2130968928, 2130969055, 2130969172, 2130970404, 2130970609
        };
        public static int[] EmojiAttr = new int[] {
                2130969077, 2130969078, 2130970512, 2130970513
        };
        public static int[] FontFamily = new int[] {
                2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157
        };
        public static int[] FontFamilyFont = new int[] {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130969149, 2130969158, 2130969159, 2130969160, 2130970680
        };
        public static int[] GifMoviewView = new int[] {
                2130969174, 2130970000
        };
        public static int[] H5DotView = new int[] {
                2130969049
        };
        public static int[] H5TabLayout = new int[] {
                2130970529, 2130970537, 2130970540, 2130970541, 2130970544, 2130970545, 2130970547, 2130970555, 2130970558, 2130970560
        };
        public static int[] IconDemoView = new int[] {
                2130968974, 2130969527, 2130969530, 2130969531, 2130969534, 2130969535
        };
        public static int[] IconView = new int[] {
                2130969513, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969535
        };
        public static int[] LinearLayoutCompat = new int[] {
                16842927, 16842948, 16843046, 16843047, 16843048, 2130969041, 2130969046, 2130969940, 2130970315
        };
        public static int[] LinearLayoutCompat_Layout = new int[] {
                16842931, 16842996, 16842997, 16843137
        };
        public static int[] ListPopupWindow = new int[] {
                16843436, 16843437
        };
        public static int[] MaskImage = new int[] {
                2130969181
        };
        public static int[] MaxItemsHeightListView = new int[] {
                2130969931, 2130970337
        };
        public static int[] MenuGroup = new int[] {
                16842766, 16842960, 16843156, 16843230, 16843231, 16843232
        };
        public static int[] MenuItem = new int[] {
                16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235
                , 16843236, 16843237, 16843375, 2130968615, 2130968635, 2130968637
                , 2130968702, 2130968961, 2130969522, 2130969523, 2130969974, 2130970311, 2130970653
        };
        public static int[] MenuView = new int[] {
                16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130970041, 2130970500
        };
        public static int[] NetErrorView = new int[] {
                2130969566, 2130969962
        };
        public static int[] PopupWindow = new int[] {
                16843126, 16843465, 2130969982
        };
        public static int[] PopupWindowBackgroundState = new int[] {
                2130970485
        };
        public static int[] RVTabDotView = new int[] {
                2130969049
        };
        public static int[] RecycleListView = new int[] {
                2130969983, 2130969989
        };
        public static int[] RoundImageView = new int[] {
                2130968789, 2130968790, 2130968992, 2130968993, 2130968995, 2130968996, 2130968997, 2130969539, 2130969540, 2130969569, 2130969570, 2130969897, 2130970166, 2130970168
        };
        public static int[] SearchBar = new int[] {
                2130968743, 2130968744, 2130969068, 2130969069, 2130969071, 2130969237, 2130969238, 2130969542, 2130969564, 2130969565, 2130970232, 2130970233, 2130970234
        };
        public static int[] SearchView = new int[] {
                16842970, 16843039, 16843296, 16843364, 2130968910, 2130968952, 2130969030, 2130969176, 2130969532, 2130969697, 2130970104, 2130970105, 2130970235, 2130970236, 2130970502, 2130970511
                , 2130970723
        };
        public static int[] Segment = new int[] {
                2130968641, 2130968829, 2130969067, 2130970127, 2130970216, 2130970525, 2130970526, 2130970527, 2130970528, 2130970531, 2130970556, 2130970559, 2130970560, 2130970561, 2130970709
        };
        public static int[] Spinner = new int[] {
                16842930, 16843126, 16843131, 16843362, 2130970036
        };
        public static int[] SwitchCompat = new int[] {
                16843044, 16843045, 16843074, 2130970319, 2130970407, 2130970518, 2130970520, 2130970522, 2130970615, 2130970616
                , 2130970617, 2130970672, 2130970677, 2130970678
        };
        public static int[] TabBar = new int[] {
                16842904, 2130970664, 2130970665
        };
        public static int[] TextAppearance = new int[] {
                16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969150, 2130969159, 2130970567, 2130970597
        };
        public static int[] TextAttr = new int[] {
                2130969065
        };
        public static int[] ThemeAttr = new int[] {
                2130968729
        };
        public static int[] Toolbar = new int[] {
                16842927, 16843072, 2130968836, 2130968920, 2130968921, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130969862, 2130969863, 2130969926, 2130969941, 2130969958
                , 2130969959, 2130970036, 2130970504, 2130970505, 2130970506, 2130970634, 2130970637, 2130970638, 2130970639, 2130970640, 2130970641, 2130970642, 2130970643, 2130970644
        };
        public static int[] View = new int[] {
                16842752, 16842970, 2130969985, 2130969988, 2130970607
        };
        public static int[] ViewBackgroundHelper = new int[] {
                16842964, 2130968755, 2130968756
        };
        public static int[] ViewPagerIndicator = new int[] {
                2130970724, 2130970725, 2130970726, 2130970727, 2130970728, 2130970729, 2130970730, 2130970731, 2130970732, 2130970733, 2130970734, 2130970735, 2130970736, 2130970737, 2130970738, 2130970739
        };
        public static int[] ViewStubCompat = new int[] {
                16842960, 16842994, 16842995
        };
        public static int[] ad = new int[] {
                2130970400
        };
        public static int[] apWebView = new int[] {
                2130968785
        };
        public static int[] emojiAttr = new int[] {
                2130969065, 2130969077, 2130969078, 2130970512, 2130970513
        };
        public static int[] keyboard = new int[] {
                2130970109, 2130970807
        };
        public static int[] listItem = new int[] {
                2130969182, 2130969822, 2130969828, 2130969830, 2130969831, 2130969832, 2130969833, 2130969834, 2130969835, 2130969836
                , 2130969837, 2130969838, 2130969839, 2130969849, 2130969850, 2130969851
                , 2130969852, 2130969854, 2130969855, 2130970564
        };
        public static int[] sixCharInputBox = new int[] {
                2130968783, 2130970805
        };
        public static int[] titleBar = new int[] {
                2130968731, 2130968732, 2130968733, 2130968742, 2130968747, 2130969783, 2130969784, 2130969785, 2130969786, 2130969789, 2130969790, 2130969791, 2130970140, 2130970141, 2130970142, 2130970143
                , 2130970146, 2130970147, 2130970148
        };

        private styleable() {}
    }

    public static final class xml {
        private xml() {}
    }
}

package com.cytavel.platform.scan;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }
    }

    public static final class animator {
        private animator() {
        }
    }

    public static final class array {
        private array() {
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

    public static final class interpolator {
        private interpolator() {
        }
    }

    public static final class layout {
        private layout() {
        }
    }

    public static final class mipmap {
        private mipmap() {
        }
    }

    public static final class raw {
        private raw() {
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
        public static final int[] AUAssistLabelView = new int[]{
            2130969559
        };
        public static final int[] AUBadgeView = new int[]{
            2130969567,
            2130970598,
            2130970599,
            2130970600
        };
        public static final int[] AUBladeView = new int[]{
            2130970318,
            2130970654,
            2130970655
        };
        public static final int[] AUBubbleView = new int[]{
            2130968826,
            2130968827
        };
        public static final int[] AUCheckIcon = new int[]{
            2130968870,
            2130970184
        };
        public static final int[] AUDividerListView = new int[]{
            2130969042
        };
        public static final int[] AUDragLoadingView = new int[]{
            2130969143,
            2130970051
        };
        public static final int[] AUHorizontalListView = new int[]{
            2130968900,
            2130969050,
            2130969853
        };
        public static final int[] AUInputBox = new int[]{
            16843088,
            2130968730,
            2130969541,
            2130969543,
            2130969549,
            2130969550,
            2130969551,
            2130969882,
            2130969883,
            2130969884,
            2130969885,
            2130969886,
            2130969887,
            2130969888,
            2130969889,
            2130969890,
            2130969891,
            2130969892,
            2130969932
        };
        public static final int[] AULogoButton = new int[]{
            16842901,
            16842904,
            16842964,
            16843087
        };
        public static final int[] AUNumberKeyboardView = new int[]{
            2130969623,
            2130970718
        };
        public static final int[] AUPView = new int[]{
            2130969956
        };
        public static final int[] AUPullLoadingView = new int[]{
            2130969167,
            2130969168,
            2130969169,
            2130969170
        };
        public static final int[] AUResultView = new int[]{
            2130969507,
            2130969881,
            2130970501,
            2130970610
        };
        public static final int[] AUScreenAdapt = new int[]{
            2130969557
        };
        public static final int[] ActionBar = new int[]{
            2130968745,
            2130968753,
            2130968754,
            2130968962,
            2130968963,
            2130968964,
            2130968965,
            2130968966,
            2130968967,
            2130969021,
            2130969040,
            2130969041,
            2130969074,
            2130969224,
            2130969230,
            2130969486,
            2130969487,
            2130969507,
            2130969536,
            2130969586,
            2130969862,
            2130969960,
            2130970036,
            2130970045,
            2130970046,
            2130970504,
            2130970507,
            2130970634,
            2130970645
        };
        public static final int[] ActionBarLayout = new int[]{
            16842931
        };
        public static final int[] ActionMenuItemView = new int[]{
            16843071
        };
        public static final int[] ActionMenuView = new int[0];
        public static final int[] ActionMode = new int[]{
            2130968745,
            2130968753,
            2130968917,
            2130969224,
            2130970507,
            2130970645
        };
        public static final int[] ActivityChooserView = new int[]{
            2130969108,
            2130969538
        };
        public static final int[] AlertDialog = new int[]{
            16842994,
            2130968837,
            2130968838,
            2130969827,
            2130969829,
            2130969954,
            2130970321,
            2130970336
        };
        public static final int[] AmountInputBox = new int[]{
            2130968703,
            2130968704,
            2130968705,
            2130968706,
            2130968707,
            2130969161,
            2130969222,
            2130969563
        };
        public static final int[] AnimatedStateListDrawableCompat = new int[]{
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
        };
        public static final int[] AnimatedStateListDrawableItem = new int[]{
            16842960,
            16843161
        };
        public static final int[] AnimatedStateListDrawableTransition = new int[]{
            16843161,
            16843849,
            16843850,
            16843851
        };
        public static final int[] AppBarLayout = new int[]{
            16842964,
            16843919,
            16844096,
            2130969074,
            2130969118,
            2130969813,
            2130969814,
            2130970492
        };
        public static final int[] AppBarLayoutStates = new int[]{
            2130970486,
            2130970487,
            2130970489,
            2130970490
        };
        public static final int[] AppBarLayout_Layout = new int[]{
            2130969774,
            2130969775
        };
        public static final int[] AppCompatImageView = new int[]{
            16843033,
            2130970409,
            2130970627,
            2130970628
        };
        public static final int[] AppCompatSeekBar = new int[]{
            16843074,
            2130970622,
            2130970623,
            2130970624
        };
        public static final int[] AppCompatTextHelper = new int[]{
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
        };
        public static final int[] AppCompatTextView = new int[]{
            16842804,
            2130968735,
            2130968736,
            2130968737,
            2130968738,
            2130968739,
            2130969051,
            2130969052,
            2130969053,
            2130969054,
            2130969056,
            2130969057,
            2130969058,
            2130969059,
            2130969144,
            2130969150,
            2130969159,
            2130969695,
            2130969817,
            2130970567,
            2130970597
        };
        public static final int[] AppCompatTheme = new int[]{
            16842839,
            16842926,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968607,
            2130968608,
            2130968609,
            2130968610,
            2130968611,
            2130968612,
            2130968613,
            2130968614,
            2130968616,
            2130968617,
            2130968618,
            2130968619,
            2130968620,
            2130968621,
            2130968622,
            2130968623,
            2130968624,
            2130968625,
            2130968626,
            2130968627,
            2130968628,
            2130968629,
            2130968630,
            2130968631,
            2130968632,
            2130968633,
            2130968634,
            2130968638,
            2130968642,
            2130968643,
            2130968644,
            2130968645,
            2130968734,
            2130968791,
            2130968830,
            2130968831,
            2130968832,
            2130968833,
            2130968834,
            2130968839,
            2130968840,
            2130968871,
            2130968879,
            2130968929,
            2130968930,
            2130968931,
            2130968932,
            2130968933,
            2130968934,
            2130968935,
            2130968942,
            2130968943,
            2130968949,
            2130968978,
            2130969037,
            2130969038,
            2130969039,
            2130969045,
            2130969047,
            2130969062,
            2130969063,
            2130969070,
            2130969071,
            2130969072,
            2130969486,
            2130969533,
            2130969823,
            2130969824,
            2130969825,
            2130969826,
            2130969840,
            2130969841,
            2130969842,
            2130969843,
            2130969844,
            2130969845,
            2130969846,
            2130969847,
            2130969848,
            2130969992,
            2130969993,
            2130969994,
            2130970035,
            2130970037,
            2130970107,
            2130970113,
            2130970114,
            2130970115,
            2130970237,
            2130970255,
            2130970269,
            2130970270,
            2130970405,
            2130970406,
            2130970521,
            2130970578,
            2130970580,
            2130970581,
            2130970582,
            2130970584,
            2130970585,
            2130970586,
            2130970587,
            2130970591,
            2130970592,
            2130970648,
            2130970649,
            2130970650,
            2130970651,
            2130970722,
            2130970795,
            2130970796,
            2130970797,
            2130970798,
            2130970799,
            2130970800,
            2130970801,
            2130970802,
            2130970803,
            2130970804
        };
        public static final int[] AutoLayout_Layout = new int[]{
            2130969702
        };
        public static final int[] BannerViewPager = new int[]{
            2130969183,
            2130969184,
            2130969210,
            2130969211,
            2130969212,
            2130969213
        };
        public static final int[] BaseAdView = new int[]{
            2130969220
        };
        public static final int[] BottomAppBar = new int[]{
            2130968755,
            2130969074,
            2130969129,
            2130969130,
            2130969131,
            2130969132,
            2130969133,
            2130969231,
            2130969984,
            2130969986,
            2130969987
        };
        public static final int[] BottomNavigationView = new int[]{
            2130968755,
            2130969074,
            2130969577,
            2130969580,
            2130969582,
            2130969583,
            2130969587,
            2130969599,
            2130969600,
            2130969601,
            2130969690,
            2130969941
        };
        public static final int[] BottomSheetBehavior_Layout = new int[]{
            16843840,
            2130968755,
            2130968773,
            2130968774,
            2130968775,
            2130968776,
            2130968777,
            2130968779,
            2130968780,
            2130968781,
            2130969173,
            2130970296,
            2130970299
        };
        public static final int[] ButtonAttr = new int[]{
            2130968901,
            2130969065,
            2130969066,
            2130970043,
            2130970044
        };
        public static final int[] ButtonBarLayout = new int[]{
            2130968700
        };
        public static final int[] CardView = new int[]{
            16843071,
            16843072,
            2130968857,
            2130968858,
            2130968859,
            2130968861,
            2130968862,
            2130968863,
            2130968968,
            2130968969,
            2130968970,
            2130968971,
            2130968972
        };
        public static final int[] Chip = new int[]{
            16842804,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968875,
            2130968876,
            2130968877,
            2130968878,
            2130968880,
            2130968881,
            2130968882,
            2130968884,
            2130968885,
            2130968886,
            2130968887,
            2130968888,
            2130968889,
            2130968890,
            2130968895,
            2130968896,
            2130968897,
            2130968899,
            2130968910,
            2130968911,
            2130968912,
            2130968913,
            2130968914,
            2130968915,
            2130968916,
            2130969092,
            2130969229,
            2130969508,
            2130969521,
            2130970152,
            2130970296,
            2130970299,
            2130970317,
            2130970593,
            2130970602
        };
        public static final int[] ChipGroup = new int[]{
            2130968874,
            2130968891,
            2130968892,
            2130968893,
            2130970279,
            2130970338,
            2130970339
        };
        public static final int[] CirclePageIndicator = new int[]{
            16842948,
            16842964,
            2130968865,
            2130969142,
            2130969990,
            2130970108,
            2130970392,
            2130970494,
            2130970495
        };
        public static final int[] CollapsingToolbarLayout = new int[]{
            2130968926,
            2130968927,
            2130968973,
            2130969119,
            2130969120,
            2130969121,
            2130969122,
            2130969123,
            2130969124,
            2130969125,
            2130969934,
            2130970213,
            2130970215,
            2130970493,
            2130970634,
            2130970635,
            2130970647
        };
        public static final int[] CollapsingToolbarLayout_Layout = new int[]{
            2130969704,
            2130969705
        };
        public static final int[] ColorStateListItem = new int[]{
            16843173,
            16843551,
            2130968701
        };
        public static final int[] CompoundButton = new int[]{
            16843015,
            2130968835,
            2130968841,
            2130968842
        };
        public static final int[] ConstraintLayout_Layout = new int[]{
            16842948,
            16843039,
            16843040,
            16843071,
            16843072,
            2130968769,
            2130968770,
            2130968866,
            2130968954,
            2130968955,
            2130969709,
            2130969710,
            2130969711,
            2130969712,
            2130969713,
            2130969714,
            2130969715,
            2130969716,
            2130969717,
            2130969718,
            2130969719,
            2130969720,
            2130969721,
            2130969722,
            2130969723,
            2130969724,
            2130969725,
            2130969726,
            2130969727,
            2130969728,
            2130969729,
            2130969730,
            2130969731,
            2130969732,
            2130969733,
            2130969734,
            2130969735,
            2130969736,
            2130969737,
            2130969738,
            2130969739,
            2130969740,
            2130969741,
            2130969742,
            2130969743,
            2130969744,
            2130969745,
            2130969746,
            2130969747,
            2130969748,
            2130969749,
            2130969751,
            2130969752,
            2130969756,
            2130969757,
            2130969758,
            2130969759,
            2130969760,
            2130969761,
            2130969769
        };
        public static final int[] ConstraintLayout_placeholder = new int[]{
            2130968960,
            2130969079
        };
        public static final int[] ConstraintSet = new int[]{
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968769,
            2130968770,
            2130968866,
            2130968955,
            2130969709,
            2130969710,
            2130969711,
            2130969712,
            2130969713,
            2130969714,
            2130969715,
            2130969716,
            2130969717,
            2130969718,
            2130969719,
            2130969720,
            2130969721,
            2130969722,
            2130969723,
            2130969724,
            2130969725,
            2130969726,
            2130969727,
            2130969728,
            2130969729,
            2130969730,
            2130969731,
            2130969732,
            2130969733,
            2130969734,
            2130969735,
            2130969736,
            2130969737,
            2130969738,
            2130969739,
            2130969740,
            2130969741,
            2130969742,
            2130969743,
            2130969744,
            2130969745,
            2130969746,
            2130969747,
            2130969748,
            2130969749,
            2130969751,
            2130969752,
            2130969756,
            2130969757,
            2130969758,
            2130969759,
            2130969760,
            2130969761
        };
        public static final int[] CoordinatorLayout = new int[]{
            2130969624,
            2130970491
        };
        public static final int[] CoordinatorLayout_Layout = new int[]{
            16842931,
            2130969700,
            2130969701,
            2130969703,
            2130969750,
            2130969763,
            2130969764
        };
        public static final int[] CustomTheme = new int[]{
            2130969175
        };
        public static final int[] DrawableTextView = new int[]{
            2130968793,
            2130968794,
            2130968795,
            2130969780,
            2130969781,
            2130969782,
            2130970137,
            2130970138,
            2130970139,
            2130970661,
            2130970662,
            2130970663
        };
        public static final int[] DrawerArrowToggle = new int[]{
            2130968721,
            2130968725,
            2130968766,
            2130968928,
            2130969055,
            2130969172,
            2130970404,
            2130970609
        };
        public static final int[] EmojiAttr = new int[]{
            2130969077,
            2130969078,
            2130970512,
            2130970513
        };
        public static final int[] FlexboxLayout = new int[]{
            2130968646,
            2130968647,
            2130969042,
            2130969043,
            2130969044,
            2130969146,
            2130969147,
            2130969621,
            2130969933,
            2130970312,
            2130970313,
            2130970314
        };
        public static final int[] FlexboxLayout_Layout = new int[]{
            2130969699,
            2130969753,
            2130969754,
            2130969755,
            2130969765,
            2130969766,
            2130969767,
            2130969768,
            2130969770,
            2130969778
        };
        public static final int[] FloatingActionButton = new int[]{
            16842766,
            2130968755,
            2130968756,
            2130968788,
            2130969074,
            2130969092,
            2130969134,
            2130969135,
            2130969229,
            2130969506,
            2130969930,
            2130970042,
            2130970152,
            2130970296,
            2130970299,
            2130970317,
            2130970713
        };
        public static final int[] FloatingActionButton_Behavior_Layout = new int[]{
            2130968771
        };
        public static final int[] FlowLayout = new int[]{
            2130969595,
            2130969819
        };
        public static final int[] FontFamily = new int[]{
            2130969151,
            2130969152,
            2130969153,
            2130969154,
            2130969155,
            2130969156,
            2130969157
        };
        public static final int[] FontFamilyFont = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969149,
            2130969158,
            2130969159,
            2130969160,
            2130970680
        };
        public static final int[] ForegroundLinearLayout = new int[]{
            16843017,
            16843264,
            2130969164
        };
        public static final int[] Fragment = new int[]{
            16842755,
            16842960,
            16842961
        };
        public static final int[] FragmentContainerView = new int[]{
            16842755,
            16842961
        };
        public static final int[] GifMoviewView = new int[]{
            2130969174,
            2130970000
        };
        public static final int[] GradientColor = new int[]{
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
        };
        public static final int[] GradientColorItem = new int[]{
            16843173,
            16844052
        };
        public static final int[] GridLayoutView = new int[]{
            2130969190,
            2130969194,
            2130969216,
            2130969221
        };
        public static final int[] H5DotView = new int[]{
            2130969049
        };
        public static final int[] H5TabLayout = new int[]{
            2130970529,
            2130970537,
            2130970540,
            2130970541,
            2130970544,
            2130970545,
            2130970547,
            2130970555,
            2130970558,
            2130970560
        };
        public static final int[] HBBannerAdView = new int[]{
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208
        };
        public static final int[] HBContainerAdView = new int[]{
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208
        };
        public static final int[] HBGridAdView = new int[]{
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208
        };
        public static final int[] HBItemRoudHelper = new int[]{
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208
        };
        public static final int[] HBRatioHelper = new int[]{
            2130969189
        };
        public static final int[] HBRoundCorner = new int[]{
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969191,
            2130969192,
            2130969193,
            2130969195,
            2130969196,
            2130969209,
            2130969214,
            2130969215,
            2130969217,
            2130969218,
            2130969219
        };
        public static final int[] HMUIBadge = new int[]{
            2130968757,
            2130968758,
            2130968760,
            2130968761,
            2130968763,
            2130968765,
            2130969779,
            2130970136
        };
        public static final int[] HMUIButton2 = new int[]{
            2130969301,
            2130969330,
            2130969379,
            2130969380,
            2130969381,
            2130969407,
            2130969462,
            2130969463,
            2130969484
        };
        public static final int[] HMUICheckBox = new int[]{
            2130968867,
            2130968868,
            2130968869,
            2130968872
        };
        public static final int[] HMUIChrysanthemumView = new int[]{
            2130969083,
            2130969815,
            2130970478
        };
        public static final int[] HMUICircularProgressBar = new int[]{
            2130969004,
            2130969005,
            2130969006,
            2130969007,
            2130969008,
            2130969009,
            2130969010,
            2130969011,
            2130969012
        };
        public static final int[] HMUIEmptyView = new int[]{
            2130969347,
            2130969348,
            2130969349,
            2130969350
        };
        public static final int[] HMUIItinerarySimilarityCardStyleable = new int[]{
            2130968578,
            2130968579,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968589,
            2130968590,
            2130968591,
            2130968592,
            2130968593,
            2130968594,
            2130968595
        };
        public static final int[] HMUILabel = new int[]{
            2130969678,
            2130969680,
            2130969681,
            2130969682,
            2130969683,
            2130969684,
            2130969685,
            2130969687,
            2130969688,
            2130969689
        };
        public static final int[] HMUILabelLogic = new int[]{
            2130969949
        };
        public static final int[] HMUILayout = new int[]{
            16843039,
            16843040,
            16843071,
            16843072,
            2130969269,
            2130969270,
            2130969271,
            2130969272,
            2130969273,
            2130969274,
            2130969353,
            2130969359,
            2130969360,
            2130969361,
            2130969362,
            2130969395,
            2130969396,
            2130969397,
            2130969398,
            2130969399,
            2130969400,
            2130969408,
            2130969410,
            2130969411,
            2130969412,
            2130969413,
            2130969443,
            2130969444,
            2130969449,
            2130969479,
            2130969480,
            2130969481,
            2130969482,
            2130969485
        };
        public static final int[] HMUIMarqueeView = new int[]{
            2130969893,
            2130969894,
            2130969895,
            2130969896
        };
        public static final int[] HMUINoticeBarStyle = new int[]{
            2130969382,
            2130969383,
            2130969384,
            2130969385,
            2130969386,
            2130969387,
            2130969388,
            2130969389,
            2130969390,
            2130969391,
            2130969392,
            2130969393
        };
        public static final int[] HMUIPriorityLinearLayout_Layout = new int[]{
            2130969356,
            2130969357
        };
        public static final int[] HMUISearchBar = new int[]{
            2130969436,
            2130969437
        };
        public static final int[] HMUISelectableAlpha = new int[]{
            2130969331,
            2130969406,
            2130969409,
            2130969435,
            2130969438,
            2130969439,
            2130969440,
            2130969441,
            2130969442
        };
        public static final int[] HMUIShadowLayoutStyle = new int[]{
            2130970224,
            2130970225,
            2130970228,
            2130970229,
            2130970230
        };
        public static final int[] HMUIShareView = new int[]{
            2130969445,
            2130969446,
            2130969447,
            2130969448
        };
        public static final int[] HMUIStateViewStyle = new int[]{
            2130969455,
            2130969456,
            2130969457,
            2130969458,
            2130969459,
            2130969460,
            2130969461
        };
        public static final int[] HMUISwitch = new int[]{
            2130970517,
            2130970519
        };
        public static final int[] HMUITabLayout = new int[]{
            2130969260,
            2130969261,
            2130969262,
            2130969263,
            2130969264,
            2130969265
        };
        public static final int[] HMUITextCommonStyleDef = new int[]{
            16842901,
            16842903,
            16842904,
            16842906,
            16842923,
            16842927,
            16842964,
            16842966,
            16842967,
            16842968,
            16842969,
            16843091,
            16843101,
            16843121,
            16843287
        };
        public static final int[] HMUITopBar = new int[]{
            2130969275,
            2130969355,
            2130969358,
            2130969414,
            2130969415,
            2130969416,
            2130969417,
            2130969418,
            2130969419,
            2130969420,
            2130969421,
            2130969469,
            2130969477,
            2130969478
        };
        public static final int[] HelloScanViewFinder = new int[]{
            2130970185,
            2130970186,
            2130970187,
            2130970188
        };
        public static final int[] HorizontalListView = new int[]{
            2130969048
        };
        public static final int[] IconDemoView = new int[]{
            2130968974,
            2130969527,
            2130969530,
            2130969531,
            2130969534,
            2130969535
        };
        public static final int[] IconView = new int[]{
            2130969513,
            2130969526,
            2130969527,
            2130969528,
            2130969529,
            2130969530,
            2130969531,
            2130969535
        };
        public static final int[] InputGroup = new int[]{
            2130969544,
            2130969545,
            2130969546,
            2130969547,
            2130969548,
            2130969552,
            2130969553,
            2130969558,
            2130969568
        };
        public static final int[] LinearConstraintLayout = new int[]{
            16842948
        };
        public static final int[] LinearLayoutCompat = new int[]{
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130969041,
            2130969046,
            2130969940,
            2130970315
        };
        public static final int[] LinearLayoutCompat_Layout = new int[]{
            16842931,
            16842996,
            16842997,
            16843137
        };
        public static final int[] ListPopupWindow = new int[]{
            16843436,
            16843437
        };
        public static final int[] LottieAnimationView = new int[]{
            2130969864,
            2130969865,
            2130969866,
            2130969867,
            2130969868,
            2130969869,
            2130969870,
            2130969871,
            2130969872,
            2130969873,
            2130969874,
            2130969875,
            2130969876,
            2130969877,
            2130969878,
            2130969879
        };
        public static final int[] MaskImage = new int[]{
            2130969181
        };
        public static final int[] MaterialButton = new int[]{
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968755,
            2130968756,
            2130968986,
            2130969074,
            2130969507,
            2130969509,
            2130969516,
            2130969520,
            2130969522,
            2130969523,
            2130970152,
            2130970296,
            2130970299,
            2130970494,
            2130970495
        };
        public static final int[] MaterialCardView = new int[]{
            16843237,
            2130968860,
            2130968875,
            2130968877,
            2130970152,
            2130970296,
            2130970299,
            2130970488,
            2130970494,
            2130970495
        };
        public static final int[] MaxItemsHeightListView = new int[]{
            2130969931,
            2130970337
        };
        public static final int[] MenuGroup = new int[]{
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
        };
        public static final int[] MenuItem = new int[]{
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968615,
            2130968635,
            2130968637,
            2130968702,
            2130968961,
            2130969522,
            2130969523,
            2130969974,
            2130970311,
            2130970653
        };
        public static final int[] MenuView = new int[]{
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130970041,
            2130970500
        };
        public static final int[] NavigationView = new int[]{
            16842964,
            16842973,
            16843039,
            2130969074,
            2130969223,
            2130969577,
            2130969579,
            2130969581,
            2130969582,
            2130969583,
            2130969584,
            2130969588,
            2130969589,
            2130969590,
            2130969591,
            2130969592,
            2130969593,
            2130969594,
            2130969598,
            2130969601,
            2130969941
        };
        public static final int[] NetErrorView = new int[]{
            2130969566,
            2130969962
        };
        public static final int[] PhCircularProgressBar = new int[]{
            2130969004,
            2130969005,
            2130969006,
            2130969007,
            2130969008,
            2130969009,
            2130969010,
            2130969011,
            2130969012
        };
        public static final int[] PopupWindow = new int[]{
            16843126,
            16843465,
            2130969982
        };
        public static final int[] PopupWindowBackgroundState = new int[]{
            2130970485
        };
        public static final int[] RVTabDotView = new int[]{
            2130969049
        };
        public static final int[] RatioFrameLayout = new int[]{
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969191,
            2130969192,
            2130969193,
            2130969209,
            2130969214,
            2130969215,
            2130969217,
            2130969218,
            2130969219
        };
        public static final int[] RatioImageView = new int[]{
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969191,
            2130969192,
            2130969193,
            2130969209,
            2130969214,
            2130969215,
            2130969217,
            2130969218,
            2130969219
        };
        public static final int[] RatioLinearLayout = new int[]{
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969191,
            2130969192,
            2130969193,
            2130969209,
            2130969214,
            2130969215,
            2130969217,
            2130969218,
            2130969219,
            2130969856
        };
        public static final int[] RatioVideoView = new int[]{
            2130969189
        };
        public static final int[] RecycleListView = new int[]{
            2130969983,
            2130969989
        };
        public static final int[] RecyclerView = new int[]{
            16842948,
            16842987,
            16842993,
            2130969136,
            2130969137,
            2130969138,
            2130969139,
            2130969140,
            2130969698,
            2130970132,
            2130970402,
            2130970476
        };
        public static final int[] RollingTextView = new int[]{
            16842804,
            16842901,
            16842903,
            16842904,
            16842927,
            16843087,
            16843105,
            16843106,
            16843107,
            16843108,
            2130969064
        };
        public static final int[] RoundImageView = new int[]{
            2130968789,
            2130968790,
            2130968992,
            2130968993,
            2130968995,
            2130968996,
            2130968997,
            2130969539,
            2130969540,
            2130969569,
            2130969570,
            2130969897,
            2130970166,
            2130970168
        };
        public static final int[] RoundedImageView = new int[]{
            16843037,
            2130970153,
            2130970154,
            2130970155,
            2130970156,
            2130970157,
            2130970158,
            2130970159,
            2130970160,
            2130970161,
            2130970162,
            2130970163,
            2130970164
        };
        public static final int[] ScanCodeView = new int[]{
            2130968740,
            2130970629
        };
        public static final int[] ScrimInsetsFrameLayout = new int[]{
            2130969554
        };
        public static final int[] ScrollingViewBehavior_Layout = new int[]{
            2130968778
        };
        public static final int[] SearchBar = new int[]{
            2130968743,
            2130968744,
            2130969068,
            2130969069,
            2130969071,
            2130969237,
            2130969238,
            2130969542,
            2130969564,
            2130969565,
            2130970232,
            2130970233,
            2130970234
        };
        public static final int[] SearchView = new int[]{
            16842970,
            16843039,
            16843296,
            16843364,
            2130968910,
            2130968952,
            2130969030,
            2130969176,
            2130969532,
            2130969697,
            2130970104,
            2130970105,
            2130970235,
            2130970236,
            2130970502,
            2130970511,
            2130970723
        };
        public static final int[] Segment = new int[]{
            2130968641,
            2130968829,
            2130969067,
            2130970127,
            2130970216,
            2130970525,
            2130970526,
            2130970527,
            2130970528,
            2130970531,
            2130970556,
            2130970559,
            2130970560,
            2130970561,
            2130970709
        };
        public static final int[] ShadowLayout = new int[]{
            16843039,
            16843040,
            16843071,
            16843072,
            2130968782,
            2130968786,
            2130969180,
            2130969649,
            2130969650,
            2130969651,
            2130969652,
            2130969653,
            2130969654,
            2130969655,
            2130969656,
            2130969657,
            2130969658,
            2130969659,
            2130969660,
            2130969661,
            2130969662,
            2130969663,
            2130969664,
            2130969665,
            2130969666,
            2130969667,
            2130969668,
            2130969669,
            2130969670,
            2130969671,
            2130969672,
            2130969673,
            2130969674,
            2130969675,
            2130969676,
            2130969677,
            2130970290,
            2130970291,
            2130970292,
            2130970293,
            2130970294,
            2130970295,
            2130970806,
            2130970808
        };
        public static final int[] ShadowLinearLayout = new int[]{
            16843039,
            16843040,
            16843071,
            16843072,
            2130969649,
            2130969650,
            2130969651,
            2130969652,
            2130969653,
            2130969654,
            2130969655,
            2130969656,
            2130969657,
            2130969658,
            2130969659,
            2130969660,
            2130969661,
            2130969662,
            2130969663,
            2130969664,
            2130969665,
            2130969666,
            2130969667,
            2130969668,
            2130969669,
            2130969670,
            2130969671,
            2130969672,
            2130969673,
            2130969674,
            2130969675,
            2130969676,
            2130969677
        };
        public static final int[] ShareView = new int[]{
            2130969517,
            2130969518,
            2130969519,
            2130969524,
            2130969525,
            2130969955,
            2130970177,
            2130970301,
            2130970302
        };
        public static final int[] SlideLockView = new int[]{
            2130969857,
            2130969858,
            2130969859,
            2130969860,
            2130969861
        };
        public static final int[] Snackbar = new int[]{
            2130970389,
            2130970390,
            2130970391
        };
        public static final int[] SnackbarLayout = new int[]{
            16843039,
            2130968636,
            2130968713,
            2130968752,
            2130968755,
            2130968756,
            2130969074,
            2130969925
        };
        public static final int[] Spinner = new int[]{
            16842930,
            16843126,
            16843131,
            16843362,
            2130970036
        };
        public static final int[] StateListDrawable = new int[]{
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
        };
        public static final int[] StateListDrawableItem = new int[]{
            16843161
        };
        public static final int[] SwitchBtnGroup = new int[]{
            2130968818,
            2130968820,
            2130968821,
            2130968822,
            2130968825,
            2130969488,
            2130969489,
            2130969818
        };
        public static final int[] SwitchButton = new int[]{
            2130969625,
            2130969626,
            2130969627,
            2130969628,
            2130969629,
            2130969630,
            2130969631,
            2130969632,
            2130969633,
            2130969634,
            2130969635,
            2130969636,
            2130969637,
            2130969638,
            2130969639,
            2130969640,
            2130969641,
            2130969642,
            2130969643,
            2130969644,
            2130969645,
            2130969646,
            2130969647,
            2130969648
        };
        public static final int[] SwitchCompat = new int[]{
            16843044,
            16843045,
            16843074,
            2130970319,
            2130970407,
            2130970518,
            2130970520,
            2130970522,
            2130970615,
            2130970616,
            2130970617,
            2130970672,
            2130970677,
            2130970678
        };
        public static final int[] TabBar = new int[]{
            16842904,
            2130970664,
            2130970665
        };
        public static final int[] TabItem = new int[]{
            16842754,
            16842994,
            16843087
        };
        public static final int[] TabLayout = new int[]{
            2130970529,
            2130970530,
            2130970532,
            2130970533,
            2130970534,
            2130970535,
            2130970536,
            2130970537,
            2130970538,
            2130970539,
            2130970540,
            2130970543,
            2130970544,
            2130970545,
            2130970546,
            2130970547,
            2130970548,
            2130970549,
            2130970550,
            2130970551,
            2130970552,
            2130970553,
            2130970555,
            2130970558,
            2130970560,
            2130970562
        };
        public static final int[] TargetCenterView = new int[]{
            2130970566
        };
        public static final int[] TextAppearance = new int[]{
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969150,
            2130969159,
            2130970567,
            2130970597
        };
        public static final int[] TextAttr = new int[]{
            2130969065
        };
        public static final int[] TextInputLayout = new int[]{
            16842766,
            16842906,
            16843088,
            2130968807,
            2130968808,
            2130968809,
            2130968810,
            2130968811,
            2130968812,
            2130968813,
            2130968814,
            2130968815,
            2130968816,
            2130968817,
            2130968998,
            2130968999,
            2130969000,
            2130969001,
            2130969002,
            2130969003,
            2130969084,
            2130969085,
            2130969086,
            2130969087,
            2130969088,
            2130969089,
            2130969094,
            2130969095,
            2130969096,
            2130969097,
            2130969098,
            2130969102,
            2130969103,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969235,
            2130969236,
            2130969239,
            2130969240,
            2130969995,
            2130969996,
            2130969997,
            2130969998,
            2130969999,
            2130970024,
            2130970025,
            2130970026,
            2130970038,
            2130970039,
            2130970040,
            2130970296,
            2130970299,
            2130970480,
            2130970481,
            2130970482,
            2130970483,
            2130970484,
            2130970508,
            2130970509,
            2130970510
        };
        public static final int[] ThemeAttr = new int[]{
            2130968729
        };
        public static final int[] ThemeEnforcement = new int[]{
            16842804,
            2130969090,
            2130969091
        };
        public static final int[] Toolbar = new int[]{
            16842927,
            16843072,
            2130968836,
            2130968920,
            2130968921,
            2130968962,
            2130968963,
            2130968964,
            2130968965,
            2130968966,
            2130968967,
            2130969862,
            2130969863,
            2130969926,
            2130969941,
            2130969958,
            2130969959,
            2130970036,
            2130970504,
            2130970505,
            2130970506,
            2130970634,
            2130970637,
            2130970638,
            2130970639,
            2130970640,
            2130970641,
            2130970642,
            2130970643,
            2130970644
        };
        public static final int[] TooltipLayout = new int[]{
            2130970681,
            2130970682,
            2130970683,
            2130970686,
            2130970687,
            2130970688,
            2130970689,
            2130970691,
            2130970692
        };
        public static final int[] TooltipOverlay = new int[]{
            2130970685,
            2130970690
        };
        public static final int[] TopBar = new int[]{
            2130968805,
            2130969787,
            2130970133,
            2130970134,
            2130970135,
            2130970144,
            2130970145,
            2130970636,
            2130970656,
            2130970657,
            2130970658,
            2130970659,
            2130970660
        };
        public static final int[] TopSwitchBtn = new int[]{
            2130969032,
            2130969820,
            2130969821,
            2130970267,
            2130970523,
            2130970524
        };
        public static final int[] TopSwitchBtnNew = new int[]{
            2130969964,
            2130969965,
            2130969966
        };
        public static final int[] View = new int[]{
            16842752,
            16842970,
            2130969985,
            2130969988,
            2130970607
        };
        public static final int[] ViewBackgroundHelper = new int[]{
            16842964,
            2130968755,
            2130968756
        };
        public static final int[] ViewPagerIndicator = new int[]{
            2130970724,
            2130970725,
            2130970726,
            2130970727,
            2130970728,
            2130970729,
            2130970730,
            2130970731,
            2130970732,
            2130970733,
            2130970734,
            2130970735,
            2130970736,
            2130970737,
            2130970738,
            2130970739
        };
        public static final int[] ViewStubCompat = new int[]{
            16842960,
            16842994,
            16842995
        };
        public static final int[] ViewfinderView = new int[]{
            2130968994,
            2130969165,
            2130969171,
            2130969691,
            2130969692,
            2130969693,
            2130969694,
            2130969897,
            2130970130,
            2130970131,
            2130970189,
            2130970190,
            2130970191,
            2130970192,
            2130970193,
            2130970194,
            2130970195,
            2130970196,
            2130970197,
            2130970198,
            2130970199,
            2130970200,
            2130970201,
            2130970202,
            2130970203,
            2130970204,
            2130970205,
            2130970206,
            2130970207
        };
        public static final int[] WheelView = new int[]{
            2130970780,
            2130970781,
            2130970782,
            2130970783,
            2130970784,
            2130970785,
            2130970786
        };
        public static final int[] ad = new int[]{
            2130970400
        };
        public static final int[] apWebView = new int[]{
            2130968785
        };
        public static final int[] emojiAttr = new int[]{
            2130969065,
            2130969077,
            2130969078,
            2130970512,
            2130970513
        };
        public static final int[] keyboard = new int[]{
            2130970109,
            2130970807
        };
        public static final int[] listItem = new int[]{
            2130969182,
            2130969822,
            2130969828,
            2130969830,
            2130969831,
            2130969832,
            2130969833,
            2130969834,
            2130969835,
            2130969836,
            2130969837,
            2130969838,
            2130969839,
            2130969849,
            2130969850,
            2130969851,
            2130969852,
            2130969854,
            2130969855,
            2130970564
        };
        public static final int[] sixCharInputBox = new int[]{
            2130968783,
            2130970805
        };
        public static final int[] titleBar = new int[]{
            2130968731,
            2130968732,
            2130968733,
            2130968742,
            2130968747,
            2130969783,
            2130969784,
            2130969785,
            2130969786,
            2130969789,
            2130969790,
            2130969791,
            2130970140,
            2130970141,
            2130970142,
            2130970143,
            2130970146,
            2130970147,
            2130970148
        };

        private styleable() {
        }
    }

    public static final class xml {
        private xml() {
        }
    }
}

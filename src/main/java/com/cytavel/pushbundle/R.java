package com.cytavel.pushbundle;

public final class R {
    private R() { }

    public static final class anim {
        private anim() {}
    }

    public static final class animator {
        private animator() {}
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
        private drawable(){}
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
        private interpolator(){}
    }

    public static final class layout {
        private layout() {
        }
    }

    public static final class mipmap {
        private mipmap(){}
    }

    public static final class raw {
        private raw() {}
    }

    public static final class string {
        private string() {}
    }

    public static final class style {
        private style() {
        }
    }

    public static final class styleable {
        private styleable() {
        }
        public static final int[] AUAssistLabelView = {
                0x7f0403d7
        };

        public static final int[] AUBadgeView = {
                0x7f0403df,
                0x7f0407e6,0x7f0407e7,0x7f0407e8};

        public static final int[] AUBladeView = {
                0x7f0406ce,
                0x7f04081e,0x7f04081f};

        public static final int[] AUBubbleView = {
                0x7f0400fa,
                0x7f0400fb};

        public static final int[] AUCheckIcon = {
                0x7f040126,
                0x7f040648};

        public static final int[] AUDividerListView = {
                0x7f0401d2};

        public static final int[] AUDragLoadingView = {
                0x7f040237,
                0x7f0405c3};

        public static final int[] AUHorizontalListView = {
                0x7f040144,
                0x7f0401da,0x7f0404fd};

        public static final int[] AUInputBox = {
                0x01010150,0x7f04009a,0x7f0403c5,0x7f0403c7,0x7f0403cd,0x7f0403ce,0x7f0403cf,
                0x7f04051a,0x7f04051b,0x7f04051c,0x7f04051d,0x7f04051e,0x7f04051f,0x7f040520,0x7f040521,0x7f040522,0x7f040523,0x7f040524,0x7f04054c
        };

        public static final int[] AULogoButton = {
                0x01010095,0x01010098,0x010100d4,0x0101014f};

        public static final int[] AUNumberKeyboardView = {
                0x7f040417,0x7f04085e
        };

        public static final int[] AUPView = {
                0x7f040564
        };

        public static final int[] AUPullLoadingView = {
                0x7f04024f,0x7f040250,0x7f040251,0x7f040252};

        public static final int[] AUResultView = {
                0x7f0403a3,0x7f040519,0x7f040785,0x7f0407f2};

        public static final int[] AUScreenAdapt = {
                0x7f0403d5
        };

        public static final int[] ActionBar = {
                0x7f0400a9,0x7f0400b1,0x7f0400b2,0x7f040182,0x7f040183,0x7f040184,0x7f040185,0x7f040186,0x7f040187,0x7f0401bd,0x7f0401d0,0x7f0401d1,0x7f0401f2,0x7f040288,0x7f04028e,0x7f04038e,0x7f04038f,0x7f0403a3,0x7f0403c0,0x7f0403f2,0x7f040506,0x7f040568,0x7f0405b4,0x7f0405bd,0x7f0405be,0x7f040788,0x7f04078b,0x7f04080a,0x7f040815
        };

        public static final int[] ActionBarLayout = {
                0x010100b3
        };

        public static final int[] ActionMenuItemView = {
                0x0101013f
        };

        public static final int[] ActionMenuView = {

        };

        public static final int[] ActionMode = {
                0x7f0400a9,0x7f0400b1,0x7f040155,0x7f040288,0x7f04078b,0x7f040815
        };

        public static final int[] ActivityChooserView = {
                0x7f040214,0x7f0403c2
        };

        public static final int[] AlertDialog = {
                0x010100f2,0x7f040105,0x7f040106,0x7f0404e3,0x7f0404e5,0x7f040562,0x7f0406d1,0x7f0406e0
        };

        public static final int[] AmountInputBox = {
                0x7f04007f,0x7f040080,0x7f040081,0x7f040082,0x7f040083,0x7f040249,0x7f040286,0x7f0403db
        };

        public static final int[] AnimatedStateListDrawableCompat = {
                0x0101011c,0x01010194,0x01010195,0x01010196,0x0101030c,0x0101030d
        };

        public static final int[] AnimatedStateListDrawableItem = {
                0x010100d0,0x01010199
        };

        public static final int[] AnimatedStateListDrawableTransition = {
                0x01010199,0x01010449,0x0101044a,0x0101044b
        };

        public static final int[] AppBarLayout = {
                0x010100d4,0x0101048f,0x01010540,0x7f0401f2,0x7f04021e,0x7f0404d5,0x7f0404d6,0x7f04077c
        };

        public static final int[] AppBarLayoutStates = {
                0x7f040776,0x7f040777,0x7f040779,0x7f04077a
        };

        public static final int[] AppBarLayout_Layout = {
                0x7f0404ae,0x7f0404af
        };

        public static final int[] AppCompatImageView = {
                0x01010119,0x7f040729,0x7f040803,0x7f040804
        };

        public static final int[] AppCompatSeekBar = {
                0x01010142,0x7f0407fe,0x7f0407ff,0x7f040800
        };

        public static final int[] AppCompatTextHelper = {
                0x01010034,0x0101016d,0x0101016e,0x0101016f,0x01010170,0x01010392,0x01010393
        };

        public static final int[] AppCompatTextView = {
                0x01010034,0x7f04009f,0x7f0400a0,0x7f0400a1,0x7f0400a2,0x7f0400a3,0x7f0401db,0x7f0401dc,0x7f0401dd,0x7f0401de,0x7f0401e0,0x7f0401e1,0x7f0401e2,0x7f0401e3,0x7f040238,0x7f04023e,0x7f040247,0x7f04045f,0x7f0404d9,0x7f0407c7,0x7f0407e5
        };

        public static final int[] AppCompatTheme={
                0x01010057,0x010100ae,
                0x7f04001a,0x7f04001b,0x7f04001c,
                0x7f04001d,0x7f04001e,0x7f04001f,
                0x7f040020,0x7f040021,0x7f040022,
                0x7f040023,0x7f040024,0x7f040025,
                0x7f040026,0x7f040028,0x7f040029,
                0x7f04002a,0x7f04002b,0x7f04002c,
                0x7f04002d,0x7f04002e,0x7f04002f,
                0x7f040030,0x7f040031,0x7f040032,
                0x7f040033,0x7f040034,0x7f040035,
                0x7f040036,0x7f040037,0x7f040038,
                0x7f040039,0x7f04003a,0x7f04003e,
                0x7f040042,0x7f040043,0x7f040044,
                0x7f040045,0x7f04009e,0x7f0400d7,
                0x7f0400fe,0x7f0400ff,0x7f040100,
                0x7f040101,0x7f040102,0x7f040107,
                0x7f040108,0x7f040127,0x7f04012f,
                0x7f040161,0x7f040162,0x7f040163,
                0x7f040164,0x7f040165,0x7f040166,
                0x7f040167,0x7f04016e,0x7f04016f,
                0x7f040175,0x7f040192,0x7f0401cd,
                0x7f0401ce,0x7f0401cf,0x7f0401d5,
                0x7f0401d7,0x7f0401e6,0x7f0401e7,
                0x7f0401ee,0x7f0401ef,0x7f0401f0,
                0x7f04038e,0x7f0403bd,0x7f0404df,
                0x7f0404e0,0x7f0404e1,0x7f0404e2,
                0x7f0404f0,0x7f0404f1,0x7f0404f2,
                0x7f0404f3,0x7f0404f4,0x7f0404f5,
                0x7f0404f6,0x7f0404f7,0x7f0404f8,
                0x7f040588,0x7f040589,0x7f04058a,
                0x7f0405b3,0x7f0405b5,0x7f0405fb,
                0x7f040601,0x7f040602,0x7f040603,
                0x7f04067d,0x7f04068f,0x7f04069d,
                0x7f04069e,0x7f040725,0x7f040726,
                0x7f040799,0x7f0407d2,0x7f0407d4,
                0x7f0407d5,0x7f0407d6,0x7f0407d8,
                0x7f0407d9,0x7f0407da,0x7f0407db,
                0x7f0407df,0x7f0407e0,0x7f040818,
                0x7f040819,0x7f04081a,0x7f04081b,
                0x7f040862,0x7f0408ab,0x7f0408ac,
                0x7f0408ad,0x7f0408ae,0x7f0408af,
                0x7f0408b0,0x7f0408b1,0x7f0408b2,
                0x7f0408b3,0x7f0408b4
        };
        public static final int[] AutoLayout_Layout = {
                0x7f040466
        };

        public static final int[] BannerViewPager = {
                0x7f04025f,0x7f040260,0x7f04027a,0x7f04027b,0x7f04027c,0x7f04027d
        };
        public static final int[] BaseAdView = {
                0x7f040284
        };
        public static final int[] BottomAppBar = {
                0x7f0400b3,0x7f0401f2,0x7f040229,0x7f04022a,0x7f04022b,0x7f04022c,0x7f04022d,0x7f04028f,0x7f040580,0x7f040582,0x7f040583
        };

        public static final int[] BottomNavigationView = {
                0x7f0400b3,0x7f0401f2,0x7f0403e9,0x7f0403ec,0x7f0403ee,0x7f0403ef,0x7f0403f3,0x7f0403ff,0x7f040400,0x7f040401,0x7f04045a,0x7f040555
        };

        public static final int[] BottomSheetBehavior_Layout = {
                0x01010440,0x7f0400b3,0x7f0400c5,0x7f0400c6,0x7f0400c7,0x7f0400c8,0x7f0400c9,0x7f0400cb,0x7f0400cc,0x7f0400cd,0x7f040255,0x7f0406b8,0x7f0406bb
        };

        public static final int[] ButtonAttr = {
                0x7f040145,0x7f0401e9,0x7f0401ea,0x7f0405bb,0x7f0405bc
        };

        public static final int[] ButtonBarLayout = {
                0x7f04007c
        };

        public static final int[] CardView = {
                0x0101013f,0x01010140,0x7f040119,0x7f04011a,0x7f04011b,0x7f04011d,0x7f04011e,0x7f04011f,0x7f040188,0x7f040189,0x7f04018a,0x7f04018b,0x7f04018c
        };

        public static final int[] Chip = {
                0x01010034,0x01010098,0x010100ab,0x0101011f,0x0101014f,0x010101e5,0x7f04012b,0x7f04012c,0x7f04012d,0x7f04012e,0x7f040130,0x7f040131,0x7f040132,0x7f040134,0x7f040135,0x7f040136,0x7f040137,0x7f040138,0x7f040139,0x7f04013a,0x7f04013f,0x7f040140,0x7f040141,0x7f040143,0x7f04014e,0x7f04014f,0x7f040150,0x7f040151,0x7f040152,0x7f040153,0x7f040154,0x7f040204,0x7f04028d,0x7f0403a4,0x7f0403b1,0x7f040628,0x7f0406b8,0x7f0406bb,0x7f0406cd,0x7f0407e1,0x7f0407ea
        };

        public static final int[] ChipGroup = {
                0x7f04012a,0x7f04013b,0x7f04013c,0x7f04013d,0x7f0406a7,0x7f0406e2,0x7f0406e3
        };

        public static final int[] CirclePageIndicator = {
                0x010100c4,0x010100d4,0x7f040121,0x7f040236,0x7f040586,0x7f0405fc,0x7f040718,0x7f04077e,0x7f04077f
        };

        public static final int[] CollapsingToolbarLayout = {
                0x7f04015e,0x7f04015f,0x7f04018d,0x7f04021f,0x7f040220,0x7f040221,0x7f040222,0x7f040223,0x7f040224,0x7f040225,0x7f04054e,0x7f040665,0x7f040667,0x7f04077d,0x7f04080a,0x7f04080b,0x7f040817
        };

        public static final int[] CollapsingToolbarLayout_Layout = {
                0x7f040468,0x7f040469
        };

        public static final int[] ColorStateListItem = {
                0x010101a5,0x0101031f,0x7f04007d
        };

        public static final int[] CompoundButton = {
                0x01010107,0x7f040103,0x7f040109,0x7f04010a
        };

        public static final int[] ConstraintLayout_Layout = {
                0x010100c4,0x0101011f,0x01010120,0x0101013f,0x01010140,0x7f0400c1,0x7f0400c2,0x7f040122,0x7f04017a,0x7f04017b,0x7f04046d,0x7f04046e,0x7f04046f,0x7f040470,0x7f040471,0x7f040472,0x7f040473,0x7f040474,0x7f040475,0x7f040476,0x7f040477,0x7f040478,0x7f040479,0x7f04047a,0x7f04047b,0x7f04047c,0x7f04047d,0x7f04047e,0x7f04047f,0x7f040480,0x7f040481,0x7f040482,0x7f040483,0x7f040484,0x7f040485,0x7f040486,0x7f040487,0x7f040488,0x7f040489,0x7f04048a,0x7f04048b,0x7f04048c,0x7f04048d,0x7f04048e,0x7f04048f,0x7f040490,0x7f040491,0x7f040492,0x7f040493,0x7f040494,0x7f040495,0x7f040497,0x7f040498,0x7f04049c,0x7f04049d,0x7f04049e,0x7f04049f,0x7f0404a0,0x7f0404a1,0x7f0404a9
        };

        public static final int[] ConstraintLayout_placeholder = {
                0x7f040180,0x7f0401f7
        };

        public static final int[] ConstraintSet = {
                0x010100c4,0x010100d0,0x010100dc,0x010100f4,0x010100f5,0x010100f7,0x010100f8,0x010100f9,0x010100fa,0x0101011f,0x01010120,0x0101013f,0x01010140,0x0101031f,0x01010320,0x01010321,0x01010322,0x01010323,0x01010324,0x01010325,0x01010326,0x01010327,0x01010328,0x010103b5,0x010103b6,0x010103fa,0x01010440,0x7f0400c1,0x7f0400c2,0x7f040122,0x7f04017b,0x7f04046d,0x7f04046e,0x7f04046f,0x7f040470,0x7f040471,0x7f040472,0x7f040473,0x7f040474,0x7f040475,0x7f040476,0x7f040477,0x7f040478,0x7f040479,0x7f04047a,0x7f04047b,0x7f04047c,0x7f04047d,0x7f04047e,0x7f04047f,0x7f040480,0x7f040481,0x7f040482,0x7f040483,0x7f040484,0x7f040485,0x7f040486,0x7f040487,0x7f040488,0x7f040489,0x7f04048a,0x7f04048b,0x7f04048c,0x7f04048d,0x7f04048e,0x7f04048f,0x7f040490,0x7f040491,0x7f040492,0x7f040493,0x7f040494,0x7f040495,0x7f040497,0x7f040498,0x7f04049c,0x7f04049d,0x7f04049e,0x7f04049f,0x7f0404a0,0x7f0404a1
        };

        public static final int[] CoordinatorLayout = {
                0x7f040418,0x7f04077b
        };

        public static final int[] CoordinatorLayout_Layout = {
                0x010100b3,0x7f040464,0x7f040465,0x7f040467,0x7f040496,0x7f0404a3,0x7f0404a4
        };

        public static final int[] CustomTheme = {
                0x7f040257
        };

        public static final int[] DrawableTextView = {
                0x7f0400d9,0x7f0400da,0x7f0400db,0x7f0404b4,0x7f0404b5,0x7f0404b6,0x7f040619,0x7f04061a,0x7f04061b,0x7f040825,0x7f040826,0x7f040827
        };

        public static final int[] DrawerArrowToggle = {
                0x7f040091,0x7f040095,0x7f0400be,0x7f040160,0x7f0401df,0x7f040254,0x7f040724,0x7f0407f1
        };

        public static final int[] EmojiAttr = {
                0x7f0401f5,0x7f0401f6,0x7f040790,0x7f040791
        };

        public static final int[] FlexboxLayout = {
                0x7f040046,0x7f040047,0x7f0401d2,0x7f0401d3,0x7f0401d4,0x7f04023a,0x7f04023b,0x7f040415,0x7f04054d,0x7f0406c8,0x7f0406c9,0x7f0406ca
        };

        public static final int[] FlexboxLayout_Layout = {
                0x7f040463,0x7f040499,0x7f04049a,0x7f04049b,0x7f0404a5,0x7f0404a6,0x7f0404a7,0x7f0404a8,0x7f0404aa,0x7f0404b2
        };

        public static final int[] FloatingActionButton = {
                0x0101000e,0x7f0400b3,0x7f0400b4,0x7f0400d4,0x7f0401f2,0x7f040204,0x7f04022e,0x7f04022f,0x7f04028d,0x7f0403a2,0x7f04054a,0x7f0405ba,0x7f040628,0x7f0406b8,0x7f0406bb,0x7f0406cd,0x7f040859
        };

        public static final int[] FloatingActionButton_Behavior_Layout = {
                0x7f0400c3
        };

        public static final int[] FlowLayout = {
                0x7f0403fb,0x7f0404db
        };

        public static final int[] FontFamily = {
                0x7f04023f,0x7f040240,0x7f040241,0x7f040242,0x7f040243,0x7f040244,0x7f040245
        };

        public static final int[] FontFamilyFont = {
                0x01010532,0x01010533,0x0101053f,0x0101056f,0x01010570,0x7f04023d,0x7f040246,0x7f040247,0x7f040248,0x7f040838
        };

        public static final int[] ForegroundLinearLayout = {
                0x01010109,0x01010200,0x7f04024c
        };

        public static final int[] Fragment = {
                0x01010003,0x010100d0,0x010100d1
        };

        public static final int[] FragmentContainerView = {
                0x01010003,0x010100d1
        };

        public static final int[] GifMoviewView = {
                0x7f040256,0x7f040590
        };

        public static final int[] GradientColor = {
                0x0101019d,0x0101019e,0x010101a1,0x010101a2,0x010101a3,0x010101a4,0x01010201,0x0101020b,0x01010510,0x01010511,0x01010512,0x01010513
        };

        public static final int[] GradientColorItem = {
                0x010101a5,0x01010514
        };

        public static final int[] GridLayoutView = {
                0x7f040266,0x7f04026a,0x7f040280,0x7f040285
        };

        public static final int[] H5DotView = {
                0x7f0401d9
        };

        public static final int[] H5TabLayout = {
                0x7f0407a1,0x7f0407a9,0x7f0407ac,0x7f0407ad,0x7f0407b0,0x7f0407b1,0x7f0407b3,0x7f0407bb,0x7f0407be,0x7f0407c0
        };

        public static final int[] HBBannerAdView = {
                0x7f04026d,0x7f04026e,0x7f04026f,0x7f040270,0x7f040271,0x7f040272,0x7f040273,0x7f040274,0x7f040275,0x7f040276,0x7f040277,0x7f040278
        };

        public static final int[] HBContainerAdView = {
                0x7f04026d,0x7f04026e,0x7f04026f,0x7f040270,0x7f040271,0x7f040272,0x7f040273,0x7f040274,0x7f040275,0x7f040276,0x7f040277,0x7f040278
        };

        public static final int[] HBGridAdView = {
                0x7f04026d,0x7f04026e,0x7f04026f,0x7f040270,0x7f040271,0x7f040272,0x7f040273,0x7f040274,0x7f040275,0x7f040276,0x7f040277,0x7f040278
        };

        public static final int[] HBItemRoudHelper = {
                0x7f04026d,0x7f04026e,0x7f04026f,0x7f040270,0x7f040271,0x7f040272,0x7f040273,0x7f040274,0x7f040275,0x7f040276,0x7f040277,0x7f040278
        };

        public static final int[] HBRatioHelper = {
                0x7f040265
        };

        public static final int[] HBRoundCorner = {
                0x7f040261,0x7f040262,0x7f040263,0x7f040264,0x7f040267,0x7f040268,0x7f040269,0x7f04026b,0x7f04026c,0x7f040279,0x7f04027e,0x7f04027f,0x7f040281,0x7f040282,0x7f040283
        };

        public static final int[] HMUIBadge = {
                0x7f0400b5,0x7f0400b6,0x7f0400b8,0x7f0400b9,0x7f0400bb,0x7f0400bd,0x7f0404b3,0x7f040618
        };

        public static final int[] HMUIButton2 = {
                0x7f0402d5,0x7f0402f2,0x7f040323,0x7f040324,0x7f040325,0x7f04033f,0x7f040376,0x7f040377,0x7f04038c
        };

        public static final int[] HMUICheckBox = {
                0x7f040123,0x7f040124,0x7f040125,0x7f040128
        };

        public static final int[] HMUIChrysanthemumView = {
                0x7f0401fb,0x7f0404d7,0x7f04076e
        };

        public static final int[] HMUICircularProgressBar = {
                0x7f0401ac,0x7f0401ad,0x7f0401ae,0x7f0401af,0x7f0401b0,0x7f0401b1,0x7f0401b2,0x7f0401b3,0x7f0401b4
        };

        public static final int[] HMUIEmptyView = {
                0x7f040303,0x7f040304,0x7f040305,0x7f040306
        };

        public static final int[] HMUIItinerarySimilarityCardStyleable = {
                0x7f040002,0x7f040003,0x7f040004,0x7f040005,0x7f040006,0x7f040007,0x7f040008,0x7f040009,0x7f04000a,0x7f04000b,0x7f04000c,0x7f04000d,0x7f04000e,0x7f04000f,0x7f040010,0x7f040011,0x7f040012,0x7f040013
        };

        public static final int[] HMUILabel = {
                0x7f04044e,0x7f040450,0x7f040451,0x7f040452,0x7f040453,0x7f040454,0x7f040455,0x7f040457,0x7f040458,0x7f040459
        };

        public static final int[] HMUILabelLogic = {
                0x7f04055d
        };

        public static final int[] HMUILayout = {
                0x0101011f,0x01010120,0x0101013f,0x01010140,0x7f0402b5,0x7f0402b6,0x7f0402b7,0x7f0402b8,0x7f0402b9,0x7f0402ba,0x7f040309,0x7f04030f,0x7f040310,0x7f040311,0x7f040312,0x7f040333,0x7f040334,0x7f040335,0x7f040336,0x7f040337,0x7f040338,0x7f040340,0x7f040342,0x7f040343,0x7f040344,0x7f040345,0x7f040363,0x7f040364,0x7f040369,0x7f040387,0x7f040388,0x7f040389,0x7f04038a,0x7f04038d
        };

        public static final int[] HMUIMarqueeView = {
                0x7f040525,0x7f040526,0x7f040527,0x7f040528
        };

        public static final int[] HMUINoticeBarStyle = {
                0x7f040326,0x7f040327,0x7f040328,0x7f040329,0x7f04032a,0x7f04032b,0x7f04032c,0x7f04032d,0x7f04032e,0x7f04032f,0x7f040330,0x7f040331
        };

        public static final int[] HMUIPriorityLinearLayout_Layout = {
                0x7f04030c,0x7f04030d
        };

        public static final int[] HMUISearchBar = {
                0x7f04035c,0x7f04035d
        };

        public static final int[] HMUISeekBar = {
                0x7f040000,0x7f040001,0x7f040014
        };

        public static final int[] HMUISelectableAlpha = {
                0x7f0402f3,0x7f04033e,0x7f040341,0x7f04035b,0x7f04035e,0x7f04035f,0x7f040360,0x7f040361,0x7f040362
        };

        public static final int[] HMUIShadowLayoutStyle = {
                0x7f040670,0x7f040671,0x7f040674,0x7f040675,0x7f040676
        };

        public static final int[] HMUIShareView = {
                0x7f040365,0x7f040366,0x7f040367,0x7f040368
        };

        public static final int[] HMUIStateViewStyle = {
                0x7f04036f,0x7f040370,0x7f040371,0x7f040372,0x7f040373,0x7f040374,0x7f040375
        };

        public static final int[] HMUISwitch = {
                0x7f040795,0x7f040797
        };

        public static final int[] HMUITabLayout = {
                0x7f0402ac,0x7f0402ad,0x7f0402ae,0x7f0402af,0x7f0402b0,0x7f0402b1
        };

        public static final int[] HMUITextCommonStyleDef = {
                0x01010095,0x01010097,0x01010098,0x0101009a,0x010100ab,0x010100af,0x010100d4,0x010100d6,0x010100d7,0x010100d8,0x010100d9,0x01010153,0x0101015d,0x01010171,0x01010217
        };

        public static final int[] HMUITopBar = {
                0x7f0402bb,0x7f04030b,0x7f04030e,0x7f040346,0x7f040347,0x7f040348,0x7f040349,0x7f04034a,0x7f04034b,0x7f04034c,0x7f04034d,0x7f04037d,0x7f040385,0x7f040386
        };

        public static final int[] HMUI_MarqueeView={
                0x7f040322
        };
        public static final int[] HMUI_SafeRatioView = {
                0x7f04019a,0x7f040604,0x7f0408aa
        };

        public static final int[] HMUI_SimpleMarqueeView = {
                0x7f04036a,0x7f04036b,0x7f04036c,0x7f04036d,0x7f04036e
        };

        public static final int[] HorizontalListView = {
                0x7f0401d8
        };

        public static final int[] IconDemoView = {
                0x7f04018e,0x7f0403b7,0x7f0403ba,0x7f0403bb,0x7f0403be,0x7f0403bf
        };

        public static final int[] IconView = {
                0x7f0403a9,0x7f0403b6,0x7f0403b7,0x7f0403b8,0x7f0403b9,0x7f0403ba,0x7f0403bb,0x7f0403bf
        };

        public static final int[] InputGroup = {
                0x7f0403c8,0x7f0403c9,0x7f0403ca,0x7f0403cb,0x7f0403cc,0x7f0403d0,0x7f0403d1,0x7f0403d6,0x7f0403e0
        };

        public static final int[] LinearConstraintLayout = {
                0x010100c4
        };

        public static final int[] LinearLayoutCompat = {
                0x010100af,0x010100c4,0x01010126,0x01010127,0x01010128,0x7f0401d1,0x7f0401d6,0x7f040554,0x7f0406cb
        };

        public static final int[] LinearLayoutCompat_Layout = {
                0x010100b3,0x010100f4,0x010100f5,0x01010181
        };

        public static final int[] ListPopupWindow = {
                0x010102ac,0x010102ad
        };

        public static final int[] LottieAnimationView = {
                0x7f040508,0x7f040509,0x7f04050a,0x7f04050b,0x7f04050c,0x7f04050d,0x7f04050e,0x7f04050f,0x7f040510,0x7f040511,0x7f040512,0x7f040513,0x7f040514,0x7f040515,0x7f040516,0x7f040517
        };

        public static final int[] MaskImage = {
                0x7f04025d
        };

        public static final int[] MaterialButton = {
                0x010100d4,0x010101b7,0x010101b8,0x010101b9,0x010101ba,0x010101e5,0x7f0400b3,0x7f0400b4,0x7f04019a,0x7f0401f2,0x7f0403a3,0x7f0403a5,0x7f0403ac,0x7f0403b0,0x7f0403b2,0x7f0403b3,0x7f040628,0x7f0406b8,0x7f0406bb,0x7f04077e,0x7f04077f
        };

        public static final int[] MaterialCardView = {
                0x010101e5,0x7f04011c,0x7f04012b,0x7f04012d,0x7f040628,0x7f0406b8,0x7f0406bb,0x7f040778,0x7f04077e,0x7f04077f
        };

        public static final int[] MaxItemsHeightListView = {
                0x7f04054b,0x7f0406e1
        };

        public static final int[] MenuGroup = {
                0x0101000e,0x010100d0,0x01010194,0x010101de,0x010101df,0x010101e0
        };

        public static final int[] MenuItem = {
                0x01010002,0x0101000e,0x010100d0,0x01010106,0x01010194,0x010101de,0x010101df,0x010101e1,0x010101e2,0x010101e3,0x010101e4,0x010101e5,0x0101026f,0x7f040027,0x7f04003b,0x7f04003d,0x7f04007e,0x7f040181,0x7f0403b2,0x7f0403b3,0x7f040576,0x7f0406c7,0x7f04081d
        };

        public static final int[] MenuView = {
                0x010100ae,0x0101012c,0x0101012d,0x0101012e,0x0101012f,0x01010130,0x01010131,0x7f0405b9,0x7f040784
        };

        public static final int[] NavigationView = {
                0x010100d4,0x010100dd,0x0101011f,0x7f0401f2,0x7f040287,0x7f0403e9,0x7f0403eb,0x7f0403ed,0x7f0403ee,0x7f0403ef,0x7f0403f0,0x7f0403f4,0x7f0403f5,0x7f0403f6,0x7f0403f7,0x7f0403f8,0x7f0403f9,0x7f0403fa,0x7f0403fe,0x7f040401,0x7f040555
        };

        public static final int[] NetErrorView = {
                0x7f0403de,0x7f04056a
        };

        public static final int[] PayMaxHeightRecyclerView = {
                0x7f040549
        };

        public static final int[] PhCircularProgressBar = {
                0x7f0401ac,0x7f0401ad,0x7f0401ae,0x7f0401af,0x7f0401b0,0x7f0401b1,0x7f0401b2,0x7f0401b3,0x7f0401b4
        };

        public static final int[] PopupWindow = {
                0x01010176,0x010102c9,0x7f04057e
        };

        public static final int[] PopupWindowBackgroundState = {
                0x7f040775
        };

        public static final int[] QMUIFrameLayout = {
                0x7f0405da,0x7f0405db,0x7f0405dc,0x7f0405dd,0x7f0405de,0x7f0405df,0x7f0405e0,0x7f0405e1,0x7f0405e2,0x7f0405e3,0x7f0405e4,0x7f0405e5,0x7f0405e6,0x7f0405e7,0x7f0405e8,0x7f0405e9,0x7f0405ea,0x7f0405eb,0x7f0405ec,0x7f0405ed,0x7f0405ee,0x7f0405ef,0x7f0405f0,0x7f0405f1,0x7f0405f2,0x7f0405f3,0x7f0405f4,0x7f0405f5,0x7f0405f6,0x7f0405f7
        };

        public static final int[] QMUILayout = {
                0x0101011f,0x01010120,0x0101013f,0x01010140,0x7f0405da,0x7f0405db,0x7f0405dc,0x7f0405dd,0x7f0405de,0x7f0405df,0x7f0405e0,0x7f0405e1,0x7f0405e2,0x7f0405e3,0x7f0405e4,0x7f0405e5,0x7f0405e6,0x7f0405e7,0x7f0405e8,0x7f0405e9,0x7f0405ea,0x7f0405eb,0x7f0405ec,0x7f0405ed,0x7f0405ee,0x7f0405ef,0x7f0405f0,0x7f0405f1,0x7f0405f2,0x7f0405f3,0x7f0405f4,0x7f0405f5,0x7f0405f6,0x7f0405f7
        };

        public static final int[] RVTabDotView = {
                0x7f0401d9
        };

        public static final int[] RatioFrameLayout = {
                0x7f040261,0x7f040262,0x7f040263,0x7f040264,0x7f040265,0x7f040267,0x7f040268,0x7f040269,0x7f040279,0x7f04027e,0x7f04027f,0x7f040281,0x7f040282,0x7f040283
        };

        public static final int[] RatioImageView = {
                0x7f040261,0x7f040262,0x7f040263,0x7f040264,0x7f040265,0x7f040267,0x7f040268,0x7f040269,0x7f040279,0x7f04027e,0x7f04027f,0x7f040281,0x7f040282,0x7f040283
        };

        public static final int[] RatioLinearLayout = {
                0x7f040261,0x7f040262,0x7f040263,0x7f040264,0x7f040265,0x7f040267,0x7f040268,0x7f040269,0x7f040279,0x7f04027e,0x7f04027f,0x7f040281,0x7f040282,0x7f040283,0x7f040500
        };

        public static final int[] RatioVideoView = {
                0x7f040265
        };

        public static final int[] RecycleListView = {
                0x7f04057f,0x7f040585
        };

        public static final int[] RecyclerView = {
                0x010100c4,0x010100eb,0x010100f1,0x7f040230,0x7f040231,0x7f040232,0x7f040233,0x7f040234,0x7f040462,0x7f040614,0x7f040722,0x7f04076c
        };

        public static final int[] RollingTextView = {
                0x01010034,0x01010095,0x01010097,0x01010098,0x010100af,0x0101014f,0x01010161,0x01010162,0x01010163,0x01010164,0x7f0401e8
        };

        public static final int[] RoundImageView = {
                0x7f0400d5,0x7f0400d6,0x7f0401a0,0x7f0401a1,0x7f0401a3,0x7f0401a4,0x7f0401a5,0x7f0403c3,0x7f0403c4,0x7f0403e1,0x7f0403e2,0x7f040529,0x7f040636,0x7f040638
        };

        public static final int[] RoundedImageView = {
                0x0101011d,0x7f040629,0x7f04062a,0x7f04062b,0x7f04062c,0x7f04062d,0x7f04062e,0x7f04062f,0x7f040630,0x7f040631,0x7f040632,0x7f040633,0x7f040634
        };

        public static final int[] ScrimInsetsFrameLayout = {
                0x7f0403d2
        };

        public static final int[] ScrollingViewBehavior_Layout = {
                0x7f0400ca
        };

        public static final int[] SearchBar = {
                0x7f0400a7,0x7f0400a8,0x7f0401ec,0x7f0401ed,0x7f0401ef,0x7f040295,0x7f040296,0x7f0403c6,0x7f0403dc,0x7f0403dd,0x7f040678,0x7f040679,0x7f04067a
        };

        public static final int[] SearchView = {
                0x010100da,0x0101011f,0x01010220,0x01010264,0x7f04014e,0x7f040178,0x7f0401c6,0x7f040258,0x7f0403bc,0x7f040461,0x7f0405f8,0x7f0405f9,0x7f04067b,0x7f04067c,0x7f040786,0x7f04078f,0x7f040863
        };

        public static final int[] Segment = {
                0x7f040041,0x7f0400fd,0x7f0401eb,0x7f04060f,0x7f040668,0x7f04079d,0x7f04079e,0x7f04079f,0x7f0407a0,0x7f0407a3,0x7f0407bc,0x7f0407bf,0x7f0407c0,0x7f0407c1,0x7f040855
        };

        public static final int[] ShadowLayout = {
                0x0101011f,0x01010120,0x0101013f,0x01010140,0x7f0400ce,0x7f0400d2,0x7f04025c,0x7f040431,0x7f040432,0x7f040433,0x7f040434,0x7f040435,0x7f040436,0x7f040437,0x7f040438,0x7f040439,0x7f04043a,0x7f04043b,0x7f04043c,0x7f04043d,0x7f04043e,0x7f04043f,0x7f040440,0x7f040441,0x7f040442,0x7f040443,0x7f040444,0x7f040445,0x7f040446,0x7f040447,0x7f040448,0x7f040449,0x7f04044a,0x7f04044b,0x7f04044c,0x7f04044d,0x7f0406b2,0x7f0406b3,0x7f0406b4,0x7f0406b5,0x7f0406b6,0x7f0406b7,0x7f0408b6,0x7f0408b8
        };

        public static final int[] ShadowLinearLayout = {
                0x0101011f,0x01010120,0x0101013f,0x01010140,0x7f040431,0x7f040432,0x7f040433,0x7f040434,0x7f040435,0x7f040436,0x7f040437,0x7f040438,0x7f040439,0x7f04043a,0x7f04043b,0x7f04043c,0x7f04043d,0x7f04043e,0x7f04043f,0x7f040440,0x7f040441,0x7f040442,0x7f040443,0x7f040444,0x7f040445,0x7f040446,0x7f040447,0x7f040448,0x7f040449,0x7f04044a,0x7f04044b,0x7f04044c,0x7f04044d
        };

        public static final int[] ShareView = {
                0x7f0403ad,0x7f0403ae,0x7f0403af,0x7f0403b4,0x7f0403b5,0x7f040563,0x7f040641,0x7f0406bd,0x7f0406be
        };

        public static final int[] SlideLockView = {
                0x7f040501,0x7f040502,0x7f040503,0x7f040504,0x7f040505
        };

        public static final int[] Snackbar = {
                0x7f040715,0x7f040716,0x7f040717
        };

        public static final int[] SnackbarLayout = {
                0x0101011f,0x7f04003c,0x7f040089,0x7f0400b0,0x7f0400b3,0x7f0400b4,0x7f0401f2,0x7f040545
        };

        public static final int[] Spinner = {
                0x010100b2,0x01010176,0x0101017b,0x01010262,0x7f0405b4
        };

        public static final int[] StateListDrawable = {
                0x0101011c,0x01010194,0x01010195,0x01010196,0x0101030c,0x0101030d
        };

        public static final int[] StateListDrawableItem = {
                0x01010199
        };

        public static final int[] SwitchBtnGroup = {
                0x7f0400f2,0x7f0400f4,0x7f0400f5,0x7f0400f6,0x7f0400f9,0x7f040390,0x7f040391,0x7f0404da
        };

        public static final int[] SwitchButton = {
                0x7f040419,0x7f04041a,0x7f04041b,0x7f04041c,0x7f04041d,0x7f04041e,0x7f04041f,0x7f040420,0x7f040421,0x7f040422,0x7f040423,0x7f040424,0x7f040425,0x7f040426,0x7f040427,0x7f040428,0x7f040429,0x7f04042a,0x7f04042b,0x7f04042c,0x7f04042d,0x7f04042e,0x7f04042f,0x7f040430
        };

        public static final int[] SwitchCompat = {
                0x01010124,0x01010125,0x01010142,0x7f0406cf,0x7f040727,0x7f040796,0x7f040798,0x7f04079a,0x7f0407f7,0x7f0407f8,0x7f0407f9,0x7f040830,0x7f040835,0x7f040836
        };

        public static final int[] TabBar = {
                0x01010098,0x7f040828,0x7f040829
        };

        public static final int[] TabItem = {
                0x01010002,0x010100f2,0x0101014f
        };

        public static final int[] TabLayout = {
                0x7f0407a1,0x7f0407a2,0x7f0407a4,0x7f0407a5,0x7f0407a6,0x7f0407a7,0x7f0407a8,0x7f0407a9,0x7f0407aa,0x7f0407ab,0x7f0407ac,0x7f0407af,0x7f0407b0,0x7f0407b1,0x7f0407b2,0x7f0407b3,0x7f0407b4,0x7f0407b5,0x7f0407b6,0x7f0407b7,0x7f0407b8,0x7f0407b9,0x7f0407bb,0x7f0407be,0x7f0407c0,0x7f0407c2
        };

        public static final int[] TargetCenterView = {
                0x7f0407c6
        };

        public static final int[] TextAppearance = {
                0x01010095,0x01010096,0x01010097,0x01010098,0x0101009a,0x0101009b,0x01010161,0x01010162,0x01010163,0x01010164,0x010103ac,0x01010585,0x7f04023e,0x7f040247,0x7f0407c7,0x7f0407e5
        };

        public static final int[] TextAttr = {
                0x7f0401e9
        };

        public static final int[] TextInputLayout = {
                0x0101000e,0x0101009a,0x01010150,0x7f0400e7,0x7f0400e8,0x7f0400e9,0x7f0400ea,0x7f0400eb,0x7f0400ec,0x7f0400ed,0x7f0400ee,0x7f0400ef,0x7f0400f0,0x7f0400f1,0x7f0401a6,0x7f0401a7,0x7f0401a8,0x7f0401a9,0x7f0401aa,0x7f0401ab,0x7f0401fc,0x7f0401fd,0x7f0401fe,0x7f0401ff,0x7f040200,0x7f040201,0x7f040206,0x7f040207,0x7f040208,0x7f040209,0x7f04020a,0x7f04020e,0x7f04020f,0x7f040289,0x7f04028a,0x7f04028b,0x7f04028c,0x7f040293,0x7f040294,0x7f040297,0x7f040298,0x7f04058b,0x7f04058c,0x7f04058d,0x7f04058e,0x7f04058f,0x7f0405a8,0x7f0405a9,0x7f0405aa,0x7f0405b6,0x7f0405b7,0x7f0405b8,0x7f0406b8,0x7f0406bb,0x7f040770,0x7f040771,0x7f040772,0x7f040773,0x7f040774,0x7f04078c,0x7f04078d,0x7f04078e
        };

        public static final int[] ThemeAttr = {
                0x7f040099
        };

        public static final int[] ThemeEnforcement = {
                0x01010034,0x7f040202,0x7f040203
        };

        public static final int[] Toolbar = {
                0x010100af,0x01010140,0x7f040104,0x7f040158,0x7f040159,0x7f040182,0x7f040183,0x7f040184,0x7f040185,0x7f040186,0x7f040187,0x7f040506,0x7f040507,0x7f040546,0x7f040555,0x7f040566,0x7f040567,0x7f0405b4,0x7f040788,0x7f040789,0x7f04078a,0x7f04080a,0x7f04080d,0x7f04080e,0x7f04080f,0x7f040810,0x7f040811,0x7f040812,0x7f040813,0x7f040814
        };

        public static final int[] TooltipLayout = {
                0x7f040839,0x7f04083a,0x7f04083b,0x7f04083e,0x7f04083f,0x7f040840,0x7f040841,0x7f040843,0x7f040844
        };

        public static final int[] TooltipOverlay = {
                0x7f04083d,0x7f040842
        };

        public static final int[] TopBar = {
                0x7f0400e5,0x7f0404bb,0x7f040615,0x7f040616,0x7f040617,0x7f040620,0x7f040621,0x7f04080c,0x7f040820,0x7f040821,0x7f040822,0x7f040823,0x7f040824
        };

        public static final int[] TopSwitchBtn = {
                0x7f0401c8,0x7f0404dc,0x7f0404dd,0x7f04069b,0x7f04079b,0x7f04079c
        };
        public static final int[] TopSwitchBtnNew={
                0x7f04056c,0x7f04056d,0x7f04056e
        };

        public static final int[] View = {
                0x01010000,0x010100da,0x7f040581,0x7f040584,0x7f0407ef
        };

        public static final int[] ViewBackgroundHelper = {
                0x010100d4,0x7f0400b3,0x7f0400b4
        };

        public static final int[] ViewPagerIndicator = {
                0x7f040864,0x7f040865,0x7f040866,0x7f040867,0x7f040868,0x7f040869,0x7f04086a,0x7f04086b,0x7f04086c,0x7f04086d,0x7f04086e,0x7f04086f,0x7f040870,0x7f040871,0x7f040872,0x7f040873
        };

        public static final int[] ViewStubCompat = {
                0x010100d0,0x010100f2,0x010100f3
        };

        public static final int[] ViewfinderView = {
                0x7f0401a2,0x7f04024d,0x7f040253,0x7f04045b,0x7f04045c,0x7f04045d,0x7f04045e,0x7f040529,0x7f040612,0x7f040613,0x7f04064d,0x7f04064e,0x7f04064f,0x7f040650,0x7f040651,0x7f040652,0x7f040653,0x7f040654,0x7f040655,0x7f040656,0x7f040657,0x7f040658,0x7f040659,0x7f04065a,0x7f04065b,0x7f04065c,0x7f04065d,0x7f04065e,0x7f04065f
        };

        public static final int[] WheelView = {
                0x7f04089c,0x7f04089d,0x7f04089e,0x7f04089f,0x7f0408a0,0x7f0408a1,0x7f0408a2
        };

        public static final int[] ad = {
                0x7f040720
        };

        public static final int[] apWebView = {
                0x7f0400d1
        };

        public static final int[] emojiAttr = {
                0x7f0401e9,0x7f0401f5,0x7f0401f6,0x7f040790,0x7f040791
        };

        public static final int[] keyboard = {
                0x7f0405fd,0x7f0408b7
        };

        public static final int[] listItem = {
                0x7f04025e,0x7f0404de,0x7f0404e4,0x7f0404e6,0x7f0404e7,0x7f0404e8,0x7f0404e9,0x7f0404ea,0x7f0404eb,0x7f0404ec,0x7f0404ed,0x7f0404ee,0x7f0404ef,0x7f0404f9,0x7f0404fa,0x7f0404fb,0x7f0404fc,0x7f0404fe,0x7f0404ff,0x7f0407c4
        };

        public static final int[] sixCharInputBox = {
                0x7f0400cf,0x7f0408b5
        };

        public static final int[] titleBar = {
                0x7f04009b,0x7f04009c,0x7f04009d,0x7f0400a6,0x7f0400ab,0x7f0404b7,0x7f0404b8,0x7f0404b9,0x7f0404ba,0x7f0404bd,0x7f0404be,0x7f0404bf,0x7f04061c,0x7f04061d,0x7f04061e,0x7f04061f,0x7f040622,0x7f040623,0x7f040624
        };
    public static final int[] yoga={0x7f0408d1,0x7f0408d2,0x7f0408d3,0x7f0408d4,0x7f0408d5,0x7f0408d6,0x7f0408d7,0x7f0408d8,0x7f0408d9,0x7f0408da,0x7f0408db,0x7f0408dc,0x7f0408dd,0x7f0408de,0x7f0408df,0x7f0408e0,0x7f0408e1,0x7f0408e2,0x7f0408e3,0x7f0408e4,0x7f0408e5,0x7f0408e6,0x7f0408e7,0x7f0408e8,0x7f0408e9,0x7f0408ea,0x7f0408eb,0x7f0408ec,0x7f0408ed,0x7f0408ee,0x7f0408ef,0x7f0408f0,0x7f0408f1,0x7f0408f2,0x7f0408f3,0x7f0408f4,0x7f0408f5,0x7f0408f6,0x7f0408f7,0x7f0408f8,0x7f0408f9,0x7f0408fa,0x7f0408fb,0x7f0408fc,0x7f0408fd,0x7f0408fe,0x7f0408ff,0x7f040900,0x7f040901,0x7f040902,0x7f040903,0x7f040904,0x7f040905,0x7f040906,0x7f040907,0x7f040908,0x7f040909};
    }

    public static final class xml {
        private xml() {
        }
    }
}

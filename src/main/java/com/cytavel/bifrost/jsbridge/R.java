package com.cytavel.bifrost.jsbridge;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}
  }

  public static final class animator {
    private animator() {}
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

  public static final class interpolator {
    private interpolator() {}
  }

  public static final class layout {
    private layout() {}
  }

  public static final class menu {
    private menu() {}
  }

  public static final class mipmap {
    private mipmap() {}
  }

  public static final class plurals {
    private plurals() {}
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
    public static final int[] AUAssistLabelView = new int[] {
            2130969559
    };
    public static final int[] AUBadgeView = new int[] {
            2130969567, 2130970598, 2130970599, 2130970600
    };
    public static final int[] AUBladeView = new int[] {
            2130970318, 2130970654, 2130970655
    };
    public static final int[] AUBubbleView = new int[] {
            2130968826, 2130968827
    };
    public static final int[] AUCheckIcon = new int[] {
            2130968870, 2130970184
    };
    public static final int[] AUDividerListView = new int[] {
            2130969042
    };
    public static final int[] AUDragLoadingView = new int[] {
            2130969143, 2130970051
    };
    public static final int[] AUHorizontalListView = new int[] {
            2130968900, 2130969050, 2130969853
    };
    public static final int[] AUInputBox = new int[] {
            16843088, 2130968730, 2130969541, 2130969543, 2130969549, 2130969550, 2130969551,
            2130969882, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889,
            2130969890, 2130969891, 2130969892, 2130969932
    };
    public static final int[] AULogoButton = new int[] {
            16842901, 16842904, 16842964, 16843087
    };
    public static final int[] AUNumberKeyboardView = new int[] {
            2130969623, 2130970718
    };
    public static final int[] AUPView = new int[] {
            2130969956
    };
    public static final int[] AUPullLoadingView = new int[] {
            2130969167, 2130969168, 2130969169, 2130969170
    };
    public static final int[] AUResultView = new int[] {
            2130969507, 2130969881, 2130970501, 2130970610
    };
    public static final int[] AUScreenAdapt = new int[] {
            2130969557
    };
    public static final int[] ActionBar = new int[] {
            2130968745, 2130968753, 2130968754, 2130968962, 2130968963, 2130968964, 2130968965,
            2130968966, 2130968967, 2130969021, 2130969040, 2130969041, 2130969074, 2130969224, 2130969230,
            2130969486, 2130969487, 2130969507, 2130969536, 2130969586, 2130969862, 2130969960, 2130970036,
            2130970045, 2130970046, 2130970504, 2130970507, 2130970634, 2130970645
    };
    public static final int[] ActionBarLayout = new int[] {
            16842931
    };
    public static final int[] ActionMenuItemView = new int[] {
            16843071
    };
    public static final int[] ActionMenuView = new int[] {
    };
    public static final int[] ActionMode = new int[] {
            2130968745, 2130968753, 2130968917, 2130969224, 2130970507, 2130970645
    };
    public static final int[] ActivityChooserView = new int[] {
            2130969108, 2130969538
    };
    public static final int[] AdMaxHeightRecyclerView = new int[] {
            2130969929
    };
    public static final int[] AdvertImageView = new int[] {
            2130970116, 2130970121
    };
    public static final int[] AlertDialog = new int[] {
            16842994, 2130968837, 2130968838, 2130969827, 2130969829, 2130969954, 2130970321,
            2130970336
    };
    public static final int[] AmountInputBox = new int[] {
            2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130969161,
            2130969222, 2130969563
    };
    public static final int[] AnimatedStateListDrawableCompat = new int[] {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    public static final int[] AnimatedStateListDrawableItem = new int[] {
            16842960, 16843161
    };
    public static final int[] AnimatedStateListDrawableTransition = new int[] {
            16843161, 16843849, 16843850, 16843851
    };
    public static final int[] AnnouncementView = new int[] {
            2130969806, 2130969807, 2130969808, 2130969809, 2130969810, 2130969811,
            2130969812
    };
    public static final int[] AppBarLayout = new int[] {
            16842964, 16843919, 16844096, 2130969074, 2130969118, 2130969813, 2130969814,
            2130970492
    };
    public static final int[] AppBarLayoutStates = new int[] {
            2130970486, 2130970487, 2130970489, 2130970490
    };
    public static final int[] AppBarLayout_Layout = new int[] {
            2130969774, 2130969775
    };
    public static final int[] AppCompatImageView = new int[] {
            16843033, 2130970409, 2130970627, 2130970628
    };
    public static final int[] AppCompatSeekBar = new int[] {
            16843074, 2130970622, 2130970623, 2130970624
    };
    public static final int[] AppCompatTextHelper = new int[] {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    public static final int[] AppCompatTextView = new int[] {
            16842804, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739,
            2130969051, 2130969052, 2130969053, 2130969054, 2130969056, 2130969057, 2130969058, 2130969059,
            2130969144, 2130969150, 2130969159, 2130969695, 2130969817, 2130970567, 2130970597
    };
    public static final int[] AppCompatTheme = new int[] {
            16842839, 16842926, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614,
            2130968616, 2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968622, 2130968623,
            2130968624, 2130968625, 2130968626, 2130968627, 2130968628, 2130968629, 2130968630, 2130968631,
            2130968632, 2130968633, 2130968634, 2130968638, 2130968642, 2130968643, 2130968644, 2130968645,
            2130968734, 2130968791, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968839,
            2130968840, 2130968871, 2130968879, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933,
            2130968934, 2130968935, 2130968942, 2130968943, 2130968949, 2130968978, 2130969037, 2130969038,
            2130969039, 2130969045, 2130969047, 2130969062, 2130969063, 2130969070, 2130969071, 2130969072,
            2130969486, 2130969533, 2130969823, 2130969824, 2130969825, 2130969826, 2130969840, 2130969841,
            2130969842, 2130969843, 2130969844, 2130969845, 2130969846, 2130969847, 2130969848, 2130969992,
            2130969993, 2130969994, 2130970035, 2130970037, 2130970107, 2130970113, 2130970114, 2130970115,
            2130970237, 2130970255, 2130970269, 2130970270, 2130970405, 2130970406, 2130970521, 2130970578,
            2130970580, 2130970581, 2130970582, 2130970584, 2130970585, 2130970586, 2130970587, 2130970591,
            2130970592, 2130970648, 2130970649, 2130970650, 2130970651, 2130970722, 2130970795, 2130970796,
            2130970797, 2130970798, 2130970799, 2130970800, 2130970801, 2130970802, 2130970803, 2130970804
    };
    public static final int[] ArcProgressBar = new int[] {
            2130968716, 2130968717, 2130968718, 2130970049
    };
    public static final int[] AutoLayout_Layout = new int[] {
            2130969702
    };
    public static final int[] Badge = new int[] {
            2130968746, 2130968759, 2130968764, 2130969490, 2130969927, 2130969972, 2130970721
    };
    public static final int[] BallPulseFooter = new int[] {
            2130970411, 2130970412, 2130970459
    };
    public static final int[] BannerIndicator = new int[] {
            2130970108, 2130970265, 2130970399, 2130970711
    };
    public static final int[] BannerLayout = new int[] {
            2130969255, 2130969256, 2130969257, 2130969258, 2130969259
    };
    public static final int[] BannerViewPager = new int[] {
            2130969183, 2130969184, 2130969210, 2130969211, 2130969212, 2130969213
    };
    public static final int[] BaseAdView = new int[] {
            2130969220
    };
    public static final int[] BezierRadarHeader = new int[] {
            2130970410, 2130970429, 2130970460
    };
    public static final int[] BottomAppBar = new int[] {
            2130968755, 2130969074, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133,
            2130969231, 2130969984, 2130969986, 2130969987
    };
    public static final int[] BottomNavigationView = new int[] {
            2130968755, 2130969074, 2130969577, 2130969580, 2130969582, 2130969583,
            2130969587, 2130969599, 2130969600, 2130969601, 2130969690, 2130969941
    };
    public static final int[] BottomSheetBehavior_Layout = new int[] {
            16843840, 2130968755, 2130968773, 2130968774, 2130968775, 2130968776,
            2130968777, 2130968779, 2130968780, 2130968781, 2130969173, 2130970296, 2130970299
    };
    public static final int[] ButtonAttr = new int[] {
            2130968901, 2130969065, 2130969066, 2130970043, 2130970044
    };
    public static final int[] ButtonBarLayout = new int[] {
            2130968700
    };
    public static final int[] CalendarView = new int[] {
            2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130969014, 2130969015,
            2130969016, 2130969017, 2130969028, 2130969880, 2130969935, 2130969936, 2130969937, 2130969938,
            2130969939, 2130969944, 2130969945, 2130969946, 2130969947, 2130969950, 2130969951, 2130969952,
            2130969953, 2130969980, 2130969981, 2130970208, 2130970209, 2130970210, 2130970211, 2130970212,
            2130970268, 2130970276, 2130970277, 2130970278, 2130970770, 2130970771, 2130970772, 2130970773,
            2130970774, 2130970775, 2130970776, 2130970777, 2130970778, 2130970779, 2130970812, 2130970813,
            2130970814, 2130970815, 2130970816, 2130970817, 2130970818, 2130970819, 2130970820, 2130970821,
            2130970822, 2130970823, 2130970824, 2130970825, 2130970826, 2130970827, 2130970828, 2130970829,
            2130970830, 2130970831, 2130970832
    };
    public static final int[] CardView = new int[] {
            16843071, 16843072, 2130968857, 2130968858, 2130968859, 2130968861, 2130968862,
            2130968863, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972
    };
    public static final int[] CarouselView = new int[] {
            2130968727
    };
    public static final int[] CheckListView = new int[] {
            2130969562, 2130969576, 2130969585, 2130969978, 2130969979
    };
    public static final int[] Chip = new int[] {
            16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968875, 2130968876,
            2130968877, 2130968878, 2130968880, 2130968881, 2130968882, 2130968884, 2130968885, 2130968886,
            2130968887, 2130968888, 2130968889, 2130968890, 2130968895, 2130968896, 2130968897, 2130968899,
            2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130969092,
            2130969229, 2130969508, 2130969521, 2130970152, 2130970296, 2130970299, 2130970317, 2130970593,
            2130970602
    };
    public static final int[] ChipGroup = new int[] {
            2130968874, 2130968891, 2130968892, 2130968893, 2130970279, 2130970338, 2130970339
    };
    public static final int[] CirclePageIndicator = new int[] {
            16842948, 16842964, 2130968865, 2130969142, 2130969990, 2130970108,
            2130970392, 2130970494, 2130970495
    };
    public static final int[] CircularProgressView = new int[] {
            2130968711, 2130968712, 2130969142, 2130970047, 2130970048, 2130970050,
            2130970052, 2130970053, 2130970054, 2130970055, 2130970056, 2130970057, 2130970477, 2130970667,
            2130970668, 2130970669, 2130970670
    };
    public static final int[] ClassicsFooter = new int[] {
            2130970410, 2130970412, 2130970416, 2130970417, 2130970418, 2130970419,
            2130970420, 2130970421, 2130970443, 2130970460, 2130970473
    };
    public static final int[] ClassicsHeader = new int[] {
            2130970410, 2130970412, 2130970416, 2130970417, 2130970418, 2130970419,
            2130970420, 2130970421, 2130970430, 2130970443, 2130970460, 2130970472, 2130970473, 2130970474
    };
    public static final int[] CollapsingToolbarLayout = new int[] {
            2130968926, 2130968927, 2130968973, 2130969119, 2130969120, 2130969121,
            2130969122, 2130969123, 2130969124, 2130969125, 2130969934, 2130970213, 2130970215, 2130970493,
            2130970634, 2130970635, 2130970647
    };
    public static final int[] CollapsingToolbarLayout_Layout = new int[] {
            2130969704, 2130969705
    };
    public static final int[] ColorStateListItem = new int[] {
            16843173, 16843551, 2130968701
    };
    public static final int[] CompoundButton = new int[] {
            16843015, 2130968835, 2130968841, 2130968842
    };
    public static final int[] ConstraintLayout_Layout = new int[] {
            16842948, 16843039, 16843040, 16843071, 16843072, 2130968769,
            2130968770, 2130968866, 2130968954, 2130968955, 2130969709, 2130969710, 2130969711, 2130969712,
            2130969713, 2130969714, 2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720,
            2130969721, 2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728,
            2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736,
            2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744,
            2130969745, 2130969746, 2130969747, 2130969748, 2130969749, 2130969751, 2130969752, 2130969756,
            2130969757, 2130969758, 2130969759, 2130969760, 2130969761, 2130969769
    };
    public static final int[] ConstraintLayout_placeholder = new int[] {
            2130968960, 2130969079
    };
    public static final int[] ConstraintSet = new int[] {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968769, 2130968770, 2130968866, 2130968955, 2130969709, 2130969710, 2130969711, 2130969712,
            2130969713, 2130969714, 2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720,
            2130969721, 2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728,
            2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736,
            2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744,
            2130969745, 2130969746, 2130969747, 2130969748, 2130969749, 2130969751, 2130969752, 2130969756,
            2130969757, 2130969758, 2130969759, 2130969760, 2130969761
    };
    public static final int[] CoordinatorLayout = new int[] {
            2130969624, 2130970491
    };
    public static final int[] CoordinatorLayout_Layout = new int[] {
            16842931, 2130969700, 2130969701, 2130969703, 2130969750, 2130969763,
            2130969764
    };
    public static final int[] CropImageView = new int[] {
            2130969234, 2130970316, 2130970320
    };
    public static final int[] CustomTheme = new int[] {
            2130969175
    };
    public static final int[] DrawableTextView = new int[] {
            2130968793, 2130968794, 2130968795, 2130969780, 2130969781, 2130969782,
            2130970137, 2130970138, 2130970139, 2130970661, 2130970662, 2130970663
    };
    public static final int[] DrawerArrowToggle = new int[] {
            2130968721, 2130968725, 2130968766, 2130968928, 2130969055, 2130969172,
            2130970404, 2130970609
    };
    public static final int[] EasyBikePayTypeView = new int[] {
            2130968806, 2130970666
    };
    public static final int[] EmojiAttr = new int[] {
            2130969077, 2130969078, 2130970512, 2130970513
    };
    public static final int[] ExpandableTextView = new int[] {
            2130968709, 2130968710, 2130968922, 2130969109, 2130969110, 2130969111,
            2130969112, 2130969117, 2130969928
    };
    public static final int[] ExtendedFloatingActionButton = new int[] {
            2130969074, 2130969127, 2130969229, 2130970317, 2130970334
    };
    public static final int[] ExtendedFloatingActionButton_Behavior_Layout = new int[] {
            2130968771, 2130968772
    };
    public static final int[] FixedAspectLayout = new int[] {
            2130969975, 2130969976
    };
    public static final int[] FlexboxLayout = new int[] {
            2130968646, 2130968647, 2130969042, 2130969043, 2130969044, 2130969146,
            2130969147, 2130969621, 2130969933, 2130970312, 2130970313, 2130970314
    };
    public static final int[] FlexboxLayout_Layout = new int[] {
            2130969699, 2130969753, 2130969754, 2130969755, 2130969765, 2130969766,
            2130969767, 2130969768, 2130969770, 2130969778
    };
    public static final int[] FloatingActionButton = new int[] {
            16842766, 2130968755, 2130968756, 2130968788, 2130969074, 2130969092,
            2130969134, 2130969135, 2130969229, 2130969506, 2130969930, 2130970042, 2130970152, 2130970296,
            2130970299, 2130970317, 2130970713
    };
    public static final int[] FloatingActionButton_Behavior_Layout = new int[] {
            2130968771
    };
    public static final int[] FlowLayout = new int[] {
            2130969595, 2130969819
    };
    public static final int[] FontFamily = new int[] {
            2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157
    };
    public static final int[] FontFamilyFont = new int[] {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969149, 2130969158,
            2130969159, 2130969160, 2130970680
    };
    public static final int[] ForegroundLinearLayout = new int[] {
            16843017, 16843264, 2130969164
    };
    public static final int[] Fragment = new int[] {
            16842755, 16842960, 16842961
    };
    public static final int[] FragmentContainerView = new int[] {
            16842755, 16842961
    };
    public static final int[] GifMoviewView = new int[] {
            2130969174, 2130970000
    };
    public static final int[] GradientColor = new int[] {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051
    };
    public static final int[] GradientColorItem = new int[] {
            16843173, 16844052
    };
    public static final int[] GridLayout = new int[] {
            2130968648, 2130968950, 2130968951, 2130969977, 2130970175, 2130970176, 2130970714
    };
    public static final int[] GridLayoutView = new int[] {
            2130969190, 2130969194, 2130969216, 2130969221
    };
    public static final int[] GridLayout_Layout = new int[] {
            16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002,
            2130969706, 2130969707, 2130969708, 2130969762, 2130969771, 2130969772, 2130969773
    };
    public static final int[] H5DotView = new int[] {
            2130969049
    };
    public static final int[] H5TabLayout = new int[] {
            2130970529, 2130970537, 2130970540, 2130970541, 2130970544, 2130970545, 2130970547,
            2130970555, 2130970558, 2130970560
    };
    public static final int[] HBBannerAdView = new int[] {
            2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
            2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208
    };
    public static final int[] HBContainerAdView = new int[] {
            2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
            2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208
    };
    public static final int[] HBGridAdView = new int[] {
            2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
            2130969204, 2130969205, 2130969206, 2130969207, 2130969208
    };
    public static final int[] HBItemRoudHelper = new int[] {
            2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
            2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208
    };
    public static final int[] HBRatioHelper = new int[] {
            2130969189
    };
    public static final int[] HBRoundCorner = new int[] {
            2130969185, 2130969186, 2130969187, 2130969188, 2130969191, 2130969192,
            2130969193, 2130969195, 2130969196, 2130969209, 2130969214, 2130969215, 2130969217, 2130969218,
            2130969219
    };
    public static final int[] HMUIBadge = new int[] {
            2130968757, 2130968758, 2130968760, 2130968761, 2130968763, 2130968765, 2130969779,
            2130970136
    };
    public static final int[] HMUIButton2 = new int[] {
            2130969301, 2130969330, 2130969379, 2130969380, 2130969381, 2130969407, 2130969462,
            2130969463, 2130969484
    };
    public static final int[] HMUICheckBox = new int[] {
            2130968867, 2130968868, 2130968869, 2130968872
    };
    public static final int[] HMUIChrysanthemumView = new int[] {
            2130969083, 2130969815, 2130970478
    };
    public static final int[] HMUICircularProgressBar = new int[] {
            2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009,
            2130969010, 2130969011, 2130969012
    };
    public static final int[] HMUIEmptyView = new int[] {
            2130969347, 2130969348, 2130969349, 2130969350
    };
    public static final int[] HMUIItinerarySimilarityCardStyleable = new int[] {
            2130968578, 2130968579, 2130968580, 2130968581, 2130968582,
            2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590,
            2130968591, 2130968592, 2130968593, 2130968594, 2130968595
    };
    public static final int[] HMUILabel = new int[] {
            2130969678, 2130969680, 2130969681, 2130969682, 2130969683, 2130969684, 2130969685,
            2130969687, 2130969688, 2130969689
    };
    public static final int[] HMUILabelLogic = new int[] {
            2130969949
    };
    public static final int[] HMUILayout = new int[] {
            16843039, 16843040, 16843071, 16843072, 2130969269, 2130969270, 2130969271,
            2130969272, 2130969273, 2130969274, 2130969353, 2130969359, 2130969360, 2130969361, 2130969362,
            2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969408, 2130969410,
            2130969411, 2130969412, 2130969413, 2130969443, 2130969444, 2130969449, 2130969479, 2130969480,
            2130969481, 2130969482, 2130969485
    };
    public static final int[] HMUIMarqueeView = new int[] {
            2130969893, 2130969894, 2130969895, 2130969896
    };
    public static final int[] HMUINoticeBarStyle = new int[] {
            2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387,
            2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393
    };
    public static final int[] HMUIPriorityLinearLayout_Layout = new int[] {
            2130969356, 2130969357
    };
    public static final int[] HMUISearchBar = new int[] {
            2130969436, 2130969437
    };
    public static final int[] HMUISeekBar = new int[] {
            2130968576, 2130968577, 2130968596
    };
    public static final int[] HMUISelectableAlpha = new int[] {
            2130969331, 2130969406, 2130969409, 2130969435, 2130969438, 2130969439,
            2130969440, 2130969441, 2130969442
    };
    public static final int[] HMUIShadowLayoutStyle = new int[] {
            2130970224, 2130970225, 2130970228, 2130970229, 2130970230
    };
    public static final int[] HMUIShareView = new int[] {
            2130969445, 2130969446, 2130969447, 2130969448
    };
    public static final int[] HMUIStateViewStyle = new int[] {
            2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460,
            2130969461
    };
    public static final int[] HMUISwitch = new int[] {
            2130970517, 2130970519
    };
    public static final int[] HMUITabLayout = new int[] {
            2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265
    };
    public static final int[] HMUITextCommonStyleDef = new int[] {
            16842901, 16842903, 16842904, 16842906, 16842923, 16842927, 16842964,
            16842966, 16842967, 16842968, 16842969, 16843091, 16843101, 16843121, 16843287
    };
    public static final int[] HMUITopBar = new int[] {
            2130969275, 2130969355, 2130969358, 2130969414, 2130969415, 2130969416, 2130969417,
            2130969418, 2130969419, 2130969420, 2130969421, 2130969469, 2130969477, 2130969478
    };
    public static final int[] HMUI_MarqueeView = new int[] {
            2130969378
    };
    public static final int[] HMUI_SafeRatioView = new int[] {
            2130968986, 2130970116, 2130970794
    };
    public static final int[] HMUI_SimpleMarqueeView = new int[] {
            2130969450, 2130969451, 2130969452, 2130969453, 2130969454
    };
    public static final int[] HelloDownloadProgressBar = new int[] {
            2130970058, 2130970059, 2130970060, 2130970061, 2130970063, 2130970069
    };
    public static final int[] HelloShadowLayout = new int[] {
            2130970223, 2130970224, 2130970225, 2130970226, 2130970227, 2130970228,
            2130970229, 2130970230, 2130970231
    };
    public static final int[] HorizontalListView = new int[] {
            2130969048
    };
    public static final int[] IconDemoView = new int[] {
            2130968974, 2130969527, 2130969530, 2130969531, 2130969534, 2130969535
    };
    public static final int[] IconView = new int[] {
            2130969513, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531,
            2130969535
    };
    public static final int[] InputEditTextGroup = new int[] {
            2130969073
    };
    public static final int[] InputGroup = new int[] {
            2130969544, 2130969545, 2130969546, 2130969547, 2130969548, 2130969552, 2130969553,
            2130969558, 2130969568
    };
    public static final int[] Insets = new int[] {
            2130969984, 2130969986, 2130969987
    };
    public static final int[] Lego_ScrollingPagerIndicator = new int[] {
            2130969794, 2130969795, 2130969796, 2130969797, 2130969798,
            2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805
    };
    public static final int[] LinearConstraintLayout = new int[] {
            16842948
    };
    public static final int[] LinearLayoutCompat = new int[] {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130969041, 2130969046,
            2130969940, 2130970315
    };
    public static final int[] LinearLayoutCompat_Layout = new int[] {
            16842931, 16842996, 16842997, 16843137
    };
    public static final int[] ListPopupWindow = new int[] {
            16843436, 16843437
    };
    public static final int[] LoginHeaderBgTextView = new int[] {
            2130968975, 2130970646
    };
    public static final int[] LottieAnimationView = new int[] {
            2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869,
            2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969876, 2130969877,
            2130969878, 2130969879
    };
    public static final int[] MarqueeView = new int[] {
            2130969491, 2130969492, 2130969493, 2130969494
    };
    public static final int[] MaskImage = new int[] {
            2130969181
    };
    public static final int[] MaterialAlertDialog = new int[] {
            2130968748, 2130968749, 2130968750, 2130968751
    };
    public static final int[] MaterialAlertDialogTheme = new int[] {
            2130969905, 2130969906, 2130969907, 2130969908, 2130969909
    };
    public static final int[] MaterialAutoCompleteTextView = new int[] {
            16843296
    };
    public static final int[] MaterialButton = new int[] {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968755,
            2130968756, 2130968986, 2130969074, 2130969507, 2130969509, 2130969516, 2130969520, 2130969522,
            2130969523, 2130970152, 2130970296, 2130970299, 2130970494, 2130970495
    };
    public static final int[] MaterialButtonToggleGroup = new int[] {
            2130968873, 2130970279, 2130970339
    };
    public static final int[] MaterialCalendar = new int[] {
            16843277, 2130969024, 2130969025, 2130969026, 2130969027, 2130970110,
            2130970809, 2130970810, 2130970811
    };
    public static final int[] MaterialCalendarItem = new int[] {
            16843191, 16843192, 16843193, 16843194, 2130969578, 2130969588, 2130969589,
            2130969596, 2130969597, 2130969601
    };
    public static final int[] MaterialCardView = new int[] {
            16843237, 2130968860, 2130968875, 2130968877, 2130970152, 2130970296,
            2130970299, 2130970488, 2130970494, 2130970495
    };
    public static final int[] MaterialCheckBox = new int[] {
            2130968841, 2130970715
    };
    public static final int[] MaterialRadioButton = new int[] {
            2130968841, 2130970715
    };
    public static final int[] MaterialShape = new int[] {
            2130970296, 2130970299
    };
    public static final int[] MaterialTextAppearance = new int[] {
            16844159, 2130969817
    };
    public static final int[] MaterialTextView = new int[] {
            16842804, 16844159, 2130969817
    };
    public static final int[] MaxHeightFrameLayout = new int[] {
            2130969145
    };
    public static final int[] MaxItemsHeightListView = new int[] {
            2130969931, 2130970337
    };
    public static final int[] MenuGroup = new int[] {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    public static final int[] MenuItem = new int[] {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237, 16843375, 2130968615, 2130968635, 2130968637, 2130968702,
            2130968961, 2130969522, 2130969523, 2130969974, 2130970311, 2130970653
    };
    public static final int[] MenuView = new int[] {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130970041,
            2130970500
    };
    public static final int[] MessageTabLayout = new int[] {
            2130970537, 2130970540, 2130970542, 2130970554, 2130970560, 2130970561,
            2130970563
    };
    public static final int[] MobileCodeView = new int[] {
            2130968918, 2130968919, 2130968953, 2130969033, 2130969948, 2130970322,
            2130970503
    };
    public static final int[] NavigationView = new int[] {
            16842964, 16842973, 16843039, 2130969074, 2130969223, 2130969577, 2130969579,
            2130969581, 2130969582, 2130969583, 2130969584, 2130969588, 2130969589, 2130969590, 2130969591,
            2130969592, 2130969593, 2130969594, 2130969598, 2130969601, 2130969941
    };
    public static final int[] NetErrorView = new int[] {
            2130969566, 2130969962
    };
    public static final int[] NewStickyScrollLayout = new int[] {
            2130969162, 2130969163, 2130970217
    };
    public static final int[] OperationView = new int[] {
            2130968855, 2130968856, 2130969510, 2130970403
    };
    public static final int[] PageTitleIndicator = new int[] {
            2130970263, 2130970264, 2130970266, 2130970494, 2130970495, 2130970590,
            2130970601
    };
    public static final int[] PayMaxHeightRecyclerView = new int[] {
            2130969929
    };
    public static final int[] PhCircularProgressBar = new int[] {
            2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009,
            2130969010, 2130969011, 2130969012
    };
    public static final int[] PopupWindow = new int[] {
            16843126, 16843465, 2130969982
    };
    public static final int[] PopupWindowBackgroundState = new int[] {
            2130970485
    };
    public static final int[] QMUIFrameLayout = new int[] {
            2130970074, 2130970075, 2130970076, 2130970077, 2130970078, 2130970079,
            2130970080, 2130970081, 2130970082, 2130970083, 2130970084, 2130970085, 2130970086, 2130970087,
            2130970088, 2130970089, 2130970090, 2130970091, 2130970092, 2130970093, 2130970094, 2130970095,
            2130970096, 2130970097, 2130970098, 2130970099, 2130970100, 2130970101, 2130970102, 2130970103
    };
    public static final int[] QMUILayout = new int[] {
            16843039, 16843040, 16843071, 16843072, 2130970074, 2130970075, 2130970076,
            2130970077, 2130970078, 2130970079, 2130970080, 2130970081, 2130970082, 2130970083, 2130970084,
            2130970085, 2130970086, 2130970087, 2130970088, 2130970089, 2130970090, 2130970091, 2130970092,
            2130970093, 2130970094, 2130970095, 2130970096, 2130970097, 2130970098, 2130970099, 2130970100,
            2130970101, 2130970102, 2130970103
    };
    public static final int[] RVTabDotView = new int[] {
            2130969049
    };
    public static final int[] RangeSlider = new int[] {
            2130970719
    };
    public static final int[] RatioFrameLayout = new int[] {
            2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969191,
            2130969192, 2130969193, 2130969209, 2130969214, 2130969215, 2130969217, 2130969218, 2130969219
    };
    public static final int[] RatioImageView = new int[] {
            2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969191,
            2130969192, 2130969193, 2130969209, 2130969214, 2130969215, 2130969217, 2130969218, 2130969219
    };
    public static final int[] RatioLinearLayout = new int[] {
            2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969191,
            2130969192, 2130969193, 2130969209, 2130969214, 2130969215, 2130969217, 2130969218, 2130969219,
            2130969856
    };
    public static final int[] RatioRelativeLayout = new int[] {
            2130970165
    };
    public static final int[] RatioVideoView = new int[] {
            2130969189
    };
    public static final int[] RecycleListView = new int[] {
            2130969983, 2130969989
    };
    public static final int[] RecyclerView = new int[] {
            16842948, 16842987, 16842993, 2130969136, 2130969137, 2130969138, 2130969139,
            2130969140, 2130969698, 2130970132, 2130970402, 2130970476
    };
    public static final int[] RecyclerViewScrollBar = new int[] {
            2130970178, 2130970179, 2130970180, 2130970181, 2130970182, 2130970183
    };
    public static final int[] RideHisSwitchBtn = new int[] {
            2130968819, 2130968823, 2130968824
    };
    public static final int[] RollingTextView = new int[] {
            16842804, 16842901, 16842903, 16842904, 16842927, 16843087, 16843105, 16843106,
            16843107, 16843108, 2130969064
    };
    public static final int[] RoundImageView = new int[] {
            2130968789, 2130968790, 2130968992, 2130968993, 2130968995, 2130968996,
            2130968997, 2130969539, 2130969540, 2130969569, 2130969570, 2130969897, 2130970166, 2130970168
    };
    public static final int[] RoundedImageView = new int[] {
            16843037, 2130970153, 2130970154, 2130970155, 2130970156, 2130970157,
            2130970158, 2130970159, 2130970160, 2130970161, 2130970162, 2130970163, 2130970164
    };
    public static final int[] SafeRatioView = new int[] {
            2130968986, 2130970116, 2130970794
    };
    public static final int[] ScrimInsetsFrameLayout = new int[] {
            2130969554
    };
    public static final int[] ScrollingViewBehavior_Layout = new int[] {
            2130968778
    };
    public static final int[] SearchBar = new int[] {
            2130968743, 2130968744, 2130969068, 2130969069, 2130969071, 2130969237, 2130969238,
            2130969542, 2130969564, 2130969565, 2130970232, 2130970233, 2130970234
    };
    public static final int[] SearchView = new int[] {
            16842970, 16843039, 16843296, 16843364, 2130968910, 2130968952, 2130969030,
            2130969176, 2130969532, 2130969697, 2130970104, 2130970105, 2130970235, 2130970236, 2130970502,
            2130970511, 2130970723
    };
    public static final int[] Segment = new int[] {
            2130968641, 2130968829, 2130969067, 2130970127, 2130970216, 2130970525, 2130970526,
            2130970527, 2130970528, 2130970531, 2130970556, 2130970559, 2130970560, 2130970561, 2130970709
    };
    public static final int[] ServiceRateView = new int[] {
            2130970111, 2130970112
    };
    public static final int[] ShadowLayout = new int[] {
            16843039, 16843040, 16843071, 16843072, 2130968782, 2130968786, 2130969180,
            2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656,
            2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664,
            2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672,
            2130969673, 2130969674, 2130969675, 2130969676, 2130969677, 2130970290, 2130970291, 2130970292,
            2130970293, 2130970294, 2130970295, 2130970806, 2130970808
    };
    public static final int[] ShadowLinearLayout = new int[] {
            16843039, 16843040, 16843071, 16843072, 2130969649, 2130969650, 2130969651,
            2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659,
            2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969666, 2130969667,
            2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675,
            2130969676, 2130969677
    };
    public static final int[] ShapeAppearance = new int[] {
            2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968987,
            2130968988, 2130968989, 2130968990, 2130968991
    };
    public static final int[] ShapeRelativeLayout = new int[] {
            2130970342, 2130970343, 2130970344, 2130970345, 2130970346, 2130970347,
            2130970348, 2130970350, 2130970351, 2130970353, 2130970355, 2130970356, 2130970357, 2130970358,
            2130970359, 2130970362, 2130970363, 2130970364, 2130970366, 2130970367, 2130970368, 2130970370,
            2130970373, 2130970374, 2130970376, 2130970378, 2130970379, 2130970380, 2130970382, 2130970383,
            2130970384, 2130970385, 2130970386
    };
    public static final int[] ShapeTextButton = new int[] {
            2130970340, 2130970342, 2130970343, 2130970344, 2130970345, 2130970346,
            2130970347, 2130970348, 2130970350, 2130970351, 2130970353, 2130970354, 2130970355, 2130970356,
            2130970357, 2130970358, 2130970359, 2130970362, 2130970363, 2130970366, 2130970367, 2130970368,
            2130970370, 2130970371, 2130970373, 2130970374, 2130970376, 2130970377, 2130970378, 2130970379,
            2130970380, 2130970381, 2130970382, 2130970383, 2130970384, 2130970385, 2130970386
    };
    public static final int[] ShapeableImageView = new int[] {
            2130970296, 2130970299, 2130970494, 2130970495
    };
    public static final int[] ShareView = new int[] {
            2130969517, 2130969518, 2130969519, 2130969524, 2130969525, 2130969955, 2130970177,
            2130970301, 2130970302
    };
    public static final int[] ShimmerLayout = new int[] {
            2130970303, 2130970304, 2130970305, 2130970306, 2130970307, 2130970308,
            2130970309, 2130970310
    };
    public static final int[] SleConstraintLayout = new int[] {
            2130970342, 2130970343, 2130970344, 2130970345, 2130970346, 2130970347,
            2130970348, 2130970350, 2130970351, 2130970353, 2130970355, 2130970356, 2130970357, 2130970358,
            2130970359, 2130970362, 2130970363, 2130970364, 2130970366, 2130970367, 2130970368, 2130970370,
            2130970373, 2130970374, 2130970376, 2130970378, 2130970379, 2130970380, 2130970382, 2130970383,
            2130970384, 2130970385, 2130970386
    };
    public static final int[] SleFrameLayout = new int[] {
            2130970342, 2130970343, 2130970344, 2130970345, 2130970346, 2130970347,
            2130970348, 2130970350, 2130970351, 2130970353, 2130970355, 2130970356, 2130970357, 2130970358,
            2130970359, 2130970362, 2130970363, 2130970364, 2130970366, 2130970367, 2130970368, 2130970370,
            2130970373, 2130970374, 2130970376, 2130970378, 2130970379, 2130970380, 2130970382, 2130970383,
            2130970384, 2130970385, 2130970386
    };
    public static final int[] SleImageButton = new int[] {
            2130970340, 2130970341, 2130970342, 2130970343, 2130970344, 2130970345,
            2130970346, 2130970349, 2130970352, 2130970360, 2130970361, 2130970365, 2130970366, 2130970369,
            2130970372, 2130970375, 2130970387
    };
    public static final int[] SleLinearLayout = new int[] {
            2130970342, 2130970343, 2130970344, 2130970345, 2130970346, 2130970347,
            2130970348, 2130970350, 2130970351, 2130970353, 2130970355, 2130970356, 2130970357, 2130970358,
            2130970359, 2130970362, 2130970363, 2130970364, 2130970366, 2130970367, 2130970368, 2130970370,
            2130970373, 2130970374, 2130970376, 2130970378, 2130970379, 2130970380, 2130970382, 2130970383,
            2130970384, 2130970385, 2130970386
    };
    public static final int[] SlideLockView = new int[] {
            2130969857, 2130969858, 2130969859, 2130969860, 2130969861
    };
    public static final int[] Slider = new int[] {
            16842788, 16843078, 16843486, 16843487, 2130969178, 2130969179, 2130969679, 2130969686,
            2130970611, 2130970612, 2130970614, 2130970619, 2130970620, 2130970621, 2130970673, 2130970674,
            2130970675, 2130970676
    };
    public static final int[] SmartRefreshLayout = new int[] {
            2130970410, 2130970413, 2130970414, 2130970415, 2130970422, 2130970423,
            2130970424, 2130970425, 2130970427, 2130970428, 2130970431, 2130970432, 2130970433, 2130970434,
            2130970435, 2130970436, 2130970438, 2130970439, 2130970440, 2130970441, 2130970444, 2130970445,
            2130970448, 2130970449, 2130970450, 2130970451, 2130970452, 2130970453, 2130970454, 2130970455,
            2130970456, 2130970457, 2130970460, 2130970461
    };
    public static final int[] SmartRefreshLayout_Layout = new int[] {
            2130969776, 2130969777
    };
    public static final int[] Snackbar = new int[] {
            2130970389, 2130970390, 2130970391
    };
    public static final int[] SnackbarLayout = new int[] {
            16843039, 2130968636, 2130968713, 2130968752, 2130968755, 2130968756, 2130969074,
            2130969925
    };
    public static final int[] Spinner = new int[] {
            16842930, 16843126, 16843131, 16843362, 2130970036
    };
    public static final int[] SplitNumberEditText = new int[] {
            2130969973
    };
    public static final int[] StateListDrawable = new int[] {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    public static final int[] StateListDrawableItem = new int[] {
            16843161
    };
    public static final int[] SubsamplingScaleImageView = new int[] {
            2130968728, 2130969991, 2130970106, 2130970408, 2130970625,
            2130970890
    };
    public static final int[] SwipeCaptchaErrorView = new int[] {
            2130969511, 2130969512, 2130969514, 2130969515, 2130970590, 2130970601,
            2130970632
    };
    public static final int[] SwipeCaptchaMatchView = new int[] {
            2130970122, 2130970123, 2130970124, 2130970125, 2130970126
    };
    public static final int[] SwipeCaptchaSeekBar = new int[] {
            16843040, 2130968746, 2130970167, 2130970596, 2130970613, 2130970618,
            2130970630, 2130970631, 2130970633
    };
    public static final int[] SwipeCaptchaView = new int[] {
            2130969099, 2130969100, 2130969101, 2130969103, 2130969104, 2130969105,
            2130969106, 2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904,
            2130970252, 2130970253, 2130970254, 2130970256, 2130970257, 2130970258, 2130970259, 2130970260,
            2130970261, 2130970262
    };
    public static final int[] SwipeMenuLayout = new int[] {
            2130969556, 2130969788, 2130970515
    };
    public static final int[] SwitchBtnGroup = new int[] {
            2130968818, 2130968820, 2130968821, 2130968822, 2130968825, 2130969488,
            2130969489, 2130969818
    };
    public static final int[] SwitchButton = new int[] {
            2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631,
            2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639,
            2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647,
            2130969648
    };
    public static final int[] SwitchCompat = new int[] {
            16843044, 16843045, 16843074, 2130970319, 2130970407, 2130970518, 2130970520,
            2130970522, 2130970615, 2130970616, 2130970617, 2130970672, 2130970677, 2130970678
    };
    public static final int[] SwitchMaterial = new int[] {
            2130970715
    };
    public static final int[] TabBar = new int[] {
            16842904, 2130970664, 2130970665
    };
    public static final int[] TabItem = new int[] {
            16842754, 16842994, 16843087
    };
    public static final int[] TabLayout = new int[] {
            2130970529, 2130970530, 2130970532, 2130970533, 2130970534, 2130970535, 2130970536,
            2130970537, 2130970538, 2130970539, 2130970540, 2130970543, 2130970544, 2130970545, 2130970546,
            2130970547, 2130970548, 2130970549, 2130970550, 2130970551, 2130970552, 2130970553, 2130970555,
            2130970558, 2130970560, 2130970562
    };
    public static final int[] TargetCenterView = new int[] {
            2130970566
    };
    public static final int[] TextAppearance = new int[] {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130969150, 2130969159, 2130970567, 2130970597
    };
    public static final int[] TextAttr = new int[] {
            2130969065
    };
    public static final int[] TextHorizontalView = new int[] {
            2130970603, 2130970605, 2130970606
    };
    public static final int[] TextInputEditText = new int[] {
            2130970594
    };
    public static final int[] TextInputLayout = new int[] {
            16842766, 16842906, 16843088, 2130968807, 2130968808, 2130968809, 2130968810,
            2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968998,
            2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969084, 2130969085, 2130969086,
            2130969087, 2130969088, 2130969089, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098,
            2130969102, 2130969103, 2130969225, 2130969226, 2130969227, 2130969228, 2130969235, 2130969236,
            2130969239, 2130969240, 2130969995, 2130969996, 2130969997, 2130969998, 2130969999, 2130970024,
            2130970025, 2130970026, 2130970038, 2130970039, 2130970040, 2130970296, 2130970299, 2130970480,
            2130970481, 2130970482, 2130970483, 2130970484, 2130970508, 2130970509, 2130970510
    };
    public static final int[] ThemeAttr = new int[] {
            2130968729
    };
    public static final int[] ThemeEnforcement = new int[] {
            16842804, 2130969090, 2130969091
    };
    public static final int[] Toolbar = new int[] {
            16842927, 16843072, 2130968836, 2130968920, 2130968921, 2130968962, 2130968963,
            2130968964, 2130968965, 2130968966, 2130968967, 2130969862, 2130969863, 2130969926, 2130969941,
            2130969958, 2130969959, 2130970036, 2130970504, 2130970505, 2130970506, 2130970634, 2130970637,
            2130970638, 2130970639, 2130970640, 2130970641, 2130970642, 2130970643, 2130970644
    };
    public static final int[] Tooltip = new int[] {
            16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968755
    };
    public static final int[] TooltipLayout = new int[] {
            2130970681, 2130970682, 2130970683, 2130970686, 2130970687, 2130970688,
            2130970689, 2130970691, 2130970692
    };
    public static final int[] TooltipOverlay = new int[] {
            2130970685, 2130970690
    };
    public static final int[] TopBar = new int[] {
            2130968805, 2130969787, 2130970133, 2130970134, 2130970135, 2130970144, 2130970145,
            2130970636, 2130970656, 2130970657, 2130970658, 2130970659, 2130970660
    };
    public static final int[] TopSwitchBtn = new int[] {
            2130969032, 2130969820, 2130969821, 2130970267, 2130970523, 2130970524
    };
    public static final int[] TopSwitchBtnNew = new int[] {
            2130969964, 2130969965, 2130969966
    };
    public static final int[] TwoLevelHeader = new int[] {
            2130970437, 2130970442, 2130970446, 2130970447, 2130970458, 2130970462
    };
    public static final int[] UIndicator = new int[] {
            2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130969537, 2130969969,
            2130969970, 2130970117, 2130970118, 2130970119, 2130970274, 2130970275, 2130970401, 2130970499
    };
    public static final int[] UserMenuItemView = new int[] {
            2130969787, 2130969789, 2130969963, 2130970146
    };
    public static final int[] VerCodeEditText = new int[] {
            2130968798, 2130968799, 2130968800, 2130969018, 2130969019, 2130969020,
            2130969141, 2130970271, 2130970720
    };
    public static final int[] View = new int[] {
            16842752, 16842970, 2130969985, 2130969988, 2130970607
    };
    public static final int[] ViewBackgroundHelper = new int[] {
            16842964, 2130968755, 2130968756
    };
    public static final int[] ViewPager2 = new int[] {
            16842948
    };
    public static final int[] ViewPagerIndicator = new int[] {
            2130970724, 2130970725, 2130970726, 2130970727, 2130970728, 2130970729,
            2130970730, 2130970731, 2130970732, 2130970733, 2130970734, 2130970735, 2130970736, 2130970737,
            2130970738, 2130970739
    };
    public static final int[] ViewStubCompat = new int[] {
            16842960, 16842994, 16842995
    };
    public static final int[] ViewfinderView = new int[] {
            2130968994, 2130969165, 2130969171, 2130969691, 2130969692, 2130969693,
            2130969694, 2130969897, 2130970130, 2130970131, 2130970189, 2130970190, 2130970191, 2130970192,
            2130970193, 2130970194, 2130970195, 2130970196, 2130970197, 2130970198, 2130970199, 2130970200,
            2130970201, 2130970202, 2130970203, 2130970204, 2130970205, 2130970206, 2130970207
    };
    public static final int[] WbcfTitleBarAttr = new int[] {
            2130970764, 2130970765, 2130970766, 2130970767, 2130970768, 2130970769
    };
    public static final int[] WheelView = new int[] {
            2130970780, 2130970781, 2130970782, 2130970783, 2130970784, 2130970785, 2130970786
    };
    public static final int[] ad = new int[] {
            2130970400
    };
    public static final int[] apWebView = new int[] {
            2130968785
    };
    public static final int[] emojiAttr = new int[] {
            2130969065, 2130969077, 2130969078, 2130970512, 2130970513
    };
    public static final int[] keyboard = new int[] {
            2130970109, 2130970807
    };
    public static final int[] listItem = new int[] {
            2130969182, 2130969822, 2130969828, 2130969830, 2130969831, 2130969832, 2130969833,
            2130969834, 2130969835, 2130969836, 2130969837, 2130969838, 2130969839, 2130969849, 2130969850,
            2130969851, 2130969852, 2130969854, 2130969855, 2130970564
    };
    public static final int[] sixCharInputBox = new int[] {
            2130968783, 2130970805
    };
    public static final int[] titleBar = new int[] {
            2130968731, 2130968732, 2130968733, 2130968742, 2130968747, 2130969783, 2130969784,
            2130969785, 2130969786, 2130969789, 2130969790, 2130969791, 2130970140, 2130970141, 2130970142,
            2130970143, 2130970146, 2130970147, 2130970148
    };
    public static final int[] ucrop_AspectRatioTextView = new int[] {
            2130970693, 2130970694, 2130970695
    };
    public static final int[] ucrop_UCropView = new int[] {
            2130970696, 2130970697, 2130970698, 2130970699, 2130970700, 2130970701,
            2130970702, 2130970703, 2130970704, 2130970705, 2130970706, 2130970707, 2130970708
    };
    public static final int[] yoga = new int[] {
            2130970833, 2130970834, 2130970835, 2130970836, 2130970837, 2130970838, 2130970839,
            2130970840, 2130970841, 2130970842, 2130970843, 2130970844, 2130970845, 2130970846, 2130970847,
            2130970848, 2130970849, 2130970850, 2130970851, 2130970852, 2130970853, 2130970854, 2130970855,
            2130970856, 2130970857, 2130970858, 2130970859, 2130970860, 2130970861, 2130970862, 2130970863,
            2130970864, 2130970865, 2130970866, 2130970867, 2130970868, 2130970869, 2130970870, 2130970871,
            2130970872, 2130970873, 2130970874, 2130970875, 2130970876, 2130970877, 2130970878, 2130970879,
            2130970880, 2130970881, 2130970882, 2130970883, 2130970884, 2130970885, 2130970886, 2130970887,
            2130970888, 2130970889
    };

    private styleable() {}
  }

  public static final class xml {
    private xml() {}
  }
}

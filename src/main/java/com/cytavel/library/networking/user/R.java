package com.cytavel.library.networking.user;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}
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

  public static final class string {
    private string() {}
  }

  public static final class style {
    private style() {}
  }

  public static final class styleable {
    public static final int[] ActionBar = {
      0x7f0400a9, 0x7f0400b1, 0x7f0400b2, 0x7f040182,
      0x7f040183, 0x7f040184, 0x7f040185, 0x7f040186,
      0x7f040187, 0x7f0401bd, 0x7f0401d0, 0x7f0401d1,
      0x7f0401f2, 0x7f040288, 0x7f04028e, 0x7f04038e,
      0x7f04038f, 0x7f0403a3, 0x7f0403c0, 0x7f0403f2,
      0x7f040506, 0x7f040568, 0x7f0405b4, 0x7f0405bd,
      0x7f0405be, 0x7f040788, 0x7f04078b, 0x7f04080a,
      0x7f040815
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
      0x7f0400a9, 0x7f0400b1, 0x7f040155, 0x7f040288,
      0x7f04078b, 0x7f040815
    };
    public static final int[] ActivityChooserView = {
      0x7f040214, 0x7f0403c2
    };
    public static final int[] AlertDialog = {
      0x010100f2, 0x7f040105, 0x7f040106, 0x7f0404e3,
      0x7f0404e5, 0x7f040562, 0x7f0406d1, 0x7f0406e0
    };
    public static final int[] AnimatedStateListDrawableCompat = {
      0x0101011c, 0x01010194, 0x01010195, 0x01010196,
      0x0101030c, 0x0101030d
    };
    public static final int[] AnimatedStateListDrawableItem = {
      0x010100d0, 0x01010199
    };
    public static final int[] AnimatedStateListDrawableTransition = {
      0x01010199, 0x01010449, 0x0101044a, 0x0101044b
    };
    public static final int[] AppCompatImageView = {
      0x01010119, 0x7f040729, 0x7f040803, 0x7f040804
    };
    public static final int[] AppCompatSeekBar = {
      0x01010142, 0x7f0407fe, 0x7f0407ff, 0x7f040800
    };
    public static final int[] AppCompatTextHelper = {
      0x01010034, 0x0101016d, 0x0101016e, 0x0101016f,
      0x01010170, 0x01010392, 0x01010393
    };
    public static final int[] AppCompatTextView = {
      0x01010034, 0x7f04009f, 0x7f0400a0, 0x7f0400a1,
      0x7f0400a2, 0x7f0400a3, 0x7f0401db, 0x7f0401dc,
      0x7f0401dd, 0x7f0401de, 0x7f0401e0, 0x7f0401e1,
      0x7f0401e2, 0x7f0401e3, 0x7f040238, 0x7f04023e,
      0x7f040247, 0x7f04045f, 0x7f0404d9, 0x7f0407c7,
      0x7f0407e5
    };
    public static final int[] AppCompatTheme = {
      0x01010057, 0x010100ae, 0x7f04001a, 0x7f04001b,
      0x7f04001c, 0x7f04001d, 0x7f04001e, 0x7f04001f,
      0x7f040020, 0x7f040021, 0x7f040022, 0x7f040023,
      0x7f040024, 0x7f040025, 0x7f040026, 0x7f040028,
      0x7f040029, 0x7f04002a, 0x7f04002b, 0x7f04002c,
      0x7f04002d, 0x7f04002e, 0x7f04002f, 0x7f040030,
      0x7f040031, 0x7f040032, 0x7f040033, 0x7f040034,
      0x7f040035, 0x7f040036, 0x7f040037, 0x7f040038,
      0x7f040039, 0x7f04003a, 0x7f04003e, 0x7f040042,
      0x7f040043, 0x7f040044, 0x7f040045, 0x7f04009e,
      0x7f0400d7, 0x7f0400fe, 0x7f0400ff, 0x7f040100,
      0x7f040101, 0x7f040102, 0x7f040107, 0x7f040108,
      0x7f040127, 0x7f04012f, 0x7f040161, 0x7f040162,
      0x7f040163, 0x7f040164, 0x7f040165, 0x7f040166,
      0x7f040167, 0x7f04016e, 0x7f04016f, 0x7f040175,
      0x7f040192, 0x7f0401cd, 0x7f0401ce, 0x7f0401cf,
      0x7f0401d5, 0x7f0401d7, 0x7f0401e6, 0x7f0401e7,
      0x7f0401ee, 0x7f0401ef, 0x7f0401f0, 0x7f04038e,
      0x7f0403bd, 0x7f0404df, 0x7f0404e0, 0x7f0404e1,
      0x7f0404e2, 0x7f0404f0, 0x7f0404f1, 0x7f0404f2,
      0x7f0404f3, 0x7f0404f4, 0x7f0404f5, 0x7f0404f6,
      0x7f0404f7, 0x7f0404f8, 0x7f040588, 0x7f040589,
      0x7f04058a, 0x7f0405b3, 0x7f0405b5, 0x7f0405fb,
      0x7f040601, 0x7f040602, 0x7f040603, 0x7f04067d,
      0x7f04068f, 0x7f04069d, 0x7f04069e, 0x7f040725,
      0x7f040726, 0x7f040799, 0x7f0407d2, 0x7f0407d4,
      0x7f0407d5, 0x7f0407d6, 0x7f0407d8, 0x7f0407d9,
      0x7f0407da, 0x7f0407db, 0x7f0407df, 0x7f0407e0,
      0x7f040818, 0x7f040819, 0x7f04081a, 0x7f04081b,
      0x7f040862, 0x7f0408ab, 0x7f0408ac, 0x7f0408ad,
      0x7f0408ae, 0x7f0408af, 0x7f0408b0, 0x7f0408b1,
      0x7f0408b2, 0x7f0408b3, 0x7f0408b4
    };
    public static final int[] ButtonBarLayout = {
      0x7f04007c
    };
    public static final int[] ColorStateListItem = {
      0x010101a5, 0x0101031f, 0x7f04007d
    };
    public static final int[] CompoundButton = {
      0x01010107, 0x7f040103, 0x7f040109, 0x7f04010a
    };
    public static final int[] CoordinatorLayout = {
      0x7f040418, 0x7f04077b
    };
    public static final int[] CoordinatorLayout_Layout = {
      0x010100b3, 0x7f040464, 0x7f040465, 0x7f040467,
      0x7f040496, 0x7f0404a3, 0x7f0404a4
    };
    public static final int[] DrawerArrowToggle = {
      0x7f040091, 0x7f040095, 0x7f0400be, 0x7f040160,
      0x7f0401df, 0x7f040254, 0x7f040724, 0x7f0407f1
    };
    public static final int[] FontFamily = {
      0x7f04023f, 0x7f040240, 0x7f040241, 0x7f040242,
      0x7f040243, 0x7f040244, 0x7f040245
    };
    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
      0x01010570, 0x7f04023d, 0x7f040246, 0x7f040247,
      0x7f040248, 0x7f040838
    };
    public static final int[] GradientColor = {
      0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
      0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
      0x01010510, 0x01010511, 0x01010512, 0x01010513
    };
    public static final int[] GradientColorItem = {
      0x010101a5, 0x01010514
    };
    public static final int[] LinearLayoutCompat = {
      0x010100af, 0x010100c4, 0x01010126, 0x01010127,
      0x01010128, 0x7f0401d1, 0x7f0401d6, 0x7f040554,
      0x7f0406cb
    };
    public static final int[] LinearLayoutCompat_Layout = {
      0x010100b3, 0x010100f4, 0x010100f5, 0x01010181
    };
    public static final int[] ListPopupWindow = {
      0x010102ac, 0x010102ad
    };
    public static final int[] MenuGroup = {
      0x0101000e, 0x010100d0, 0x01010194, 0x010101de,
      0x010101df, 0x010101e0
    };
    public static final int[] MenuItem = {
      0x01010002, 0x0101000e, 0x010100d0, 0x01010106,
      0x01010194, 0x010101de, 0x010101df, 0x010101e1,
      0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5,
      0x0101026f, 0x7f040027, 0x7f04003b, 0x7f04003d,
      0x7f04007e, 0x7f040181, 0x7f0403b2, 0x7f0403b3,
      0x7f040576, 0x7f0406c7, 0x7f04081d
    };
    public static final int[] MenuView = {
      0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e,
      0x0101012f, 0x01010130, 0x01010131, 0x7f0405b9,
      0x7f040784
    };
    public static final int[] PopupWindow = {
      0x01010176, 0x010102c9, 0x7f04057e
    };
    public static final int[] PopupWindowBackgroundState = {
      0x7f040775
    };
    public static final int[] RecycleListView = {
      0x7f04057f, 0x7f040585
    };
    public static final int[] SearchView = {
      0x010100da, 0x0101011f, 0x01010220, 0x01010264,
      0x7f04014e, 0x7f040178, 0x7f0401c6, 0x7f040258,
      0x7f0403bc, 0x7f040461, 0x7f0405f8, 0x7f0405f9,
      0x7f04067b, 0x7f04067c, 0x7f040786, 0x7f04078f,
      0x7f040863
    };
    public static final int[] Spinner = {
      0x010100b2, 0x01010176, 0x0101017b, 0x01010262,
      0x7f0405b4
    };
    public static final int[] StateListDrawable = {
      0x0101011c, 0x01010194, 0x01010195, 0x01010196,
      0x0101030c, 0x0101030d
    };
    public static final int[] StateListDrawableItem = {
      0x01010199
    };
    public static final int[] SwitchCompat = {
      0x01010124, 0x01010125, 0x01010142, 0x7f0406cf,
      0x7f040727, 0x7f040796, 0x7f040798, 0x7f04079a,
      0x7f0407f7, 0x7f0407f8, 0x7f0407f9, 0x7f040830,
      0x7f040835, 0x7f040836
    };
    public static final int[] TextAppearance = {
      0x01010095, 0x01010096, 0x01010097, 0x01010098,
      0x0101009a, 0x0101009b, 0x01010161, 0x01010162,
      0x01010163, 0x01010164, 0x010103ac, 0x01010585,
      0x7f04023e, 0x7f040247, 0x7f0407c7, 0x7f0407e5
    };
    public static final int[] Toolbar = {
      0x010100af, 0x01010140, 0x7f040104, 0x7f040158,
      0x7f040159, 0x7f040182, 0x7f040183, 0x7f040184,
      0x7f040185, 0x7f040186, 0x7f040187, 0x7f040506,
      0x7f040507, 0x7f040546, 0x7f040555, 0x7f040566,
      0x7f040567, 0x7f0405b4, 0x7f040788, 0x7f040789,
      0x7f04078a, 0x7f04080a, 0x7f04080d, 0x7f04080e,
      0x7f04080f, 0x7f040810, 0x7f040811, 0x7f040812,
      0x7f040813, 0x7f040814
    };
    public static final int[] View = {
      0x01010000, 0x010100da, 0x7f040581, 0x7f040584,
      0x7f0407ef
    };
    public static final int[] ViewBackgroundHelper = {
      0x010100d4, 0x7f0400b3, 0x7f0400b4
    };
    public static final int[] ViewStubCompat = {
      0x010100d0, 0x010100f2, 0x010100f3
    };

    private styleable() {}
  }

  public static final class xml {
    private xml() {}
  }
}

package com.cytavel.networking.crypto;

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
    public static final int[] AppCompatTextView = {
      0x01010034, 0x7f04009f, 0x7f0400a0, 0x7f0400a1,
      0x7f0400a2, 0x7f0400a3, 0x7f0401db, 0x7f0401dc,
      0x7f0401dd, 0x7f0401de, 0x7f0401e0, 0x7f0401e1,
      0x7f0401e2, 0x7f0401e3, 0x7f040238, 0x7f04023e,
      0x7f040247, 0x7f04045f, 0x7f0404d9, 0x7f0407c7,
      0x7f0407e5
    };
    public static final int[] DrawerArrowToggle = {
      0x7f040091, 0x7f040095, 0x7f0400be, 0x7f040160,
      0x7f0401df, 0x7f040254, 0x7f040724, 0x7f0407f1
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
    public static final int[] ViewStubCompat = {
      0x010100d0, 0x010100f2, 0x010100f3
    };

    private styleable() {}
  }
}

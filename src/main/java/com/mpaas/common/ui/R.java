package com.mpaas.common.ui;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int dynamicTextSize  = 2130969065;
    public static final int emojiMaxRenderLength = 2130969077;
    public static final int emojiSize = 2130969078;
    public static final int supportEmoji = 2130970512;
    public static final int supportEmotion = 2130970513;

    private attr() {
    }
  }

  public static final class color {
    public static final int backgroudColor  = 2131099854;
    public static final int blueColor  = 2131099861;
    public static final int colorBlack  = 2131099908;
    public static final int transparent  = 2131101019;

    private color() {
    }
  }

  public static final class dimen {
    public static final int big_font_size  = 2131165467;
    public static final int default_dialog_text_margin  = 2131165536;
    public static final int default_margin  = 2131165543;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int dialog_btn_press_radius_shape  = 2131231285;
    public static final int notice_dialog_btn_selector  = 2131232077;
    public static final int white_corner_bg  = 2131233809;

    private drawable() {
    }
  }

  public static final class id {
    public static final int btn_negative  = 2131362275;
    public static final int btn_positive  = 2131362278;
    public static final int button_ll  = 2131362292;
    public static final int container  = 2131362570;
    public static final int dialog_bg  = 2131362761;
    public static final int title  = 2131365887;

    private id() {
    }
  }

  public static final class layout {
    public static final int ap_alert_dialog  = 2131558563;

    private layout() {
    }
  }

  public static final class string {
    public static final int cancel  = 2131886815;
    public static final int confirm  = 2131886901;
    public static final int pwd_input_dialog_titile  = 2131888445;

    private string() {
    }
  }

  public static final class style {
    public static final int dialog_with_no_title_style_trans_bg  = 2131952520;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] emojiAttr = {2130969065, 2130969077, 2130969078, 2130970512, 2130970513};
    public static final int emojiAttr_dynamicTextSize  = 0;
    public static final int emojiAttr_emojiMaxRenderLength  = 1;
    public static final int emojiAttr_emojiSize  = 2;
    public static final int emojiAttr_supportEmoji  = 3;
    public static final int emojiAttr_supportEmotion  = 4;

    private styleable() {
    }
  }
}

package com.cytavel.httpdns.dbflow;

@SuppressWarnings("all")
public final class R {
  private R() {
  }

  public static final class attr {
    private attr() {
    }
  }

  public static final class id {
    private id() {
    }
  }

  public static final class styleable {
    static {
      int[] attrIds = { 2130970393, 2130970394, 2130970395, 2130970396, 2130970397, 2130970398 };
      GravitySnapRecyclerView = attrIds;
    }

    public static final int[] GravitySnapRecyclerView;

    private styleable() {
    }
  }
}

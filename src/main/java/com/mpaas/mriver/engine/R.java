package com.mpaas.mriver.engine;

public final class R {
  private R() {
  }

  public final static class string {
    public final static int mr_file_chooser = 2131887918;
    public final static int mr_h5_backward = 2131887919;
    public final static int mr_h5_close = 2131887920;
    public final static int mr_h5_error_page_network_unavailable = 2131887921;
    public final static int mr_h5_error_page_network_unavailable_sub = 2131887922;
    public final static int mr_h5_error_page_site_error = 2131887923;
    public final static int mr_h5_error_page_site_error_sub = 2131887924;
    public final static int mr_h5_error_page_unknown_error = 2131887925;
    public final static int mr_h5_error_page_unknown_error_sub = 2131887926;
    public final static int mr_h5_loading_failed = 2131887927;
    public final static int mr_h5_menu_refresh = 2131887928;
    public final static int mr_h5_network_check = 2131887929;

    private string() {
    }
  }

  public final static class style {
    public final static int mriver_transparent = 2131952563;
    private style() {
    }
  }
}

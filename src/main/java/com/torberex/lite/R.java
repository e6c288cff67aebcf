package com.torberex.lite;

public final class R {
  private R() {}

  public static final class color {
    public static int splash_background = 2130837510;

    public static int splash_background_night = 2130837511;

    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_background = 2130968585;

    public static int ic_launcher_foreground = 2130968586;

    public static int widget_bg = 2130968601;

    public static int widget_btn_bg = 2130968602;

    private drawable() {}
  }

  public static final class id {
    public static int widget_checkin_btn = 2131034236;

    public static int widget_points = 2131034237;

    public static int widget_root = 2131034238;

    public static int widget_streak = 2131034239;

    private id() {}
  }

  public static final class layout {
    public static int widget_nusv = 2131165194;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131230720;

    public static int ic_launcher_round = 2131230721;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131296259;

    public static int cat_all = 2131296267;

    public static int cat_devtools = 2131296268;

    public static int cat_games = 2131296269;

    public static int cat_other = 2131296270;

    public static int cat_utilities = 2131296271;

    public static int discover_subtitle = 2131296276;

    public static int discover_title = 2131296277;

    public static int home_featured = 2131296279;

    public static int home_search = 2131296280;

    public static int home_title = 2131296281;

    public static int settings_about = 2131296355;

    public static int settings_haptics = 2131296356;

    public static int settings_language = 2131296357;

    public static int settings_powered = 2131296358;

    public static int settings_sync = 2131296359;

    public static int settings_theme = 2131296360;

    public static int settings_title = 2131296361;

    public static int settings_version = 2131296362;

    public static int widget_checkin = 2131296373;

    public static int widget_checkin_done = 2131296374;

    public static int widget_name = 2131296375;

    public static int widget_points_default = 2131296376;

    public static int widget_points_value = 2131296377;

    public static int widget_streak_default = 2131296378;

    public static int widget_streak_value = 2131296379;

    private string() {}
  }

  public static final class style {
    public static int Theme_NusvLite = 2131361808;

    public static int Theme_NusvLite_App = 2131361809;

    private style() {}
  }

  public static final class xml {
    public static int nusv_widget_info = 2131492864;

    private xml() {}
  }
}

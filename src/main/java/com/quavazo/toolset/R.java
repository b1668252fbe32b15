package com.quavazo.toolset;

public final class R {
  private R() {}

  public static final class anim {
    public static final int activity_translate_in = 2130771980;

    public static final int dialog_enter = 2130771997;

    public static final int dialog_exit = 2130771998;

    private anim() {}
  }

  public static final class attr {
    public static final int borderRadius = 2130968656;

    public static final int border_inside_color = 2130968658;

    public static final int border_outside_color = 2130968659;

    public static final int border_thickness = 2130968660;

    public static final int insideColor = 2130968883;

    public static final int insideSize = 2130968884;

    public static final int loadingText = 2130968986;

    public static final int loadingTextAppearance = 2130968987;

    public static final int max = 2130968992;

    public static final int maxLine = 2130968996;

    public static final int radius1 = 2130969049;

    public static final int roundColor = 2130969058;

    public static final int roundProgressColor = 2130969059;

    public static final int roundType = 2130969060;

    public static final int roundWidth = 2130969061;

    public static final int style = 2130969099;

    public static final int text = 2130969137;

    public static final int textColor = 2130969160;

    public static final int textIsDisplayable = 2130969165;

    public static final int textSize = 2130969167;

    private attr() {}
  }

  public static final class color {
    public static final int circle = 2131099693;

    public static final int color_black = 2131099700;

    public static final int color_blue = 2131099701;

    public static final int color_gray = 2131099705;

    public static final int color_green = 2131099706;

    public static final int color_loading = 2131099715;

    public static final int color_red = 2131099719;

    public static final int color_trans = 2131099723;

    public static final int color_white = 2131099725;

    public static final int dialog_bg = 2131099745;

    public static final int rect = 2131099808;

    public static final int shadow = 2131099818;

    public static final int triangle = 2131099827;

    public static final int view_bg = 2131099830;

    private color() {}
  }

  public static final class dimen {
    public static final int textSize10 = 2131165867;

    public static final int textSize12 = 2131165868;

    public static final int textSize14 = 2131165869;

    public static final int textSize16 = 2131165870;

    public static final int textSize18 = 2131165871;

    public static final int textSize20 = 2131165872;

    public static final int textSize22 = 2131165873;

    public static final int textSize24 = 2131165874;

    public static final int textSize26 = 2131165875;

    public static final int textSize28 = 2131165876;

    public static final int textSize30 = 2131165877;

    public static final int textSize32 = 2131165878;

    private dimen() {}
  }

  public static final class drawable {
    public static final int bolder_bg = 2131230818;

    public static final int loading_dialog_bg = 2131230918;

    public static final int popwindow_item_bg = 2131230944;

    public static final int shadow = 2131230963;

    public static final int wheel_bg = 2131231019;

    public static final int wheel_val = 2131231020;

    public static final int white_solid_sharp_bg = 2131231024;

    public static final int white_stroke_sharp_bg = 2131231025;

    private drawable() {}
  }

  public static final class id {
    public static final int FILL = 2131296258;

    public static final int STROKE = 2131296262;

    public static final int circle = 2131296387;

    public static final int colorlayout = 2131296392;

    public static final int contentView = 2131296401;

    public static final int day = 2131296409;

    public static final int indication = 2131296532;

    public static final int listView = 2131296559;

    public static final int ll_button_line = 2131296564;

    public static final int ll_line = 2131296576;

    public static final int ll_popup = 2131296585;

    public static final int ll_title_line = 2131296599;

    public static final int loadView = 2131296608;

    public static final int message = 2131296623;

    public static final int month = 2131296627;

    public static final int negativeButton = 2131296634;

    public static final int parent = 2131296655;

    public static final int popup_view_cont = 2131296666;

    public static final int positiveButton = 2131296667;

    public static final int promptTV = 2131296674;

    public static final int root_layout = 2131296712;

    public static final int round = 2131296714;

    public static final int shapeLoadingView = 2131296744;

    public static final int textview = 2131296816;

    public static final int title = 2131296819;

    public static final int tv_cancel = 2131296853;

    public static final int tv_ok = 2131296881;

    public static final int view_layout = 2131296940;

    public static final int year = 2131296960;

    private id() {}
  }

  public static final class layout {
    public static final int custom_dialog_layout = 2131492955;

    public static final int date_select_layout = 2131492956;

    public static final int load_view = 2131493020;

    public static final int loading_dialog_layout = 2131493021;

    public static final int popwindow_item = 2131493045;

    public static final int popwindow_layout = 2131493046;

    public static final int spinner_item = 2131493064;

    public static final int spinner_menu = 2131493065;

    private layout() {}
  }

  public static final class mipmap {
    public static final int bg_transparent = 2131623954;

    private mipmap() {}
  }

  public static final class string {
    public static final int cancel = 2131755058;

    public static final int ok = 2131755162;

    private string() {}
  }

  public static final class style {
    public static final int black12 = 2131821064;

    public static final int black14 = 2131821065;

    public static final int black16 = 2131821066;

    public static final int black18 = 2131821067;

    public static final int black20 = 2131821068;

    public static final int black24 = 2131821069;

    public static final int customDialog = 2131821072;

    public static final int dialog_style = 2131821078;

    public static final int gray12 = 2131821080;

    public static final int gray14 = 2131821081;

    public static final int gray16 = 2131821082;

    public static final int gray18 = 2131821083;

    public static final int gray20 = 2131821084;

    public static final int image100 = 2131821085;

    public static final int image12 = 2131821086;

    public static final int image150 = 2131821087;

    public static final int image16 = 2131821088;

    public static final int image20 = 2131821089;

    public static final int image24 = 2131821090;

    public static final int image32 = 2131821091;

    public static final int image40 = 2131821092;

    public static final int image45 = 2131821093;

    public static final int image48 = 2131821094;

    public static final int image60 = 2131821095;

    public static final int image64 = 2131821096;

    public static final int image80 = 2131821097;

    public static final int image90 = 2131821098;

    public static final int loading_dialog = 2131821102;

    public static final int match_height = 2131821104;

    public static final int match_parent = 2131821105;

    public static final int match_width = 2131821106;

    public static final int white12 = 2131821108;

    public static final int white14 = 2131821109;

    public static final int white16 = 2131821110;

    public static final int white18 = 2131821111;

    public static final int white20 = 2131821112;

    public static final int white24 = 2131821113;

    public static final int wrap_content = 2131821115;

    private style() {}
  }

  public static final class styleable {
    public static final int BlurView_radius1 = 0;

    public static final int LoadingView_loadingText = 0;

    public static final int LoadingView_loadingTextAppearance = 1;

    public static final int MoreTextStyle_maxLine = 0;

    public static final int MoreTextStyle_text = 1;

    public static final int MoreTextStyle_textColor = 2;

    public static final int MoreTextStyle_textSize = 3;

    public static final int RoundImageView_borderRadius = 0;

    public static final int RoundImageView_roundType = 1;

    public static final int RoundProgressBar_insideColor = 0;

    public static final int RoundProgressBar_insideSize = 1;

    public static final int RoundProgressBar_max = 2;

    public static final int RoundProgressBar_roundColor = 3;

    public static final int RoundProgressBar_roundProgressColor = 4;

    public static final int RoundProgressBar_roundWidth = 5;

    public static final int RoundProgressBar_style = 6;

    public static final int RoundProgressBar_textIsDisplayable = 7;

    public static final int roundedimageview_border_inside_color = 0;

    public static final int roundedimageview_border_outside_color = 1;

    public static final int roundedimageview_border_thickness = 2;

    public static final int[] BlurView = { 2130969049 };

    public static final int[] LoadingView = { 2130968986, 2130968987 };

    public static final int[] MoreTextStyle = { 2130968996, 2130969137, 2130969160, 2130969167 };

    public static final int[] RoundImageView = { 2130968656, 2130969060 };

    public static final int[] RoundProgressBar = {
      2130968883, 2130968884, 2130968992, 2130969058, 2130969059,
      2130969061, 2130969099, 2130969165
    };

    public static final int[] roundedimageview = { 2130968658, 2130968659, 2130968660 };

    private styleable() {}
  }
}

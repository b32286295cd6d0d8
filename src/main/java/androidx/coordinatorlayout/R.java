package androidx.coordinatorlayout;

public final class R {
  private R() {}

  public static final class attr {

    public static int coordinatorLayoutStyle = 2130968863;

    public static int keylines = 2130969126;

    public static int layout_anchor = 2130969141;

    public static int layout_anchorGravity = 2130969142;

    public static int layout_behavior = 2130969143;

    public static int layout_dodgeInsetEdges = 2130969188;

    public static int layout_insetEdge = 2130969197;

    public static int layout_keyline = 2130969198;

    public static int statusBarBackground = 2130969502;

    private attr() {}
  }

  public static final class id {

    public static int bottom = 2131361896;

    public static int end = 2131361971;

    public static int left = 2131362090;

    public static int none = 2131362164;

    public static int right = 2131362202;

    public static int start = 2131362265;

    public static int top = 2131362324;

    private id() {}
  }

  public static final class style {

    public static int Widget_Support_CoordinatorLayout = 2131887200;

    private style() {}
  }

  public static final class styleable {

    public static int CoordinatorLayout_Layout_android_layout_gravity = 0;

    public static int CoordinatorLayout_Layout_layout_anchor = 1;

    public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;

    public static int CoordinatorLayout_Layout_layout_behavior = 3;

    public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

    public static int CoordinatorLayout_Layout_layout_insetEdge = 5;

    public static int CoordinatorLayout_Layout_layout_keyline = 6;

    public static int CoordinatorLayout_keylines = 0;

    public static int CoordinatorLayout_statusBarBackground = 1;

    public static int[] CoordinatorLayout = {
      2130969126, 2130969502
    };

    public static int[] CoordinatorLayout_Layout = {
      16842931, 2130969141, 2130969142, 2130969143, 2130969188, 2130969197, 2130969198
    };

    private styleable() {}
  }
}

package androidx.navigation.common;

public final class R {
  private R() {}

  public static final class attr {
    public static int action = 2130771968;

    public static int argType = 2130771974;

    public static int destination = 2130771978;

    public static int enterAnim = 2130771984;

    public static int exitAnim = 2130771985;

    public static int launchSingleTop = 2130772005;

    public static int mimeType = 2130772006;

    public static int nullable = 2130772009;

    public static int popEnterAnim = 2130772011;

    public static int popExitAnim = 2130772012;

    public static int popUpTo = 2130772013;

    public static int popUpToInclusive = 2130772014;

    public static int popUpToSaveState = 2130772015;

    public static int restoreState = 2130772019;

    public static int route = 2130772020;

    public static int startDestination = 2130772035;

    public static int uri = 2130772040;

    private attr() {}
  }

  public static final class styleable {
    public static int[] NavAction = { 16842960, 2130771978, 2130771984, 2130771985, 2130772005, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772019 };

    public static int NavAction_android_id = 0;

    public static int NavAction_destination = 1;

    public static int NavAction_enterAnim = 2;

    public static int NavAction_exitAnim = 3;

    public static int NavAction_launchSingleTop = 4;

    public static int NavAction_popEnterAnim = 5;

    public static int NavAction_popExitAnim = 6;

    public static int NavAction_popUpTo = 7;

    public static int NavAction_popUpToInclusive = 8;

    public static int NavAction_popUpToSaveState = 9;

    public static int NavAction_restoreState = 10;

    public static int[] NavArgument = { 16842755, 16843245, 2130771974, 2130772009 };

    public static int NavArgument_android_defaultValue = 1;

    public static int NavArgument_android_name = 0;

    public static int NavArgument_argType = 2;

    public static int NavArgument_nullable = 3;

    public static int[] NavDeepLink = { 16844014, 2130771968, 2130772006, 2130772040 };

    public static int NavDeepLink_action = 1;

    public static int NavDeepLink_android_autoVerify = 0;

    public static int NavDeepLink_mimeType = 2;

    public static int NavDeepLink_uri = 3;

    public static int[] NavGraphNavigator = { 2130772035 };

    public static int NavGraphNavigator_startDestination = 0;

    public static int[] Navigator = { 16842753, 16842960, 2130772020 };

    public static int Navigator_android_id = 1;

    public static int Navigator_android_label = 0;

    public static int Navigator_route = 2;

    private styleable() {}
  }
}

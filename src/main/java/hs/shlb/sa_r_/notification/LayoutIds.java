package hs.shlb.sa_r_.notification;

/**
 * Layout resource id of the fallback heads-up view.
 */
public final class LayoutIds {
  public static final int notificationLayout  = 2131558609;
}

package hs.shlb.sa_r_.notification;

/**
 * View ids inside the fallback heads-up layout.
 */
public final class ViewIds {
  public static final int icon  = 2131362215;

  public static final int text  = 2131362790;

  public static final int title  = 2131362818;
}

package hs.shlb.sa_r_.notification;

/**
 * Drawable resource id.
 */
public final class DrawableIds {
  public static final int icon  = 2131165279;
}

/*
 * Copies five view ids from the app's generated R class into constants with names local to this
 * package.
 */
package app.player;

import com.selberex.bbhszs.sleep.R;

public final class ResourceIds {

    public static final int pauseIconId = 	R.id.pauseIcon;

    public static final int titleViewId = R.id.titleView;

    public static final int seekBarId = R.id.seekBar;

    public static final int coverImageId = R.id.coverImage;

    public static final int progressBarId = R.id.progressBar;

 }

/*
 * Tracks the current screen orientation from Android configuration callbacks and tells each
 * registered listener when it changes. The constructor supplies the starting value, so the first
 * callback notifies only if it differs from that value. Listeners are called on whatever thread
 * delivers the callback, and the list itself has no locking.
 */
package cn.jiguang.verifysdk.engine;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import cn.jiguang.verifysdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

import app.codec.StringDecoder;

public class OrientationListener implements ComponentCallbacks {

    public int orientation;
    /**
     * Keeps listeners in the order they were added, duplicates included. Null entries are accepted
     * here and skipped at notify time.
     */
    public List<OrientationChangeListener> oList = new ArrayList<>();

    public OrientationListener(int orientation) {
        this.orientation = orientation;
    }

    public void addListener(OrientationChangeListener listener) {
        oList.add(listener);
    }

    private void notifyOrientation(int orientation) {
        for (OrientationChangeListener listener : oList) {
            if (listener != null) {
                listener.onOrientation(orientation);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
                        + newConfig);
        // Compares before assigning, so configuration changes that leave the orientation as it was
        // notify nobody.
        if (this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation;
            notifyOrientation(this.orientation);
        }
    }

    @Override
    public void onLowMemory() {

    }
}

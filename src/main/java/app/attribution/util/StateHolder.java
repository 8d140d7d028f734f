/*
 * Holds one mutable ActivityState, which starts at ATTACHED and is read and replaced through
 * getState and setState. The owner argument is not kept.
 */
package app.attribution.util;

import android.app.Activity;

/**
 * Activity状态保存管理
 */
public final class StateHolder {

    public StateHolder(Activity owner) {
    }

    public ActivityState state = ActivityState.ATTACHED;

    public final ActivityState getState() {
        return state;
    }

    public final void setState(ActivityState state) {
        this.state = state;
    }
}

/*
 * Runs action once at the first ON_START or ON_RESUME, or also at ON_PAUSE when checkPause is
 * true, and then detaches from the activity's lifecycle; all fields must be set before it is
 * registered.
 */
package com.common.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class RunOnNextVisibleLifecycleStateObserver implements LifecycleEventObserver {

    public Function0<Unit> action;
    /**
     * When true, a pause also counts as a trigger.
     */
    public boolean checkPause;

    public AppCompatActivity activity;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_START || (checkPause && event == Lifecycle.Event.ON_PAUSE)) {
            activity.getLifecycle().removeObserver(this);
            action.invoke();
        }
    }
}

/*
 * Lifecycle observer that runs onDestroyAction once, on ON_DESTROY; both public fields must be set
 * before it is added to that activity's lifecycle, because neither is null-checked.
 */
package com.common.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ObserveOnDestroyObserver implements LifecycleEventObserver {

    public AppCompatActivity activity;

    public Function0<Unit> onDestroyAction;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // It removes itself before invoking the action, so the action fires at most once.
            activity.getLifecycle().removeObserver(this);
            onDestroyAction.invoke();
        }
    }
}

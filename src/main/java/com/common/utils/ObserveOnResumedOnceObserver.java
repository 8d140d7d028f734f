/*
 * Lifecycle observer that runs onResumeAction on the first ON_RESUME only; activity and
 * onResumeAction must be set before registration, since both are read without checks.
 */
package com.common.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ObserveOnResumedOnceObserver implements LifecycleEventObserver {

    public AppCompatActivity activity;

    public Function0<Unit> onResumeAction;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // Unregistering first means later resumes no longer reach this observer, so the action
            // runs once.
            activity.getLifecycle().removeObserver(this);
            onResumeAction.invoke();
        }
    }
}

/*
 * Runs code when an activity is destroyed. runOnDestroy adds a lifecycle observer that waits for
 * ON_DESTROY, removes itself and then calls the callback. cancelJobOnDestroy uses this to cancel a
 * coroutine Job that is still active at that moment.
 */
package com.selberex.bbhszs.sleep.login

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.selberex.bbhszs.sleep.util.isActivityAlive
import kotlinx.coroutines.Job

fun cancelJobOnDestroy(job: Job, activity: AppCompatActivity) {
    runOnDestroy(activity){
        if(job.isActive) {
            job.cancel()
        }
    }
}

/**
 * Without this name, the extension would compile to the same static signature (Job,
 * AppCompatActivity) as the function above and clash on the JVM.
 */
@JvmName("cancelJobOnDestroyExt")
fun Job.cancelJobOnDestroy(activity: AppCompatActivity) = cancelJobOnDestroy(this, activity)

fun runOnDestroy(activity: AppCompatActivity, callback: () -> Unit) {
    // When isActivityAlive reports false, no observer is added and the callback never runs.
    if(!activity.isActivityAlive())
        return
    activity.lifecycle.addObserver(object:LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if( event == Lifecycle.Event.ON_DESTROY ) {
                // The observer removes itself first, so each registration runs its callback at
                // most once.
                activity.lifecycle.removeObserver(this)
                callback()
            }
        }
    })
}

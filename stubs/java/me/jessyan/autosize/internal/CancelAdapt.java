/*
 * Stand-in for AutoSize (me.jessyan:autosize, not on Maven Central): the marker interface that an activity
 * implements to opt out of AutoSize's screen adaptation. There is no adaptation here, so it only marks.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}

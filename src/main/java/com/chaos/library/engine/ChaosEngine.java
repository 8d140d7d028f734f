package com.chaos.library.engine;

import android.app.Activity;

/**
 * The page side of the bridge: the activity that shows it and a way to run script in it.
 */
public interface ChaosEngine {
    Activity getActivity();

    void loadUrl(String url);
}

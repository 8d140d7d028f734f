/*
 * Tinker entry application. It passes the flags value 15, the ApplicationLike class name and the
 * loader class name to TinkerApplication, with both boolean options off.
 */
package com.selberex.bbhszs.sleep;

import androidx.annotation.Keep;

import com.tencent.tinker.loader.app.TinkerApplication;

@Keep
public final class TinkerApplicationImpl extends TinkerApplication {
    public TinkerApplicationImpl() {
        super(15,
                "com.selberex.bbhszs.sleep.TinkerApplicationLikeImpl",
                "com.tencent.tinker.loader.TinkerLoader",
                false, false);
    }
}

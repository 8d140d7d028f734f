// Stands in for Tinker's com.tencent.tinker.loader.TinkerLoader (hot-patch SDK, not on Maven Central), which
// TinkerApplication names by string. This replacement has no patch to load: tryLoad reports "no patch
// directory" in the result Intent, as Tinker does on a fresh install.
package com.tencent.tinker.loader;

import android.content.Intent;

import com.tencent.tinker.loader.app.TinkerApplication;

public class TinkerLoader {
    public static final String INTENT_RETURN_CODE = "intent_return_code";
    public static final int LOAD_PATCH_DIRECTORY_NOT_EXIST = -2;

    public Intent tryLoad(TinkerApplication app) {
        Intent result = new Intent();
        result.putExtra(INTENT_RETURN_CODE, LOAD_PATCH_DIRECTORY_NOT_EXIST);
        return result;
    }
}

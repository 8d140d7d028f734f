/*
 * Forwards an action and its data to ActionRouter.getData and shields the caller from anything
 * thrown.
 */
package cn.jiguang.action;

import android.content.Context;

import app.codec.StringDecoder;
import cn.jiguang.bridge.ActionRouter;
import cn.jiguang.log2.Logger;

public class SafeInvoker {
    public static Object invokeSafely(Context ctx, String action, Object data) {
        try {
            return ActionRouter.getData(ctx, action, data);
        } catch (Throwable t) {
            Logger.warnDebugOnly2(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            return null;
        }
    }
}

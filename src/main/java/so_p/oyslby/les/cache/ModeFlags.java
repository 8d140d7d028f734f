/*
 * Reads integer mode flags from the CacheFacade settings. readIntFlag defaults to 1, and CacheDirs
 * checks it for 2 when it builds CACHE_ROOT.
 */
package so_p.oyslby.les.cache;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.cache.bridge.CacheFacade;
import app.core.SdkFacade;

import app.codec.StringDecoder;

/**
 * 从配置读取的模式标志
 */
public final class ModeFlags {

    public static final ModeFlags INSTANCE = new ModeFlags();

    public final int readIntFlag() {
        return CacheFacade.impl.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
    }


    /**
     * 默认值取决于 User-Agent 是否包含指定内容
     */
    public final int readBoolFlag() {
        String userAgent = SdkFacade.getUserAgent();
        // Throws if the SDK returns a null User-Agent.
        Intrinsics.checkNotNullExpressionValue(userAgent, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The match is case-sensitive, because ignoreCase is false.
        boolean flag = StringsKt.contains(userAgent, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        // A stored value wins; with none stored, the result is 1 when the substring was found and
        // 0 otherwise.
        return CacheFacade.impl.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), flag ? 1 : 0);
    }

}

/*
 * Exposes one tag string, computed once by NibbleCodec when the class loads.
 */
package hs.les.b_rma.work;

import app.device.NibbleCodec;

/**
 * Worker 的 Tags
 */
public final class WorkTags {

    public static final String workTag = NibbleCodec.apply(new byte[]{});

    static {
        // 结果未被使用
        NibbleCodec.apply(new byte[]{});
    }
}

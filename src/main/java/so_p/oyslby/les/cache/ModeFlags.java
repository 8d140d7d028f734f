package so_p.oyslby.les.cache;

import _she.om.b_rma.esoehrb_2;
import _she.ybsblasle.pb_2;

import app.cache.bridge.AppContainer;
import app.core.SdkFacade;

import app.codec.StringDecoder;

/**
 * 从配置读取的模式标志
 */
public final class ModeFlags {

    public static final ModeFlags INSTANCE = new ModeFlags();

    public final int readIntFlag() {
        return AppContainer.impl.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
    }


    /**
     * 默认值取决于 User-Agent 是否包含指定内容
     */
    public final int readBoolFlag() {
        String userAgent = SdkFacade.getUserAgent();
        esoehrb_2.p_(userAgent, StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean flag = pb_2.rb_(userAgent, StringDecoder.decode(new byte[]{}, new byte[]{}), false, 2, (Object) null);
        return AppContainer.impl.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), flag ? 1 : 0);
    }

}

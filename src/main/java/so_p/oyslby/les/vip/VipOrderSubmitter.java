package so_p.oyslby.les.vip;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.brilaria.lazyprofit.bean.VipOrder;

/**
 * VIP订单提交器接口
 */
public interface VipOrderSubmitter extends VipOrderLoader {
    /**
     * 提交订单
     */
    void submitOrder(VipOrder order, String appKey, String appSecret, String authToken,
                     int memberId, String errorMsg,
                     ep_ey_2<? super Boolean, ? super String, Unit> callback);
}

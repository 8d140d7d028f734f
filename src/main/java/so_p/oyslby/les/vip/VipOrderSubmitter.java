package so_p.oyslby.les.vip;

import _she.lmlebpb_2;
import _she.om.sbsmb_.ep_ey_2;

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
                     ep_ey_2<? super Boolean, ? super String, lmlebpb_2> callback);
}

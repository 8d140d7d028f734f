package so_p.oyslby.les.vip;

import _she.lmlebpb_2;
import _she.om.sbsmb_.esoehrb_2;

import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipOrder;

/**
 * VIP订单加载器接口
 */
public interface VipOrderLoader {
    void loadOrders(esoehrb_2<? super ReturnPageData<VipOrder>, lmlebpb_2> onSuccess,
                    esoehrb_2<? super String, lmlebpb_2> onError);

    void refreshOrders(esoehrb_2<? super ReturnPageData<VipOrder>, lmlebpb_2> onSuccess,
                       esoehrb_2<? super String, lmlebpb_2> onError);
}

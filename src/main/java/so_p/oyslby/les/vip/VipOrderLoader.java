/*
 * Loads and refreshes VIP order pages; each call takes a success callback receiving a
 * ReturnPageData of VipOrder and an error callback receiving a String message.
 */
package so_p.oyslby.les.vip;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipOrder;

/**
 * VIP订单加载器接口
 */
public interface VipOrderLoader {
    void loadOrders(Function1<? super ReturnPageData<VipOrder>, Unit> onSuccess,
                    Function1<? super String, Unit> onError);

    void refreshOrders(Function1<? super ReturnPageData<VipOrder>, Unit> onSuccess,
                       Function1<? super String, Unit> onError);
}

/*
 * Builds and launches the intent for the VIP purchase screen, packing the caller's messages,
 * source, resource ids, limit and extras into intent extras. startVipBuy only delegates to
 * buildVipBuyIntent, so callers that need the Intent itself can call the builder directly.
 */
package so_p.oyslby.les.navigation;



import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import com.brilaria.lazyprofit.activity.VipBuyActivity;

import java.util.HashMap;

import app.launcher.SyncListener;
import app.codec.StringDecoder;

public final class VipBuyNavigator {

    /**
     * context must be non-null; the other object arguments may be null and are passed through to
     * the builder unchanged.
     */
    public static final void startVipBuy(Context context, String message1, String message2,
                                         int bizSource, @DrawableRes Integer headerRes, SyncListener stateHelper,
                                         Float maxTimes, @StyleRes Integer langResId, HashMap<String, String> extras) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        context.startActivity(buildVipBuyIntent(
                context, message1, message2, bizSource, headerRes, stateHelper, maxTimes, langResId, extras));
    }

    public static final Intent buildVipBuyIntent(Context context, String message1, String message2,
                                                 int bizSource, @DrawableRes Integer headerRes, SyncListener stateHelper,
                                                 Float maxTimes, @StyleRes Integer langResId, HashMap<String, String> extras) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intent intent = new Intent(context, VipBuyActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), message1);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), message2);
        // bizSource is a primitive int and is stored as an int extra; the boxed Integer and Float
        // arguments resolve to the Serializable overload, so a null is stored as a null extra
        // rather than causing an unboxing error.
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), bizSource);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), maxTimes);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), langResId);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), headerRes);
        // Status, count and level are read only when stateHelper is non-null; otherwise null is
        // stored, so each of these keys is still written with a null value.
        Integer stateValue = stateHelper != null ? Integer.valueOf(stateHelper.getStatus()) : null;
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), stateValue);
        Integer countValue = stateHelper != null ? Integer.valueOf(stateHelper.getCount()) : null;
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), countValue);
        Integer levelValue = stateHelper != null ? Integer.valueOf(stateHelper.getLevel()) : null;
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), levelValue);
        // Unlike the other nullable arguments, which are always written, extras is added only when
        // non-null.
        if (extras != null) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), extras);
        }
        // Same rule as the refund screen: a non-Activity context needs a new task, and startVipBuy
        // relies on the flag being set here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

}

/*
 * Works out a purchase status for a submission URL from the cached barrage goods list, and maps a
 * status to a storage directory. resolve scans the goods items whose URL matches and collects
 * flags: sold, quantity of 2, and a specific pay mode with its bind goods id. It then ranks these
 * flags into a code from 1 to 5 with a message, returned in a TypeRecord. accept takes such a
 * record and returns a log, temp or archive path from CacheDirs.
 */
package app.pay.check;

import kotlin.jvm.internal.Intrinsics;

import com.brilaria.lazyprofit.bean.GoodsExtra;

import app.barrage.BarrageCache;
import so_p.oyslby.les.analytics.EventLoggerKt;
import app.model.GoodsItem;
import app.model.TypeRecord;
import so_p.oyslby.les.cache.CacheDirs;
import app.codec.StringDecoder;

public final class PayStatusResolver {
    public static final String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public final TypeRecord resolve(String submissionUrl) {
        Intrinsics.checkNotNullParameter(submissionUrl, StringDecoder.decode(new byte[]{}, new byte[]{}));

        boolean promptForSpecialMode = false;
        boolean goodsDefaultMode = false;
        boolean isItemSold = false;
        String bindGoodsId = null;
        Iterable<GoodsItem> barrages = BarrageCache.INSTANCE.getBarrageList();
        if (barrages != null) {
            // Flags add up across all items with the same URL until a break. The sold check runs
            // first, so a sold item stops the scan before its pay mode is read.
            for (GoodsItem item: barrages) {
                if (Intrinsics.areEqual(item.getUrl(), submissionUrl)) {
                    if (item.getSold() == 3) {
                        isItemSold = true;
                        break;
                    }
                    if (item.getQuantity() == 2) {
                        promptForSpecialMode = true;
                    }

                    GoodsExtra extra = item.getExtra();
                    if (Intrinsics.areEqual(extra != null ?  extra.getPayMode() : null, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        bindGoodsId = item.getExtra().getBindGoodsId();
                        goodsDefaultMode = true;

                        // Stops at the first matching pay mode. Sold and default mode therefore
                        // never both become true.
                        break;
                    }
                }
            }
        }
        // Bundle status needs a non-empty bind id. Advanced status also needs a quantity-2 item,
        // which may be an earlier match.
        boolean isBundleItem  = goodsDefaultMode &&  bindGoodsId!= null && bindGoodsId.length() > 0;
        boolean isAdvancedItem = isBundleItem && promptForSpecialMode;

        EventLoggerKt.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), logTag);

        Integer queryStatusOf;
        String queryStatusOfString;

        // Status code and message follow from the flags collected above
        if(isAdvancedItem){
            queryStatusOf = 4;
            queryStatusOfString = StringDecoder.decode(new byte[]{}, new byte[]{});
        }else if(isBundleItem){
            queryStatusOf = 3;
            queryStatusOfString = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }else if(goodsDefaultMode){
            queryStatusOf = 2;
            queryStatusOfString = StringDecoder.decode(new byte[]{}, new byte[]{});
            // Default mode has no usable bind id, so the URL itself stands in as the bound goods
            // id.
            bindGoodsId = submissionUrl;
        }else if(isItemSold){
            queryStatusOf = 5;
            queryStatusOfString = StringDecoder.decode(new byte[]{78, -92, 9, -18, 61, -72, 78, -127, 11, -32, 28, -79}, new byte[]{});
        }else {
            queryStatusOf = 1;
            queryStatusOfString = StringDecoder.decode(new byte[]{-31, 9, -87, 121, -121, 10, -31, 25, -92, 120, -77, 41}, new byte[]{});
        }

        return new TypeRecord(submissionUrl, bindGoodsId, queryStatusOf,queryStatusOfString );
    }

    public final String accept(TypeRecord typeRecord) {
        Intrinsics.checkNotNullParameter(typeRecord, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Status 5 and any unknown code fall to the default and share the log path with status 1.
        switch (typeRecord.getType()) {
            case 1:
                return CacheDirs.INSTANCE.getLogPath();
            case 2:
            case 3:
            return  CacheDirs.INSTANCE.getTempPath();
            case 4:
                return CacheDirs.INSTANCE.getArchivePath();
            default:
                return CacheDirs.INSTANCE.getLogPath();
        }
    }

}

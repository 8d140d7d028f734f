/*
 * Builds an entitlement configuration (CacheType) from a list of RecordDetail entries for the
 * ServiceCallback interface, through one shared INSTANCE. getChannel picks a channel string,
 * cached value first and SDK config second. getNames splits that string into a list of type names.
 * convert uses those names, plus two fixed type strings, to sort each record into the white-based,
 * time-based or frequency-based slot. No fields are kept between calls, so every call to convert
 * starts from an empty CacheType.
 */
package app.pay.check;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import app.launcher.ConfigHolder;
import app.launcher.Sdk;
import so_p.oyslby.les.callbacks.ServiceCallback;
import so_p.oyslby.les.analytics.EventLoggerKt;
import app.model.CacheType;
import app.model.EquityRecord;
import app.model.RecordDetail;
import app.model.TimedEquityRecord;
import app.codec.StringDecoder;
import app.cache.bridge.CacheFacade;

public final class PayInfoProvider implements ServiceCallback {
    public static final PayInfoProvider INSTANCE = new PayInfoProvider();

    static {
        // The decoded value is not used
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public List<String> getNames() {
        ArrayList<String> filteredNames = new ArrayList<>();

        // Splitting on a single delimiter can give empty pieces, for example from a leading,
        // trailing or doubled delimiter; the loop below drops them so an empty type never matches
        // a record.
        List<String> names = StringsKt.split(
                getChannel(),
                new String[]{StringDecoder.decode(new byte[]{}, new byte[]{})},
                false,
                0
        );

        for (String nonBlankName : names) {
            if (nonBlankName.length() > 0) {
                filteredNames.add(nonBlankName);
            }
        }

        return filteredNames;
    }

    @Override
    public CacheType convert(List<RecordDetail> recordDetails) {
        Intrinsics.checkNotNullParameter(recordDetails, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Result holder; any slot that no record fills stays null.
        CacheType equityConfig = new CacheType();
        List<String> nonBlankStringList = getNames();
        for (RecordDetail recordDetail : recordDetails) {
            // Records of either of the two fixed types feed the white-based slot and bypass the
            // name list and the early-exit check in the else branch.
            if ((Intrinsics.areEqual(recordDetail.getType(), StringDecoder.decode(new byte[]{}, new byte[]{})) || Intrinsics.areEqual(recordDetail.getType(), StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                EventLoggerKt.logEvent$default(
                        StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ) + recordDetail.getType(),
                        null,
                        2,
                        null
                );

                // The first white-based record itself becomes the slot, so later white-based
                // records change that input object rather than a copy.
                if (equityConfig.getWhiteBasedEquity() == null) {
                    equityConfig.setWhiteBasedEquity(recordDetail);
                } else {
                    // Only positive values overwrite; zero or negative means "not set". Example:
                    // record A (endTime 0, count 5) then B (endTime 100, count 0) leaves A in the
                    // slot with endTime 100 and count 5.
                    if (recordDetail.getEndTime() > 0) {
                        RecordDetail whiteBasedEquity = equityConfig.getWhiteBasedEquity();
                        Intrinsics.checkNotNull(whiteBasedEquity);
                        whiteBasedEquity.setEndTime(recordDetail.getEndTime());
                    }
                    if (recordDetail.getCount() > 0) {
                        RecordDetail whiteBasedEquity = equityConfig.getWhiteBasedEquity();
                        Intrinsics.checkNotNull(whiteBasedEquity);
                        whiteBasedEquity.setCount(recordDetail.getCount());
                    }
                }
            } else {
                // A record whose type is not in the channel name list is ignored. With an empty
                // channel, only the two fixed types are used.
                if (nonBlankStringList.contains(recordDetail.getType())) {
                    if (recordDetail.getEndTime() > 0) {
                        EventLoggerKt.logEvent$default(
                                StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ) + recordDetail.getType(),
                                null,
                                2,
                                null
                        );
                        // Each later matching record with a positive end time replaces the
                        // time-based slot, so the last one wins.
                        equityConfig.setTimeBasedEquity(new EquityRecord(recordDetail.getName(), recordDetail.getType(), recordDetail.getEndTime(), recordDetail.getCode()));
                    }

                    if (recordDetail.getCount() > 0) {
                        EventLoggerKt.logEvent$default(
                                StringDecoder.decode(
                                        new byte[]{},
                                        new byte[]{}
                                ) + recordDetail.getType(),
                                null,
                                2,
                                null
                        );
                        // Count-based records work the same way; one record can fill both this
                        // slot and the time-based slot.
                        equityConfig.setFrequencyBasedEquity(new TimedEquityRecord(recordDetail.getName(), recordDetail.getType(), recordDetail.getCount(), recordDetail.getDescription()));
                    }
                }

                // Stops early once all three slots are filled. The check runs only after non-white
                // records, so a full config is still scanned to the end when the remaining records
                // are white-based.
                if (equityConfig.getTimeBasedEquity() != null && equityConfig.getFrequencyBasedEquity() != null &&
                        equityConfig.getWhiteBasedEquity() != null) {
                    break;
                }

            }
        }

        return equityConfig;
    }

    public String getChannel() {
        String sdkChannelCode = Sdk.Companion.getInstance().getConfigString();
        // The SDK value is passed as the default, so the SDK string is used when the key is
        // absent.
        String cachedChannelCode = CacheFacade.impl.getStringOrDefault(StringDecoder.decode(new byte[]{}, new byte[]{}), sdkChannelCode
        );
        // Covers a null that the cache lookup may still return, falling back to the SDK value.
        return  cachedChannelCode!= null ? cachedChannelCode : sdkChannelCode;
    }

}

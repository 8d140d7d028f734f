/*
 * Holds the payment flag, end time, use count and equity records that decide whether access is
 * granted, and notifies Observable observers when these values change. updateEquities stores new
 * equity records, derives endTime and times from them through the change-checking setters, and
 * writes the records as JSON through SharedPrefs. isActive and isTrialOver read this shared state,
 * and toString reports both plus the raw fields as JSON. Observers attach through the inherited
 * addObserver and receive a decoded string as the notification argument.
 */
package app.launcher;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Observable;
import java.util.Optional;

import org.json.JSONObject;

import app.crypto.SharedPrefs;
import app.core.SdkFacade;
import app.model.CacheType;
import app.model.EquityRecord;
import app.model.RecordDetail;
import app.model.TimedEquityRecord;
import app.codec.StringDecoder;
import so_p.oyslby.les.analytics.ClickParams;
import so_p.oyslby.les.analytics.EventLoggerKt;

/**
 * 获取校验数据
 */
public final class LicenseStatus extends Observable {

    /**
     * 支付成功标记
     */
    @SerializedName("paySuccessState")
    public volatile boolean paySuccess;

    /**
     * 结束时间
     */
    @SerializedName("endTime")
    public long endTime;

    /**
     * 次数
     */
    @SerializedName("times")
    public int times;


    /**
     * May be null; isActive and updateEquities treat null, and each missing sub-record, as
     * granting nothing.
     */
    @SerializedName("mEquities")
    public CacheType equities;

    /**
     * Grants access when payment succeeded or any equity is still usable. With paySuccess false
     * and a time-based end time one second ahead of now, this returns true.
     */
    public final boolean isActive() {
        // Returning here skips building the ClickParams record below, so a record is produced only
        // for unpaid checks.
        if (paySuccess) {
            return paySuccess;
        }

        // One clock read feeds every comparison and the record, so all of them agree on the same
        // instant.
        long check = System.currentTimeMillis();
        boolean hasEquity = false;

        if (equities != null) {
            // 检查时间限制的权益
            if (equities.getTimeBasedEquity() != null) {
                EquityRecord timeEquity = equities.getTimeBasedEquity();
                if (timeEquity.getEndTime() > check) {
                    hasEquity = true;
                }
            }

            // 检查计数限制的权益
            if (equities.getFrequencyBasedEquity() != null) {
                TimedEquityRecord countEquity = equities.getFrequencyBasedEquity();
                if (countEquity.getTimes() > 0) {
                    hasEquity = true;
                }
            }

            // 检查白名单
            if (equities.getWhiteBasedEquity() != null) {
                RecordDetail whiteEquity = equities.getWhiteBasedEquity();
                // A white record counts if either condition holds: count 0 with an end time in the
                // past grants nothing, but count 2 grants even when its end time has passed.
                if (whiteEquity.getCount() > 0 || whiteEquity.getEndTime() > check) {
                    hasEquity = true;
                }
            }

        }

        // Built on every unpaid call, including calls made through toString and describe.
        ClickParams clickParams = new ClickParams();
        clickParams.setColor(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        clickParams.setDuration(check);
        Long t1 = Optional.ofNullable(equities)
                .map(CacheType::getTimeBasedEquity)
                .map(EquityRecord::getEndTime)
                .orElse(null);
        // String.valueOf turns a missing end time into the text "null".
        clickParams.setTitle(String.valueOf(t1));


        Integer t2 = Optional.ofNullable(equities)
                .map(CacheType::getFrequencyBasedEquity)
                .map(TimedEquityRecord::getTimes)
                .orElse(null);
        clickParams.setKey(String.valueOf(t2));


        Long t3 = Optional.ofNullable(equities)
                .map(CacheType::getWhiteBasedEquity)
                .map(RecordDetail::getEndTime)
                .orElse(null);
        Integer t4 = Optional.ofNullable(equities)
                .map(CacheType::getWhiteBasedEquity)
                .map(RecordDetail::getCount)
                .orElse(null);
        // String concatenation renders a null count or end time as "null" rather than throwing.
        clickParams.setPlatform(t4 + StringDecoder.decode(new byte[]{}, new byte[]{}) + t3);

        clickParams.setTag(String.valueOf(hasEquity));

        clickParams.build().onComplete();
        return hasEquity;
    }

    /**
     * Goes through toString, so it also runs isActive and isTrialOver.
     */
    public final String describe() {
        String result = toString();
        return result;
    }

    /**
     * 更新权益数据
     */
    public final void updateEquities(CacheType licenseData) {
        String  data = StringDecoder.decode(new byte[]{},
                new byte[]{});
        EventLoggerKt.logEvent$default(data, null ,2, null);
        // Stored before the setters run, so observers notified by setEndTime or setTimes can
        // already read the new records.
        this.equities = licenseData;
        // The time-based end time wins over the white record's, and the frequency count wins over
        // the white count; anything missing gives 0. White {count 3, end 500} with time-based end
        // 900 and no frequency record yields endTime 900 and times 3.
        long endTime;
        int times;
        if (licenseData != null) {
            RecordDetail whiteBasedEquity = licenseData.getWhiteBasedEquity();
            if (whiteBasedEquity != null) {
                endTime = whiteBasedEquity.getEndTime();
            } else {
                endTime = 0;
            }
        } else {
            endTime = 0;
        }

        if (licenseData != null) {
            RecordDetail whiteBasedEquity = licenseData.getWhiteBasedEquity();
            if (whiteBasedEquity != null) {
                times = whiteBasedEquity.getCount();
            } else {
                times = 0;
            }
        } else {
            times = 0;
        }

        if (licenseData != null) {
            EquityRecord timeBasedEquity = licenseData.getTimeBasedEquity();
            if (timeBasedEquity != null) {
                endTime = timeBasedEquity.getEndTime();
            }
        }

        // Notifies observers only if the value differs; a separate notification may follow from
        // setTimes.
        setEndTime(endTime);

        if (licenseData != null) {
            TimedEquityRecord frequencyBasedEquity = licenseData.getFrequencyBasedEquity();
            if (frequencyBasedEquity != null) {
                times = frequencyBasedEquity.getTimes();
            }
        }
        setTimes(times);

        // Gson writes null input as the text "null", so clearing the equities still stores a
        // string.
        String t = new Gson().toJson(licenseData);
        String s = StringDecoder.decode(new byte[]{}, new byte[]{});
        EventLoggerKt.logEvent(s + t, StringDecoder.decode(new byte[]{}, new byte[]{}));
        SharedPrefs.putString4(SharedPrefs.fileName, SdkFacade.getContext2(), SharedPrefs.keyName, t);
    }

    /**
     * 获得结束时间
     */
    public final long getEndTime() {
        return endTime;
    }

    /**
     * 更新支付状态
     */
    public final void setPaySuccess(boolean success) {
        // Repeating the current value does nothing, and only a change to true notifies observers.
        if (this.paySuccess == success) {
            return;
        }
        this.paySuccess = success;
        if (success) {
            String t = StringDecoder.decode(new byte[]{}, new byte[]{});
            notifyChange(t);
        }
    }

    /**
     * 判断试用是否结束
     */
    public final boolean isTrialOver() {
        // Reports false whenever payment has not succeeded; otherwise remaining uses keep it
        // false, and with times 0 it turns true once now passes endTime.
        if(!paySuccess){
            return false;
        }
        if (times > 0) return false;
        return System.currentTimeMillis() > endTime;
    }

    /**
     * 获得结束时间
     */
    public final long getEndTimeMillis() {
        // Same field as getEndTime.
        return endTime;
    }

    /**
     * 获得次数
     */
    public final int getTimes() {
        return times;
    }

    /**
     * 获得次数
     */
    public final int getTimesCount() {
        return times;
    }

    /**
     * 更新次数
     */
    public final void setTimes(int newTimes) {
        // Both setters skip unchanged values so observers see only real changes.
        if (times == newTimes) {
            return;
        }
        times = newTimes;
        String t = StringDecoder.decode(new byte[]{}, new byte[]{});
        notifyChange(t);
    }

    /**
     * 设置结束时间
     */
    public final void setEndTime(long newEndTime) {
        if (endTime == newEndTime) {
            return;
        }
        endTime = newEndTime;
        String t = StringDecoder.decode(new byte[]{}, new byte[]{});
        notifyChange(t);
    }

    /**
     * 转json
     */
    @Override
    public String toString() {
        try {
            // Collects five entries: isActive, endTime, times, isTrialOver and the SDK config
            // string, under decoded keys.
            JSONObject result = new JSONObject();
            boolean state = isActive();
            String key1 = StringDecoder.decode(new byte[]{}, new byte[]{});
            result.put(key1, state);
            String key2 = StringDecoder.decode(new byte[]{}, new byte[]{});
            long endTimeMillis = this.endTime;
            result.put(key2, endTimeMillis);
            String key3 = StringDecoder.decode(new byte[]{}, new byte[]{});
            int timesCount = this.times;
            result.put(key3, timesCount);
            String key4 = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            boolean trialOver = isTrialOver();
            result.put(key4, trialOver);
            String key5 = StringDecoder.decode(new byte[]{}, new byte[]{});
            String configString = Sdk.defaultBuilder.getInstance().getConfigString();
            result.put(key5, configString);
            String json = result.toString();
            return json;
        } catch (Throwable thrown) {
            // 原样抛出 JSONException 等受检异常
            throw sneakyThrow(thrown);
        }

    }

    /**
     * 通知更新改变时
     */
    public final void notifyChange(String newScopeName) {
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag after notifying.
        setChanged();
        notifyObservers(newScopeName);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to an erased type variable lets a checked exception be thrown without a throws
        // clause; the RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }

}

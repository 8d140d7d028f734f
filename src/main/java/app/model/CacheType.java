/*
 * Holds three equity records that Gson maps from JSON keys written with an m prefix. Each has a
 * plain getter and setter with no validation, so a field stays null when its key is missing from
 * the input.
 */
package app.model;

import app.codec.StringDecoder;

import com.google.gson.annotations.SerializedName;

public final class CacheType {

    /**
     * The annotation value, not the field name, decides the JSON key Gson reads and writes, so
     * renaming this field keeps the wire format unchanged.
     */
    @SerializedName("mTimeBasedEquity")
    public EquityRecord timeBasedEquity;

    @SerializedName("mFrequencyBasedEquity")
    public TimedEquityRecord frequencyBasedEquity;

    @SerializedName("mWhiteBasedEquity")
    public RecordDetail whiteBasedEquity;

    // Decoded when the class loads; the results are not kept.
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public final void setFrequencyBasedEquity(TimedEquityRecord frequencyBasedEquity) {
        this.frequencyBasedEquity = frequencyBasedEquity;
    }

    public final TimedEquityRecord getFrequencyBasedEquity() {
        return frequencyBasedEquity;
    }

    public final void setTimeBasedEquity(EquityRecord timeBasedEquity) {
        this.timeBasedEquity = timeBasedEquity;
    }

    public final EquityRecord getTimeBasedEquity() {
        return timeBasedEquity;
    }

    public final RecordDetail getWhiteBasedEquity() {
        return whiteBasedEquity;
    }

    public final void setWhiteBasedEquity(RecordDetail whiteBasedEquity) {
        this.whiteBasedEquity = whiteBasedEquity;
    }
}

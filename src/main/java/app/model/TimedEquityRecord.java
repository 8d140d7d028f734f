/*
 * Holds a Gson-mapped, count-based equity record: an id, a name, a times counter and
 * timesEquityIds. Only times is mutable. All four fields drive equals and hashCode, so a changed
 * counter makes the object compare and hash differently.
 */
package app.model;



import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

import app.codec.StringDecoder;

/**
 * 计次权益记录
 */
public final class TimedEquityRecord {

    /**
     * 权益ID
     */
    @SerializedName("equityId")
    public final String id;

    /**
     * 权益名称
     */
    @SerializedName("equityName")
    public final String name;

    /**
     * 次数
     */
    @SerializedName("times")
    public int times;

    /**
     * 计次权益ID
     */
    @SerializedName("timesEquityIds")
    public final String timesEquityIds;

    /**
     * The strings are null-checked and the constructor throws on a null; times is stored as given
     * with no range check, so zero or negative counts are accepted.
     */
    public TimedEquityRecord(String id, String name, int times, String timesEquityIds) {
        Intrinsics.checkNotNull(id, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNull(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNull(timesEquityIds, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.id = id;
        this.name = name;
        this.times = times;
        this.timesEquityIds = timesEquityIds;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimedEquityRecord)) {
            return false;
        }
        TimedEquityRecord timedEquityRecord = (TimedEquityRecord) obj;
        // Any differing field, times included, returns false at the first mismatch.
        if (!Intrinsics.areEqual(this.id, timedEquityRecord.id) || !Intrinsics.areEqual(this.name, timedEquityRecord.name) || this.times != timedEquityRecord.times || !Intrinsics.areEqual(this.timesEquityIds, timedEquityRecord.timesEquityIds)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // times is added directly: id hash h1, name hash h2, times 3 and ids hash h4 give
        // ((h1*31+h2)*31+3)*31+h4, with int overflow wrapping.
        return (((((this.id.hashCode() * 31) + this.name.hashCode()) * 31) + this.times) * 31) + this.timesEquityIds.hashCode();
    }

    public final int getTimes() {
        return this.times;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.id + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.name + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.times + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.timesEquityIds + ')';
    }
}

/*
 * Holds one status entry with a name, an enabled flag, an end time and a code, all final. equals,
 * hashCode and toString use all four fields, and the constructor throws if name or code is null.
 */
package app.model;



import kotlin.jvm.internal.Intrinsics;
import app.codec.StringDecoder;

/**
 * 状态信息
 */
public final class StatusInfo {
    public final boolean enabled;

    /**
     * 结束时间
     */
    public final long endTime;

    public final String name;

    public final String code;

    public StatusInfo(String name, boolean enabled, long endTime, String code) {
        Intrinsics.checkNotNull(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNull(code, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.name = name;
        this.enabled = enabled;
        this.endTime = endTime;
        this.code = code;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StatusInfo)) {
            return false;
        }
        StatusInfo statusInfo = (StatusInfo) obj;
        if (!Intrinsics.areEqual(this.name, statusInfo.name) || this.enabled != statusInfo.enabled || this.endTime != statusInfo.endTime || !Intrinsics.areEqual(this.code, statusInfo.code)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = this.name.hashCode();
        // The flag contributes 1 when true and 0 when false.
        int enabledHash = this.enabled ? 1 : 0;
        if (enabledHash != 0) {
            enabledHash = 1;
        }
        // With enabled true, the hash is the name hash times 31 plus 1, times 31 plus the endTime
        // hash, times 31 plus the code hash, in int arithmetic that wraps on overflow.
        return (((((hashCode * 31) + enabledHash) * 31) + Long.hashCode(this.endTime)) * 31) + this.code.hashCode();
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.name + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.enabled + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.endTime + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.code + ')';
    }
}

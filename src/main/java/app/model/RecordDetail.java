/*
 * Holds one record with six final string fields and two mutable fields, count and endTime, which
 * have setters. All eight fields take part in equals, hashCode and toString. The constructor
 * throws on a null in any of its six string parameters.
 */
package app.model;



import kotlin.jvm.internal.Intrinsics;
import app.codec.StringDecoder;

/**
 * 记录详情
 */
public final class RecordDetail {
    public final String code;

    /**
     * 记录数量
     */
    public int count;

    public final String type;

    /**
     * 结束时间
     */
    public long endTime;

    /**
     * 记录ID
     */
    public final String id;

    /**
     * 记录标签
     */
    public final String label;
    public final String name;

    /**
     * All six strings are checked before any field is assigned; endTime and count are primitives
     * and so cannot be null.
     */
    public RecordDetail(String id, String name, String code, String type, long endTime, String label, int count, String description) {
        Intrinsics.checkNotNull(id, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNull(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNull(code, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNull(type, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNull(label, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNull(description, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.id = id;
        this.name = name;
        this.code = code;
        this.type = type;
        this.endTime = endTime;
        this.label = label;
        this.count = count;
        this.description = description;
    }

    public final String getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordDetail)) {
            return false;
        }
        RecordDetail recordDetail = (RecordDetail) obj;
        // Compares all eight fields, including the mutable count and endTime, so two records with
        // the same id but different counts are not equal.
        if (!Intrinsics.areEqual(this.id, recordDetail.id) || !Intrinsics.areEqual(this.name, recordDetail.name) || !Intrinsics.areEqual(this.code, recordDetail.code) || !Intrinsics.areEqual(this.type, recordDetail.type) || this.endTime != recordDetail.endTime || !Intrinsics.areEqual(this.label, recordDetail.label) || this.count != recordDetail.count || !Intrinsics.areEqual(this.description, recordDetail.description)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the eight fields with a multiplier of 31 in the same order as equals. Because
        // count and endTime feed the hash, changing them through the setters while the object sits
        // in a HashSet or as a HashMap key leaves it filed under its old hash.
        return (((((((((((((this.id.hashCode() * 31) + this.name.hashCode()) * 31) + this.code.hashCode()) * 31) + this.type.hashCode()) * 31) + Long.hashCode(this.endTime)) * 31) + this.label.hashCode()) * 31) + this.count) * 31) + this.description.hashCode();
    }

    public final long getEndTime() {
        return this.endTime;
    }

    /**
     * Changes a value that equals and hashCode use.
     */
    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getName() {
        return this.code;
    }

    public final String getCode() {
        return this.label;
    }

    /**
     * Like setCount, this changes a value that equality and hashing use.
     */
    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.id + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.name + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.code + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.type + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.endTime + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.label + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.count + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.description + ')';
    }

    public final String getDescription() {
        return this.description;
    }

    /**
     * 记录描述
     */
    public final String description;
}

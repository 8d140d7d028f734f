/*
 * Holds one equity entry whose JSON keys are bound by the Gson annotations, with all four fields
 * final; equals and hashCode cover every field, so two records built from the same values compare
 * equal.
 */
package app.model;



import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

import app.codec.StringDecoder;

/**
 * 权益记录
 */
public final class EquityRecord {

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
     * 结束时间
     */
    @SerializedName("endTime")
    public final long endTime;

    /**
     * 多个权益ID
     */
    @SerializedName("equityIds")
    public final String equityIds;

    /**
     * id, name and equityIds are null-checked and the constructor throws on a null; endTime is a
     * primitive and needs no check.
     */
    public EquityRecord(String id, String name, long endTime, String equityIds) {
        Intrinsics.checkNotNull(id, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNull(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNull(equityIds, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.id = id;
        this.name = name;
        this.endTime = endTime;
        this.equityIds = equityIds;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EquityRecord)) {
            return false;
        }
        EquityRecord equityRecord = (EquityRecord) obj;
        // Fields are compared in declaration order and the first mismatch returns false; areEqual
        // treats two nulls as equal.
        if (!Intrinsics.areEqual(this.id, equityRecord.id) || !Intrinsics.areEqual(this.name, equityRecord.name) || this.endTime != equityRecord.endTime || !Intrinsics.areEqual(this.equityIds, equityRecord.equityIds)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields with a multiplier of 31 in the same order as equals; Long.hashCode
        // mixes the upper and lower 32 bits, so an endTime of 1 contributes 1 while larger values
        // affect both halves.
        return (((((this.id.hashCode() * 31) + this.name.hashCode()) * 31) + Long.hashCode(this.endTime)) * 31) + this.equityIds.hashCode();
    }

    public final long getEndTime() {
        return this.endTime;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.id + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.name + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.endTime + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.equityIds + ')';
    }
}

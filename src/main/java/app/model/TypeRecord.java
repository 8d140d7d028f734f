/*
 * Holds one typed record with an id, an optional name, an int type and an owner. Only name may be
 * null, and equals, hashCode and toString all handle that case. isKnownType reports whether type
 * is one of three accepted values.
 */
package app.model;



import kotlin.jvm.internal.Intrinsics;
import app.codec.StringDecoder;

/**
 * 记录类型
 */
public final class TypeRecord {

    /**
     * 状态ID
     */
    public final String id;

    /**
     * 状态类型
     */
    public final int type;

    /**
     * 状态名称，可为空
     */
    public final String name;

    /**
     * 拥有者信息
     */
    public final String owner;

    /**
     * name is the only string that is not checked, so a null is stored as given.
     */
    public TypeRecord(String id, String name, int type, String owner) {
        Intrinsics.checkNotNull(id, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNull(owner, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.id = id;
        this.name = name;
        this.type = type;
        this.owner = owner;
    }

    public final String getOwner() {
        return this.owner;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TypeRecord)) {
            return false;
        }
        TypeRecord typeRecord = (TypeRecord) obj;
        if (!Intrinsics.areEqual(this.id, typeRecord.id) || !Intrinsics.areEqual(this.name, typeRecord.name) || this.type != typeRecord.type || !Intrinsics.areEqual(this.owner, typeRecord.owner)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null name contributes 0 to the hash, so two records with null names and matching other
        // fields hash alike, as equals requires.
        int hashCode = (this.id.hashCode() * 31) + (this.name == null ? 0 : this.name.hashCode());
        return (((hashCode * 31) + this.type) * 31) + this.owner.hashCode();
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isKnownType() {
        int i = this.type;
        // True only for 2, 3 or 4; values such as 0, 1, 5 or any negative number give false.
        return i == 2 || i == 3 || i == 4;
    }

    public final String getId() {
        return this.id;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public String toString() {
        // String concatenation renders a null name as the text null.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.id + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.name + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.type + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.owner + ')';
    }
}

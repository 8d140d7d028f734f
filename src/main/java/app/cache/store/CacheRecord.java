/*
 * Holds one immutable cache entry with a title, url, timestamp, page and version, as built by
 * CacheFormat's decodeEntry. Equality and hash cover all five fields.
 */
package app.cache.store;

import kotlin.jvm.internal.Intrinsics;

import app.codec.StringDecoder;

public final class CacheRecord
{
    public final String title;
    public final String url;
    public final long timestamp;
    public final int page;
    public final int version;

    /**
     * Title and url are checked and throw at once if null. Timestamp, page and version are stored
     * without any range check.
     */
    public CacheRecord(final String title, final String url, final long timestamp, final int page, final int version) {
        Intrinsics.checkNotNullParameter(title, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(url, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.title = title;
        this.url = url;
        this.timestamp = timestamp;
        this.page = page;
        this.version = version;
    }

    public boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof CacheRecord) {
                final CacheRecord cacheRecord = (CacheRecord)o;
                // Two records are equal only when all five fields match. Strings are compared by
                // value and numbers by ==.
                if (Intrinsics.areEqual(title, cacheRecord.title) && Intrinsics.areEqual(url, cacheRecord.url) && timestamp == cacheRecord.timestamp && page == cacheRecord.page && version == cacheRecord.version) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        final String title = this.title;
        int urlHash = 0;
        int titleHash;
        if (title != null) {
            titleHash = title.hashCode();
        }
        else {
            titleHash = 0;
        }
        final String url = this.url;
        if (url != null) {
            urlHash = url.hashCode();
        }
        final long timestamp = this.timestamp;
        // Combines the fields in declaration order with the multiplier 31. The long timestamp is
        // folded to an int by XOR-ing its high and low 32 bits.
        return (((titleHash * 31 + urlHash) * 31 + (int)(timestamp ^ timestamp >>> 32)) * 31 + this.page) * 31 + this.version;
    }

    public final int getPage() {
        return this.page;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Joins fixed texts with all five fields in declaration order.
     */
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.title + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.url + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.timestamp + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.page + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.version + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}

/*
 * Wraps the list of page entries that CacheFormat's decodeList returns, with equality and hash
 * taken from the list.
 */
package app.cache.store;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.codec.StringDecoder;
import so_p.sbsmb_.les.byobb.pages.PageEntry;

public final class EntryList
{
    public final List<PageEntry> entries;

    /**
     * The list is stored as given, so later changes to it made by the caller show through
     * getEntries.
     */
    public EntryList(final List<PageEntry> entries) {
        Intrinsics.checkNotNullParameter(entries, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.entries = entries;
    }

    public boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof EntryList) {
                final EntryList list = (EntryList)o;
                // Equality uses the list's own equals, so order and each element's equals both
                // matter.
                if (Intrinsics.areEqual(entries, list.entries)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        final List<PageEntry> entries = this.entries;
        int hashCode;
        if (entries != null) {
            hashCode = entries.hashCode();
        }
        else {
            hashCode = 0;
        }
        return hashCode;
    }

    public final List<PageEntry> getEntries() {
        return this.entries;
    }

    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.entries + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}

/*
 * Value holder for a mix: an id, a name, a description, two integer lists and a list of
 * DownloadTask entries. equals and hashCode cover all six fields, toString lists them, and
 * writeToParcel writes them into an Android Parcel, while MixConverter stores the same object as
 * JSON. The masked constructor and the no-argument constructor let callers leave any field null.
 */
package app.favorites;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.codec.StringDecoder;
import app.player.DownloadTasks.DownloadTask;

public final class MixData implements Parcelable {
    public final String mixId;
    public String mixName;
    public final String description;
    public final List<Integer> songIds;
    public final List<Integer> orderIds;
    public final List<DownloadTask> songs;

    /**
     * Keeps the given list references without copying; songs is cast from List<? extends
     * DownloadTask>, an unchecked cast at run time.
     */
    public MixData(String mixId, String mixName, String description, List<Integer> songIds, List<Integer> orderIds, List<? extends DownloadTask> songs) {
        this.mixId = mixId;
        this.mixName = mixName;
        this.description = description;
        this.songIds = songIds;
        this.orderIds = orderIds;
        this.songs = (List<DownloadTask>) songs;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.mixId + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.mixName + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.description + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.songIds + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.orderIds + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.songs + ")";
    }

    @Override
    public int hashCode() {
        // Folds the six fields in order, multiplying the running total by 31 and adding each
        // field's hash, with 0 for null; six null fields give 0 at every step, so the result is 0.
        String str = this.mixId;
        int result = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.mixName;
        int result2 = (result + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.description;
        int result3 = (result2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        List<Integer> list = this.songIds;
        int result4 = (result3 + (list == null ? 0 : list.hashCode())) * 31;
        List<Integer> list2 = this.orderIds;
        int result5 = (result4 + (list2 == null ? 0 : list2.hashCode())) * 31;
        List<DownloadTask> list3 = this.songs;
        return result5 + (list3 != null ? list3.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MixData)) {
            return false;
        }
        MixData mixData = (MixData) other;
        if (!Intrinsics.areEqual(this.mixId, mixData.mixId) || !Intrinsics.areEqual(this.mixName, mixData.mixName) || !Intrinsics.areEqual(this.description, mixData.description) || !Intrinsics.areEqual(this.songIds, mixData.songIds) || !Intrinsics.areEqual(this.orderIds, mixData.orderIds) || !Intrinsics.areEqual(this.songs, mixData.songs)) {
            return false;
        }
        return true;
    }

    // Each bit set in the mask replaces the matching argument with null.
    public MixData(String mixId2, String mixName2, String description2, List list, List list2, List list3, int i, DefaultConstructorMarker marker) {
        // Example: mask 5 sets bits 1 and 4, so mixId and description become null while the other
        // four arguments pass through.
        this((i & 1) != 0 ? null : mixId2, (i & 2) != 0 ? null : mixName2, (i & 4) != 0 ? null : description2, (i & 8) != 0 ? null : list, (i & 16) != 0 ? null : list2, (i & 32) != 0 ? null : list3);
    }

    public MixData() {
        // 63 is 1+2+4+8+16+32, every bit set, so all six fields start null; Gson can use this
        // no-argument constructor when it builds a MixData.
        this(null, null, null, null, null, null, 63, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Strings go first, then three writeList calls, each writing a size or null marker and
        // then every element with its type, so each DownloadTask must be a value Parcel can write.
        parcel.writeString(this.mixId);
        parcel.writeString(this.mixName);
        parcel.writeString(this.description);
        parcel.writeList(this.songIds);
        parcel.writeList(this.orderIds);
        parcel.writeList(this.songs);
    }
}

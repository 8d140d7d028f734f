/*
 * Holds a titled group of goods items that is passed between Android components through a Parcel.
 * writeToParcel flattens the two strings, then the list size, then each item through the item's
 * own writeToParcel. ItemGroupCreator reads the same sequence back and rebuilds the list with
 * GoodsItem.CREATOR. Writing and reading must keep the same order, or every later value is read
 * from the wrong position.
 */
package app.model;



import kotlin.jvm.internal.Intrinsics;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.codec.StringDecoder;
import kotlinx.android.parcel.Parcelize;

/**
 * 项目组
 */
@Parcelize
public final class ItemGroup implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ItemGroup> CREATOR = new ItemGroupCreator();

    /**
     * 项目列表
     */
    public final List<GoodsItem> items;

    /**
     * 副标题
     */
    public final String subtitle;

    /**
     * 标题
     */
    public final String title;

    public ItemGroup(String title, String subtitle, List<GoodsItem> items) {
        Intrinsics.checkNotNull(title, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNull(subtitle, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNull(items, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemGroup)) {
            return false;
        }
        ItemGroup itemGroup = (ItemGroup) obj;
        if (!Intrinsics.areEqual(this.title, itemGroup.title) || !Intrinsics.areEqual(this.subtitle, itemGroup.subtitle) || !Intrinsics.areEqual(this.items, itemGroup.items)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (((this.title.hashCode() * 31) + this.subtitle.hashCode()) * 31) + this.items.hashCode();
    }

    public final List<GoodsItem> getItems() {
        return this.items;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.title + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.subtitle + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.items + ')';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, StringDecoder.decode(new byte[]{}, new byte[]{}));
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        List<GoodsItem> list = this.items;
        // The count goes first so the reader knows how many item blocks follow; for two items the
        // parcel holds title, subtitle, 2, then two item blocks.
        parcel.writeInt(list.size());
        for (GoodsItem goodsItem : list) {
            goodsItem.writeToParcel(parcel, flags);
        }
    }

    public static final class ItemGroupCreator implements Parcelable.Creator<ItemGroup> {
        @Override
        public final ItemGroup createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNull(parcel, StringDecoder.decode(new byte[]{}, new byte[]{}));
            String readString = parcel.readString();
            String readString2 = parcel.readString();
            int readInt = parcel.readInt();
            // The count sizes the list up front; a negative count from a damaged parcel makes the
            // ArrayList constructor throw.
            ArrayList arrayList = new ArrayList(readInt);
            int i = 0;
            // Loops exactly readInt times, for example i = 0 and 1 for a count of 2, and each pass
            // consumes one item block.
            while (i != readInt) {
                arrayList.add(GoodsItem.CREATOR.createFromParcel(parcel));
                i++;
            }
            // A null string read from the parcel fails the constructor's null checks.
            return new ItemGroup(readString, readString2, arrayList);
        }

        @Override
        public final ItemGroup[] newArray(int size) {
            return new ItemGroup[size];
        }
    }
}
